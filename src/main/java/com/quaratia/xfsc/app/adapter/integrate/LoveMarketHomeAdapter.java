/*
 * Binds a list of seller beans to grid cells built from the shared category-cell layout. Each cell
 * is sized once, when it is first inflated, and its logo and name are filled in again on every
 * bind. The constructor fixes the cell width and the image edge for the adapter's life, so a
 * change in screen width needs a new adapter. Logos load through the shared image loader with one
 * options object. That object caches in memory and on disk and shows the same placeholder while
 * loading, on failure and for an empty URI.
 */
package com.quaratia.xfsc.app.adapter.integrate;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
 * Love market sellers on the home page, four to a row: logo over name, drawn like the category
 * cells. HomeAdapter handles the taps.
 */
public class LoveMarketHomeAdapter extends BaseAdapter {

	/**
	 * The caller's list is held by reference, so changes the caller makes show up after
	 * notifyDataSetChanged.
	 */
	private List<LoveMarketBean> mData;
	private Context mContext;
	private DisplayImageOptions options;
	private int wh;
	private int imgWh;

	public LoveMarketHomeAdapter(List<LoveMarketBean> data, Context context) {
		this.mData = data;
		this.mContext = context;
		// Integer division truncates. For example, with a 1080px screen and
		// ScreenUtil.getPixel(mContext, 30) returning 90, wh is 270 and imgWh is 180.
		this.wh = ScreenUtil.getScreenWidth(mContext) / 4;
		this.imgWh = wh - ScreenUtil.getPixel(mContext, 30);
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
			// The layout is inflated with a null parent, so the root keeps only the AbsListView
			// params set below; the root's layout_ attributes in the XML are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cate_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			convertView.setLayoutParams(new AbsListView.LayoutParams(wh, AbsListView.LayoutParams.WRAP_CONTENT));
			// LinearLayout params are used here, so the image's parent in view_cate_item is
			// expected to be a LinearLayout.
			holder.img.setLayoutParams(new LinearLayout.LayoutParams(imgWh, imgWh));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LoveMarketBean bean = mData.get(position);
		// The loader ties the request to this ImageView, so a recycled cell shows the placeholder
		// until the new logo arrives.
		ImageLoader.getInstance().displayImage(bean.getLogo(), holder.img, options);
		holder.titleTxt.setText(bean.getSname());
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView titleTxt;
	}

}
