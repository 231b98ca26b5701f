/*
 * Renders a seller's promotion detail page as a single list row: a header image with seller info,
 * a collapsible product list, a promotion list and user reviews. Data arrives through setData and
 * setSellerComm, and each calls notifyDataSetChanged so getView rebinds the one row. The holder
 * field is shared by getView, setData and the expand toggle, and setData copies product and
 * promotion lists into it once a view exists. The expand toggle flips isShowMore and the
 * moreView's selected state, which setProItem reads to decide how many products to draw. Clicks on
 * map, call, reviews, the promotion button and product rows go to an optional listener.
 */
package com.quaratia.xfsc.app.adapter.promotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.PromotionSellerDetailBean;
import com.quaratia.xfsc.app.bean.PromotionSellerDetailBean.PlistItemBean;
import com.quaratia.xfsc.app.bean.SellerCommBean;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.GradeView;

import java.util.ArrayList;
import java.util.List;

public class PromotionSellerDetailAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holder of the most recently created or reused row view; setData and the expand click handler
	 * both act on it.
	 */
	ViewHolder holder;
	/**
	 * Product image width: screen width minus ScreenUtil.getPixel(mContext, 30), then
	 * integer-divided by 6 and doubled, e.g. (1080 - 90) / 6 * 2 = 330.
	 */
	private int ImgWith;
	private int screenWidth;
	private PromotionSellerDetailBean mData;
	private SellerCommBean mCommData;
	/**
	 * Expand state for the product list, mirrored into moreView's selected flag on each toggle.
	 */
	boolean isShowMore;
	private DisplayImageOptions options;

	public PromotionSellerDetailAdapter(Context context) {
		mContext = context;
		screenWidth = ScreenUtil.getScreenWidth(context);
		ImgWith = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
				.getPixel(mContext, 30)) / 6 * 2;
		// Images are decoded as RGB_565 and cached in memory and on disk, with a 300 ms fade-in;
		// the loading drawable covers both loading and empty URIs.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	@Override
	public int getCount() {
		// The whole page is one row, so position is always 0.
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
		// A new holder copies the lists from mData if it is already set; otherwise they stay empty
		// until setData fills them.
		if (convertView == null) {
			holder = new ViewHolder();
			if (mData != null) {
				holder.Item.addAll(mData.getPlist());
				holder.items.addAll(mData.getPromotionlist());
			}
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_adapter_promotion_item, null);
			holder.IcView = convertView.findViewById(R.id.IcView);
			holder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);
			holder.SnameTxt = (TextView) convertView
					.findViewById(R.id.SnameTxt);
			holder.AverageTxt = (TextView) convertView
					.findViewById(R.id.AverageTxt);
			holder.SnameTxt_de = (TextView) convertView
					.findViewById(R.id.SnameTxt_de);
			holder.addressTxt = (TextView) convertView
					.findViewById(R.id.addressTxt);
			holder.BuyNumTxt = (TextView) convertView
					.findViewById(R.id.BuyNumTxt);
			holder.MapView = convertView.findViewById(R.id.MapView);
			holder.callIcon = convertView.findViewById(R.id.callIcon);
			holder.itemView = (LinearLayout) convertView
					.findViewById(R.id.itemView);
			holder.moreView = convertView.findViewById(R.id.moreView);
			holder.CommView = convertView.findViewById(R.id.CommView);
			holder.gradeView = (GradeView) convertView
					.findViewById(R.id.gradeView);
			holder.CommScoreTxt = (TextView) convertView
					.findViewById(R.id.CommScoreTxt);
			holder.CommNumTxt = (TextView) convertView
					.findViewById(R.id.CommNumTxt);
			holder.CommItem = (LinearLayout) convertView
					.findViewById(R.id.CommItem);

			holder.ll_promotion = (LinearLayout) convertView
					.findViewById(R.id.ll_promotion);
			holder.Btn_promotion = (TextView) convertView
					.findViewById(R.id.Btn_promotion);

			// Header keeps a 160:100 aspect at full screen width, e.g. 1080 wide gives 675 high.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					screenWidth, screenWidth * 100 / 160);
			holder.IcView.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Product and promotion rows are rebuilt on every bind, for fresh and reused views alike.
		setProItem(holder.Item, holder);
		setPromotionItem(holder.items, holder);
		// Without mData the header texts keep their layout defaults and its click listeners are
		// not attached.
		if (mData != null) {

			// Declared final so the click listeners below capture the bean bound at this moment.
			final PromotionSellerDetailBean.ObjItemBean objItemBean = mData
					.getObj();
			ImageLoader.getInstance().displayImage(objItemBean.getLogo(),
					holder.ImgIcon, options);
			holder.SnameTxt.setText(objItemBean.getSname());
			holder.AverageTxt.setText("人均：￥" + objItemBean.getAverage());
			holder.SnameTxt_de.setText(objItemBean.getSname());
			holder.addressTxt.setText(objItemBean.getAddress());
			holder.gradeView.setSelectCnt(objItemBean.getEvalStar());
			holder.CommScoreTxt.setText(objItemBean.getEvalStar() + "分");
			// The count uses the full product list, not the two rows shown while collapsed.
			holder.BuyNumTxt.setText("团购 (" + holder.Item.size() + ")");

			holder.MapView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onMap(objItemBean.getLongAlt(),
								objItemBean.getSname());
				}
			});

			holder.callIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onCall(objItemBean.getTelePhone());
				}
			});
			holder.CommView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onComm();
				}
			});

			holder.Btn_promotion.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onPromotion(objItemBean.getSid(),
								objItemBean.getSname());
				}
			});
		}
		// Review rows are cleared and re-inflated on every bind; if mCommData is null, rows from
		// an earlier bind remain.
		if (mCommData != null) {
			holder.CommNumTxt.setText(mCommData.getTotal() + "人评价");
			holder.CommItem.removeAllViews();
			for (SellerCommBean.SellerItemCommBean bean : mCommData.getItems()) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.view_item_comm, null);
				TextView useName = (TextView) view.findViewById(R.id.useName);
				TextView dateTxt = (TextView) view.findViewById(R.id.dateTxt);
				GradeView gradeView = (GradeView) view
						.findViewById(R.id.gradeView);
				TextView message = (TextView) view.findViewById(R.id.message);

				useName.setText(bean.getUsername());
				dateTxt.setText(bean.getDate());
				// The score is converted to a float for the star widget.
				gradeView.setSelectCnt(Float.valueOf(bean.getScore()));
				message.setText(bean.getContent());

				holder.CommItem.addView(view);
			}
		}

		// The toggle redraws products at once through setProItem, then notifyDataSetChanged reruns
		// getView, which redraws them again from the new selected state.
		holder.moreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isShowMore = !isShowMore;
				holder.moreView.setSelected(isShowMore);
				setProItem(holder.Item, holder);
				notifyDataSetChanged();
			}
		});
		// The expand control appears only when there are more than two products.
		holder.moreView.setVisibility(holder.Item.size() > 2 ? View.VISIBLE
				: View.GONE);
		return convertView;
	}

	/**
	 * Clears the promotion container and inflates one row per promotion, showing its title, use
	 * date and buy-count text.
	 */
	private void setPromotionItem(List<PromotionSellerDetailBean.PromotionListItemBean> items, ViewHolder holder) {
		holder.ll_promotion.removeAllViews();
		List<PromotionSellerDetailBean.PromotionListItemBean> list = new ArrayList<PromotionSellerDetailBean.PromotionListItemBean>();
		list.addAll(items);

		for (PromotionSellerDetailBean.PromotionListItemBean bean : list) {

			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_promotion_pro_item, null);
			TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
			titleTxt.setText(bean.getTitle());
			TextView timeTxt = (TextView) view.findViewById(R.id.timeTxt);
			timeTxt.setText(bean.getUseDate());
			TextView buyNumTxt = (TextView) view.findViewById(R.id.buyNumTxt);
			buyNumTxt.setText(bean.getBuyNumStr());

			holder.ll_promotion.addView(view);
		}

	}

	/**
	 * Collapsed, at most the first two products are drawn; selected, all are, e.g. five products
	 * give two rows collapsed and five expanded.
	 */
	public void setProItem(List<PlistItemBean> ItemData, ViewHolder holder) {
		holder.itemView.removeAllViews();
		// One LayoutParams instance is shared by every product image in this pass.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ImgWith,
				ImgWith * 100 / 160);
		List<PlistItemBean> list = new ArrayList<PlistItemBean>();
		if (holder.moreView.isSelected()) {
			list.addAll(ItemData);
		} else {
			if (ItemData.size() > 2) {
				list.addAll(ItemData.subList(0, 2));
			} else {
				list.addAll(ItemData);
			}
		}
		for (final PlistItemBean bean : list) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_integrate_pro_item, null);
			ImageView ImgIcon = (ImageView) view.findViewById(R.id.ImgIcon);
			ImgIcon.setLayoutParams(lp);
			ImgIcon.setScaleType(ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(bean.getImg(), ImgIcon,
					options);

			TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
			titleTxt.setText(bean.getTitle());
			TextView contentTxt = (TextView) view
					.findViewById(R.id.contentTxt);
			contentTxt.setText(bean.getContent());
			TextView priceTxt = (TextView) view.findViewById(R.id.priceTxt);
			priceTxt.setText("￥" + bean.getPrice());
			TextView oldPriceTxt = (TextView) view
					.findViewById(R.id.oldPriceTxt);
			oldPriceTxt.setText(bean.getOldPrice());
			TextView salesNumTxt = (TextView) view
					.findViewById(R.id.salesNumTxt);
			salesNumTxt.setText(bean.getSalesNum() + "人");

			holder.itemView.addView(view);
			// Each row's listener captures its own bean, so the clicked row reports its own pid.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onItem(bean.getPid());
				}
			});
		}
	}

	/**
	 * Caches the row's child views plus the adapter's own copies of the product and promotion
	 * lists.
	 */
	private class ViewHolder {
		View IcView;
		ImageView ImgIcon;
		TextView SnameTxt;
		TextView AverageTxt;
		TextView SnameTxt_de;
		TextView addressTxt;
		TextView BuyNumTxt;
		View MapView;
		View callIcon;
		LinearLayout itemView;
		View moreView;
		View CommView;
		GradeView gradeView;
		TextView CommScoreTxt;
		TextView CommNumTxt;
		LinearLayout CommItem;

		LinearLayout ll_promotion;
		TextView Btn_promotion;

		/**
		 * Product list copied from mData; setProItem and the purchase count read this copy, not
		 * mData.
		 */
		List<PlistItemBean> Item = new ArrayList<PlistItemBean>();
		List<PromotionSellerDetailBean.PromotionListItemBean> items = new ArrayList<PromotionSellerDetailBean.PromotionListItemBean>();
	}

	/**
	 * logic must be non-null once a holder exists, since its lists are read here directly.
	 */
	public void setData(PromotionSellerDetailBean logic) {
		this.mData = logic;
		// The lists are copied here when a holder exists; otherwise getView copies them from
		// mData when it creates the holder.
		if (holder != null) {
			// Clearing before adding keeps repeated calls from piling up duplicate entries.
			holder.Item.clear();
			holder.Item.addAll(logic.getPlist());
			holder.items.clear();
			holder.items.addAll(logic.getPromotionlist());

		}

		notifyDataSetChanged();
	}

	/**
	 * Stores review data; getView rebuilds the review rows from it on the next bind.
	 */
	public void setSellerComm(SellerCommBean temp) {
		mCommData = temp;
		notifyDataSetChanged();
	}

	/**
	 * Optional callback target; every click handler checks it for null, so clicks are ignored
	 * until it is set.
	 */
	private onIProductDetailListener listener;

	public void setOnIProductDetailListener(onIProductDetailListener listener) {
		this.listener = listener;
	}

	public interface onIProductDetailListener {
		/**
		 * Receives the seller's getLongAlt value and name when the map view is tapped.
		 */
		void onMap(String Altitude, String sname);

		void onCall(String phone);

		void onItem(int pid);

		void onComm();

		void onPromotion(int sid, String sname);
	}
}
