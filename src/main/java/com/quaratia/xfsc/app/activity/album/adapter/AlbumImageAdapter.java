/*
 * Binds device images to recycled grid cells, and shows a cell as picked when its imageId is in
 * the caller's selected list. getView loads the file through the image loader and sets the toggle
 * and corner mark from isSelected. It then wires a click that passes the toggle's new state to the
 * listener. The adapter never adds to or removes from the selected list, so the listener has to
 * update it and refresh the adapter, or the state is lost once the cell is reused.
 */
package com.quaratia.xfsc.app.activity.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.album.util.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Album grid cells: the image, with a toggle over it and a mark in the corner. An image already
 * in the selected list (same imageId) shows picked. Tapping a cell flips its toggle and reports
 * the toggle, the position, the new state and the mark to the listener, which decides.
 */
public class AlbumImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageItem> mData;
	/**
	 * This is the caller's list itself, so changes the caller makes show on the next bind.
	 */
	private ArrayList<ImageItem> mSelected;
	private OnItemClickListener mListener;
	private DisplayImageOptions options;

	public AlbumImageAdapter(Context context, List<ImageItem> data, ArrayList<ImageItem> selected) {
		mContext = context;
		mData = data;
		mSelected = selected;
		// RGB_565 uses two bytes a pixel and has no alpha. EXACTLY scales each picture to the
		// cell's size.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.build();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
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

	/**
	 * A linear scan on imageId equality, so each bind costs one pass over the picks.
	 */
	private boolean isSelected(ImageItem item) {
		for (ImageItem temp : mSelected) {
			if (temp.getImageId().equals(item.getImageId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tg_view_album_image, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			holder.chooseBt = (ImageView) convertView.findViewById(R.id.choosedbt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = mData.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.imagePath, holder.imageView, options);

		boolean picked = isSelected(item);
		// This is set on every bind, because a recycled cell still shows the previous image's
		// state.
		holder.toggleButton.setChecked(picked);
		holder.chooseBt.setSelected(picked);
		// The listener is replaced on each bind, so the captured position and holder match the
		// item shown now.
		holder.toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// A ToggleButton flips itself before onClick runs, so isChecked() here is
					// already the new state. A listener that refuses the pick has to set it back.
					mListener.onItemClick(holder.toggleButton, position,
							holder.toggleButton.isChecked(), holder.chooseBt);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
		ImageView chooseBt;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton view, int position, boolean isChecked, ImageView chooseBt);
	}
}
