/*
 * Shows a list of static ad images, each stretched to the full screen width with a fixed aspect
 * ratio. The images load through ImageLoader with shared display options. A tap on an image passes
 * its StaticAdBean to the StaticAdListener that was registered with setOnStaticAdListener.
 */
package com.quaratia.xfsc.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.StaticAdBean;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

public class StaticAdAdapter extends BaseAdapter {
	private int type=0;
	private List<StaticAdBean> mData;
	private Context mContext;
	private DisplayImageOptions options;
	public StaticAdAdapter(List<StaticAdBean> mData, Context mContext,int type) {
		super();
		this.type=type;
		this.mData = mData;
		this.mContext = mContext;
		// Created once and shared by every image load: a placeholder shows while loading or for an
		// empty URL, and images are cached in memory and on disk and faded in over 300 ms.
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
		// A fresh ImageView is built on every call and convertView is ignored, so no row view is
		// reused.
		ImageView img=new ImageView(mContext);	
		int width = ScreenUtil.getScreenWidth(mContext);
		int width1 = width * 10 / 81;
		// The height is width*27/79 in integer math; for example, a 1080 px screen gives 29160/79
		// = 369 px.
		int height = width * 27 / 79;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width,height);
		img.setLayoutParams(lp);
		// FIT_XY stretches the bitmap to fill the row exactly, without keeping its own aspect
		// ratio.
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		final StaticAdBean bean=mData.get(position);	
		ImageLoader.getInstance().displayImage(bean.getUrl(), img,options);
		
		// The listener field is read when the tap happens, so setOnStaticAdListener must have been
		// called before any item is clicked.
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onStaticAdListener.onItem(bean);				
			}
		});
		
		return img;
	}
	public void setOnStaticAdListener(StaticAdListener onStaticAdListener) {
		this.onStaticAdListener = onStaticAdListener;
	}
	private StaticAdListener onStaticAdListener ;
	public interface StaticAdListener{
		public void onItem(StaticAdBean adBean);
	}	
	
}
