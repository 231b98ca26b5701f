/*
 * Shows saved items as rows with a square image loaded by Universal Image Loader, a title, a
 * distance, a summary, the current price and a struck-through old price. The image side length is
 * worked out once in the constructor and applied only when a row is inflated; every bind then
 * fills in the bean's data.
 */
package com.quaratia.xfsc.app.adapter.user;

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
import com.quaratia.xfsc.app.bean.CollectBean;
import com.quaratia.xfsc.app.util.DistanceUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

public class CollectAdapter extends BaseAdapter {

	private List<CollectBean> mData;
	private Context mContext;

	private DisplayImageOptions options;
	private int w;
	public CollectAdapter(Context context,List<CollectBean> data) {
		mContext = context;
		mData = data;
		// Side length is the screen width less getPixel(context, 30), cut into sixths, times two.
		// Division is done in integers first, so 990 left over gives 990 / 6 = 165, then 165 * 2 =
		// 330, and 1000 left over gives 166 * 2 = 332, not 333.
		w = (ScreenUtil.getScreenWidth(context) -ScreenUtil.getPixel(context, 30)) /6 * 2;
		// Loading and empty URIs both show image_loading. Images are decoded as RGB_565 and cached
		// in memory and on disk. They fade in over 300 ms only when fetched from the network, not
		// when they come from the disk or memory cache.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading).showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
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
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_collect, null);
			viewHolder.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);
			viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			viewHolder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			viewHolder.oldPrice_tv = (TextView) convertView.findViewById(R.id.oldPrice_tv);
			// Size and strike-through are set only at inflation, and recycled rows keep them. The
			// cast requires icon_img's parent to be a LinearLayout.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.icon_img.getLayoutParams();
			lp.width = w;
			lp.height = w;
			viewHolder.icon_img.setLayoutParams(lp);
			viewHolder.oldPrice_tv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CollectBean bean = mData.get(position);
		// Called on every bind, recycled rows included, so the image view is pointed at the
		// current bean's URL.
		ImageLoader.getInstance().displayImage(bean.getImg(), viewHolder.icon_img,options);
		viewHolder.title_tv.setText(bean.getTitle());
		// Distance text comes from a DistanceUtil obtained for this bean's getLongAlt value.
		viewHolder.distance_tv.setText(DistanceUtil.getInstance(bean.getLongAlt()).getDistance());
		viewHolder.content_tv.setText(bean.getContent());
		// Both prices get a yuan sign and are otherwise shown as the bean gives them.
		viewHolder.price_tv.setText("￥" +bean.getPrice());
		viewHolder.oldPrice_tv.setText("￥" +bean.getOldPrice());
		return convertView;
	}
	
	private class ViewHolder{
		TextView title_tv;//标题
		TextView distance_tv;//距你
		TextView content_tv;//简介
		TextView price_tv;//现价
		TextView oldPrice_tv;//原价
		ImageView icon_img;//图标
	}

}
