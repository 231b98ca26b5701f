/*
 * Binds seller beans to cells of view_adapter_love_market_seller. The four views are cached in a
 * holder on first inflation, and logo, name, remarks and address are refilled on every getView
 * call. The column width w is computed once in the constructor, and only the logo's size is
 * derived from it; the cell's own width is left to the grid. Images go through the shared loader
 * with memory and disk caching and one placeholder for loading, failure and empty URIs.
 */
package com.quaratia.xfsc.app.adapter.integrate;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.LoveMarketBean;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

/**
 * Seller cells of a two-column grid: logo, name, remarks and address. The grid's own item
 * listener handles the taps.
 */
public class LoveMarketSellerAdapter extends BaseAdapter {

	/**
	 * The list is the caller's own, held by reference, and must not be null because getCount reads
	 * its size.
	 */
	private List<LoveMarketBean> mData;
	private Context mContext;
	private DisplayImageOptions options;
	private int w;

	public LoveMarketSellerAdapter(List<LoveMarketBean> data, Context context) {
		this.mData = data;
		this.mContext = context;
		// Two columns inside 6dp padding with 6dp between them; the logo is 100:160 of the width.
		this.w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 18)) / 2;
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading).showImageOnFail(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the root's layout_ attributes from the XML are not applied; the
			// grid gives the cell its own default params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_love_market_seller, null);
			holder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);
			holder.SnameTxt = (TextView) convertView.findViewById(R.id.SnameTxt);
			holder.RemarksTxt = (TextView) convertView.findViewById(R.id.RemarksTxt);
			holder.addressTxt = (TextView) convertView.findViewById(R.id.addressTxt);
			// Multiplying before dividing keeps precision. With w = 513, 513 * 100 / 160 gives
			// 320, whereas 513 / 160 * 100 would give 300.
			holder.ImgIcon.setLayoutParams(new LinearLayout.LayoutParams(w, w * 100 / 160));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LoveMarketBean bean = mData.get(position);
		// The request is bound to this ImageView, so a recycled cell drops the earlier seller's
		// logo for the placeholder until the new one loads.
		ImageLoader.getInstance().displayImage(bean.getLogo(), holder.ImgIcon, options);
		holder.SnameTxt.setText(bean.getSname());
		// Every text is set on each bind so a recycled cell never keeps an earlier seller's
		// remarks or address; a null value shows as empty text.
		holder.RemarksTxt.setText(bean.getRemarks());
		holder.addressTxt.setText(bean.getAddress());
		return convertView;
	}

	private class ViewHolder {
		ImageView ImgIcon;
		TextView SnameTxt;
		TextView RemarksTxt;
		TextView addressTxt;
	}

}
