/*
 * Shows a single seller page as one list row: a header with logo, name, average spend, address and
 * star score, then a strip of products, a two-column product grid and the seller's comments.
 * getView builds the row's views once into a ViewHolder kept in the holder field. On every call it
 * rebinds them from mData and mCommData, and setData and setSellerComm swap in new beans and ask
 * for a redraw. The strip reads holder.Item and the grid, run by the inner ShopItemAdapter, reads
 * list_temp. Both start with the first two products, and the moreView toggle expands list_temp to
 * all of them. Taps on products, the map, the phone icon and the comment area go to the registered
 * onIProductDetailListener.
 */
package com.quaratia.xfsc.app.adapter.integrate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.ISellerDetailBean;
import com.quaratia.xfsc.app.bean.SellerCommBean;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.GradeView;
import com.quaratia.xfsc.app.widget.abslistview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ISellerDetailAdapter extends BaseAdapter {
	private ISellerDetailBean mData;
	private SellerCommBean mCommData;
	private Context mContext;
	private int screenWidth;
	/**
	 * Width of each strip image. With a 1080-pixel screen and getPixel(30) returning 90, it is
	 * (1080 - 90) / 6 * 2 = 165 * 2 = 330. Integer division drops any remainder before the
	 * doubling.
	 */
	private int ImgWith;
	/**
	 * Holder of the most recently bound row. setData and the moreView click handler read and
	 * change it outside getView.
	 */
	ViewHolder holder;
	private DisplayImageOptions options;
	ShopItemAdapter mAdapter;
	private onIProductDetailListener listener;
	/**
	 * Whether the grid lists every product. moreView toggles it and setData resets it to false.
	 */
	boolean isShowMore;

	public ISellerDetailAdapter(Context context) {
		this.mContext = context;
		
		mAdapter = new ShopItemAdapter();
		screenWidth = ScreenUtil.getScreenWidth(mContext);
		ImgWith = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 6 * 2;
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
	}
	@Override
	public int getCount() {
		// Exactly one row holds the whole page.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_iprductdetail_item, null);
			holder.IcView = convertView.findViewById(R.id.IcView);
			holder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);
			holder.SnameTxt = (TextView) convertView.findViewById(R.id.SnameTxt);
			holder.AverageTxt = (TextView) convertView.findViewById(R.id.AverageTxt);

			holder.SnameTxt_de = (TextView) convertView.findViewById(R.id.SnameTxt_de);
			holder.addressTxt = (TextView) convertView.findViewById(R.id.addressTxt);
			holder.BuyNumTxt = (TextView) convertView.findViewById(R.id.BuyNumTxt);
			holder.MapView =  convertView.findViewById(R.id.MapView);
			holder.callIcon =  convertView.findViewById(R.id.callIcon);
			holder.itemView = (LinearLayout) convertView.findViewById(R.id.itemView);
			holder.moreView =  convertView.findViewById(R.id.moreView);
			
			holder.CommView =  convertView.findViewById(R.id.CommView);
			holder.gradeView =  (GradeView) convertView.findViewById(R.id.gradeView);
			holder.CommScoreTxt = (TextView) convertView.findViewById(R.id.CommScoreTxt);
			holder.CommNumTxt = (TextView) convertView.findViewById(R.id.CommNumTxt);
			holder.CommItem = (LinearLayout) convertView.findViewById(R.id.CommItem);
			holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			// The header image spans the screen width at a 160:100 ratio, so a width of 1080 gives
			// 1080 * 100 / 160 = 675 high.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenWidth * 100 / 160);
			holder.IcView.setLayoutParams(lp);
			// If the row is inflated before setData, mData is null and holder.Item stays empty
			// until setData fills it.
			if (mData != null) holder.Item.addAll(mData.getPlist());
			setProItem(holder.Item, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row also rebuilds the product strip from holder.Item.
			setProItem(holder.Item, holder);
		}

		// The grid adapter is reattached on every bind. Its contents come from list_temp, not from
		// mData directly.
		holder.gridview.setAdapter(mAdapter);
		if (mData != null) {
			// The click listeners below capture this bean, so taps report values from the bean
			// bound by the latest getView.
			final ISellerDetailBean.ObjItemBean objItemBean = mData.getObj();
			ImageLoader.getInstance().displayImage(objItemBean.getLogo(), holder.ImgIcon, options);
			holder.SnameTxt.setText(objItemBean.getSname());
			holder.AverageTxt.setText("人均：￥" + objItemBean.getAverage());
			holder.SnameTxt_de.setText(objItemBean.getSname());
			holder.addressTxt.setText(objItemBean.getAddress());
			holder.gradeView.setSelectCnt(objItemBean.getEvalStar());
			holder.CommScoreTxt.setText(objItemBean.getEvalStar()+"分");
			// The count covers every product in holder.Item, not only the two shown while
			// collapsed.
			holder.BuyNumTxt.setText("商品 (" + holder.Item.size() + ")");
			holder.MapView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onMap(objItemBean.getLongAlt(), objItemBean.getSname());
					}
				}
			});
			holder.callIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCall(objItemBean.getTelePhone());
					}
				}
			});
			holder.CommView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onComm();
					}
				}
			});
		}
		
		if (mCommData != null) {
			holder.CommNumTxt.setText(mCommData.getTotal()+"人评价");
			// Clears the earlier comment rows so that each bind rebuilds the list instead of
			// appending duplicates.
			holder.CommItem.removeAllViews();
			for (SellerCommBean.SellerItemCommBean temp:mCommData.getItems()) {
				View conementView = LayoutInflater.from(mContext).inflate(R.layout.view_item_comm, null);
				TextView useName = (TextView) conementView.findViewById(R.id.useName);
				TextView dateTxt = (TextView) conementView.findViewById(R.id.dateTxt);
				GradeView gradeView = (GradeView) conementView.findViewById(R.id.gradeView);
				TextView message = (TextView) conementView.findViewById(R.id.message);

				useName.setText(temp.getUsername());
				dateTxt.setText(temp.getDate());
				// Each comment's own score sets the star count of its row's GradeView.
				gradeView.setSelectCnt(Float.valueOf(temp.getScore()));
				message.setText(temp.getContent());
				holder.CommItem.addView(conementView);
			}
		}

		holder.moreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag and the selected state flip together. setProItem checks
				// moreView.isSelected, so the strip follows the grid on the next bind.
				isShowMore = !isShowMore;
				holder.moreView.setSelected(isShowMore);
				// Refills list_temp with all products when expanded, or with the first two (fewer
				// if fewer exist) when collapsed. Only the grid adapter is notified here; the
				// strip changes on the next getView.
				list_temp.clear();
				if (holder.moreView.isSelected()) {
					list_temp.addAll(holder.Item);
				} else {
					if (holder.Item.size() > 2) {
						list_temp.addAll(holder.Item.subList(0, 2));
					} else {
						list_temp.addAll(holder.Item);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		// The toggle is hidden with two or fewer products, since collapsing would change nothing.
		holder.moreView.setVisibility(holder.Item.size() > 2 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Caches the row's child views plus Item, the product list that the strip and the product
	 * count are drawn from.
	 */
	private class ViewHolder {
		ImageView ImgIcon;
		TextView SnameTxt;
		TextView AverageTxt;
		TextView SnameTxt_de;
		TextView addressTxt;
		TextView BuyNumTxt;
		LinearLayout itemView;
		View MapView;
		View IcView;
		View callIcon;
		View moreView;
		View CommView;
		GradeView gradeView;
		TextView CommScoreTxt;
		TextView CommNumTxt;
		LinearLayout CommItem;
		NoScrollGridView gridview;
		List<ISellerDetailBean.PlistItemBean> Item = new ArrayList<ISellerDetailBean.PlistItemBean>();
	}
	
	/**
	 * Rebuilds the strip from scratch by removing old children and inflating one cell per product.
	 * It uses all products when moreView is selected, else at most the first two, so five products
	 * with moreView unselected give cells for items 0 and 1. Each image is ImgWith wide and
	 * ImgWith * 100 / 160 high (330 by 206 with the width above) and is stretched with FIT_XY. A
	 * tap on a cell reports that product's pid via onItem.
	 */
	public void setProItem(List<ISellerDetailBean.PlistItemBean> ItemData, ViewHolder holder) {

		holder.itemView.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ImgWith, ImgWith * 100 / 160);
		List<ISellerDetailBean.PlistItemBean> list = new ArrayList<ISellerDetailBean.PlistItemBean>();
		
		if (holder.moreView.isSelected()) {
			list.addAll(ItemData);
		} else {
			if (ItemData.size() > 2) {
				list.addAll(ItemData.subList(0, 2));
			} else {
				list.addAll(ItemData);
			}
		}
		for (final ISellerDetailBean.PlistItemBean bean : list) {

			View view = LayoutInflater.from(mContext).inflate(R.layout.view_integrate_pro_item, null);

			ImageView ImgIcon = (ImageView) view.findViewById(R.id.ImgIcon);
			ImgIcon.setLayoutParams(lp);
			ImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(bean.getImg(), ImgIcon, options);

			TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
			titleTxt.setText(bean.getTitle());

			TextView contentTxt = (TextView) view.findViewById(R.id.contentTxt);
			contentTxt.setText(bean.getContent());

			TextView priceTxt = (TextView) view.findViewById(R.id.priceTxt);
			priceTxt.setText("￥" + bean.getPrice());

			TextView oldPriceTxt = (TextView) view.findViewById(R.id.oldPriceTxt);
			oldPriceTxt.setText(bean.getOldPrice());

			TextView salesNumTxt = (TextView) view.findViewById(R.id.salesNumTxt);
			salesNumTxt.setText(bean.getSalesNum() + "人");

			holder.itemView.addView(view);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItem(bean.getPid());
					}
				}
			});
		}


	}

	/**
	 * Stores the bean, copies its product list into the bound holder (a holder made later copies it
	 * itself), then resets the grid to the first two products.
	 */
	public void setData(ISellerDetailBean temp) {
		this.mData = temp;
		// Collapses to two products for the new data. The holder's moreView is deselected too when
		// a row already exists.
		isShowMore = false;
		if (holder != null) {
			holder.Item.clear();
			holder.Item.addAll(temp.getPlist());
			holder.moreView.setSelected(false);
		}

		// Redraws the row so the header and strip pick up the new bean. The grid's list is
		// refilled below and notified separately.
		notifyDataSetChanged();

		// the grid initially shows at most two products
		list_temp.clear();
		// The loop walks the full list but keeps only indexes 0 and 1, matching the collapsed
		// state.
		for (int i = 0; i < temp.getPlist().size(); i++) {
			if (i < 2) {
				list_temp.add(temp.getPlist().get(i));
			}
		}

		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Stores the comment bean and redraws. The comments section is filled only while mCommData is
	 * non-null.
	 */
	public void setSellerComm(SellerCommBean temp) {
		this.mCommData = temp;
		notifyDataSetChanged();
	}
	/**
	 * Callbacks for taps on the page. Every call site checks for null, so taps do nothing while no
	 * listener is set.
	 */
	public interface onIProductDetailListener {
		void onItem(int pid);

		void onMap(String longAlt, String sname);

		void onCall(String telePhone);

		void onComm();
	}

	/**
	 * Drives the two-column grid from the outer list_temp, so it shows whatever setData or the
	 * moreView toggle last put there.
	 */
	public class ShopItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_temp.size();
		}

		@Override
		public Object getItem(int position) {
			return list_temp.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItemHolder mholder;
			if (convertView == null) {
				mholder = new ItemHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_integrate_pro_item, null);
				mholder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);
				mholder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
				mholder.contentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
				mholder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
				mholder.oldPriceTxt = (TextView) convertView.findViewById(R.id.oldPriceTxt);
				mholder.salesNumTxt = (TextView) convertView.findViewById(R.id.salesNumTxt);
				convertView.setTag(mholder);
			} else {
				mholder = (ItemHolder) convertView.getTag();
			}

			// Square cell images take half the width left after getPixel(40). With 1080 pixels and
			// 120 from getPixel, that is (1080 - 120) / 2 = 480 by 480, cropped to fill.
			int mwidth = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 40)) / 2;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mwidth, mwidth);
			final ISellerDetailBean.PlistItemBean bean = list_temp.get(position);
			mholder.ImgIcon.setLayoutParams(lp);
			mholder.ImgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(bean.getImg(), mholder.ImgIcon, options);
			mholder.titleTxt.setText(bean.getTitle());
			mholder.contentTxt.setText(bean.getContent());
			mholder.priceTxt.setText("￥" + bean.getPrice());
			// Adds strike-through to the paint's existing flags.
			mholder.oldPriceTxt.getPaint().setFlags(mholder.oldPriceTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			mholder.oldPriceTxt.setText("￥" + bean.getOldPrice());
			mholder.salesNumTxt.setText(bean.getSalesNum() + "人");
			// A new listener is set on each bind, so a recycled cell reports the pid of the
			// product it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItem(bean.getPid());
					}
				}
			});
			return convertView;

		}

	}

	private class ItemHolder {
		ImageView ImgIcon;
		TextView titleTxt;
		TextView contentTxt;
		TextView priceTxt;
		TextView oldPriceTxt;
		TextView salesNumTxt;
	}

	public void setOnIProductDetailListener(onIProductDetailListener listener) {
		this.listener = listener;
	}

	/**
	 * Products shown in the grid. The outer adapter fills it and ShopItemAdapter reads it by
	 * index, so changes reach the grid once mAdapter is notified.
	 */
	List<ISellerDetailBean.PlistItemBean> list_temp = new ArrayList<ISellerDetailBean.PlistItemBean>();
}
