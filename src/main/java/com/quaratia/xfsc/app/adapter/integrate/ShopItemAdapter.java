/*
 * Shows a caller-owned list of product beans as cells with a square image, title, description,
 * current and struck-through old price, and sales count. getView inflates each cell once and
 * caches its views in a ViewHolder tag, then rebinds every field on each call. A tap opens the
 * product detail screen with the product's pid under "PID_KEY".
 */
package com.quaratia.xfsc.app.adapter.integrate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.IProductListBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

public class ShopItemAdapter extends BaseAdapter {

	private List<IProductListBean.PlistItemBean> list_temp;
	private Context mContext;

	/**
	 * The list is kept by reference, so the caller can change it and call notifyDataSetChanged to
	 * refresh. It must not be null, since getCount reads its size.
	 */
	public ShopItemAdapter(Context context, List<IProductListBean.PlistItemBean> list) {
		this.mContext = context;
		this.list_temp = list;

	}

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

		ViewHolder mholder;
		if (convertView == null) {
			mholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_integrate_pro_item, null);
			mholder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);
			mholder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
			mholder.contentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
			mholder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
			mholder.oldPriceTxt = (TextView) convertView.findViewById(R.id.oldPriceTxt);
			mholder.salesNumTxt = (TextView) convertView.findViewById(R.id.salesNumTxt);
			convertView.setTag(mholder);
		} else {
			mholder = (ViewHolder) convertView.getTag();
		}
		
		// Cells take half the width left after getPixel(40). For example, with 1080 pixels and 120
		// from getPixel, images are (1080 - 120) / 2 = 480 pixels square.
		int mwidth = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 40))/2;
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mwidth, mwidth);
		final IProductListBean.PlistItemBean bean = list_temp.get(position);
		mholder.ImgIcon.setLayoutParams(lp);
		mholder.ImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		// No display options are passed, so the loader's configured defaults apply.
		ImageLoader.getInstance().displayImage(bean.getImg(), mholder.ImgIcon);
		mholder.titleTxt.setText(bean.getTitle());
		mholder.contentTxt.setText(bean.getContent());
		mholder.priceTxt.setText("￥" + bean.getPrice());
		// Sets the paint flags to strike-through alone, replacing any other flags the paint held.
		mholder.oldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mholder.oldPriceTxt.setText("￥" + bean.getOldPrice());
		mholder.salesNumTxt.setText(bean.getSalesNum() + "人");
		// A new listener on each bind makes a recycled cell open the product it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The intent comes from AppIntent, and the pid travels as an extra under
				// "PID_KEY".
				Intent intent = AppIntent.getIProductDetailActivity(mContext);
				intent.putExtra("PID_KEY", bean.getPid());
				mContext.startActivity(intent);
			}
		});
		return convertView;

	}

	private class ViewHolder {
		ImageView ImgIcon;
		TextView titleTxt;
		TextView contentTxt;
		TextView priceTxt;
		TextView oldPriceTxt;
		TextView salesNumTxt;
	}

}
