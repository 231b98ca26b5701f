/*
 * Shows each area's title in a grid cell and keeps one marked position in index. A tap updates
 * index, requests a rebind of every cell and then calls the optional listener. Because the mark is
 * a position rather than a bean, it stays on the same slot if the caller replaces or reorders the
 * list. Nothing in this class sets it back to -1.
 */
package com.quaratia.xfsc.app.adapter.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.AreaBean;

import java.util.List;

/**
 * Area tags of a grid. A tap marks the tag and hands its area to the listener.
 */
public class LocationHotAdapter extends BaseAdapter {

	private List<AreaBean> mData;
	private Context mContext;
	/**
	 * May stay null; taps then only move the mark.
	 */
	private LocationHotListener onLocationHotListener;
	/**
	 * -1 means no tag is marked.
	 */
	private int index = -1;

	public LocationHotAdapter(List<AreaBean> data, Context context) {
		this.mData = data;
		this.mContext = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// The null parent means the root's layout_ attributes are dropped and the grid
			// supplies default params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_locationhot_item, null);
			vh.tv = (TextView) convertView.findViewById(R.id.Title_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final AreaBean bean = mData.get(position);
		vh.tv.setText(bean.getTitle());
		// Set on every bind so a recycled cell does not keep the previous mark.
		vh.tv.setSelected(index == position);
		// A fresh listener is attached on each bind, so the position and bean it captures match
		// the row a recycled cell now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// index is set before notifyDataSetChanged so the rebind that follows marks the
				// tapped cell and clears the old one; the listener runs only after that.
				index = position;
				notifyDataSetChanged();
				if (onLocationHotListener != null) {
					onLocationHotListener.onItem(bean);
				}
			}
		});
		return convertView;
	}

	public void setOnLocationHotListener(LocationHotListener onLocationHotListener) {
		this.onLocationHotListener = onLocationHotListener;
	}

	public interface LocationHotListener {
		void onItem(AreaBean bean);
	}

	private class ViewHolder {
		TextView tv;
	}

}
