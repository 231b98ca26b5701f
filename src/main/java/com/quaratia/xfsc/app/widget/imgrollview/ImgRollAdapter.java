package com.quaratia.xfsc.app.widget.imgrollview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quaratia.xfsc.app.R;

import java.util.List;

/**
 * Pages of ImgRollView's banner: one image per URL. A tap on a page reports its position to the
 * banner's OnItemClickLisener, if one is set.
 */
public class ImgRollAdapter extends PagerAdapter {

	private ImgRollView mParent;
	private Context mContext;
	private List<String> mData;
	private DisplayImageOptions options;

	public ImgRollAdapter(ImgRollView parent, Context context, List<String> data) {
		mParent = parent;
		mContext = context;
		mData = data;
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView img = new ImageView(mContext);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(mData.get(position), img, options);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mParent.getOnItemClickLisener() != null) {
					mParent.getOnItemClickLisener().onItemClick(position);
				}
			}
		});
		container.addView(img);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// every page is rebuilt when the banner gets new URLs
		return POSITION_NONE;
	}
}
