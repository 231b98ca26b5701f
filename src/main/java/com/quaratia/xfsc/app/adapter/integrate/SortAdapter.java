/*
 * Lists sort options from a two-dimensional string array, one plain TextView row per entry showing
 * its second column, with the selected row highlighted. setSelectPosition moves the highlight and
 * redraws.
 */
package com.quaratia.xfsc.app.adapter.integrate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.util.ScreenUtil;

@SuppressLint("ResourceAsColor")
public class SortAdapter extends BaseAdapter {

	private Context mContext;
	private String[][] mData;
	/**
	 * Defaults to 0, so the first row is highlighted until setSelectPosition is called.
	 */
	private int selectPosition;
	private int Padding;

	public SortAdapter(Context context, String[][] list) {
		mContext = context;
		mData = list;
		Padding = ScreenUtil.getPixel(mContext, 10);
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Rows are created in code rather than inflated. Padding is set once and stays when a
			// view is recycled.
			convertView = new TextView(mContext);
			convertView.setPadding(Padding, Padding, Padding, Padding);
		}

		// Both branches set colors because a recycled view may still carry the other state.
		if (selectPosition == position) {
			convertView.setBackgroundColor(Color.parseColor("#DFDFDF"));
			((TextView) convertView).setTextColor(Color.parseColor("#D3112F"));
		} else {
			convertView.setBackgroundColor(Color.WHITE);
			((TextView) convertView).setTextColor(Color.parseColor("#424242"));
		}
		((TextView) convertView).setText(mData[position][1]);
		return convertView;
	}

	public void setSelectPosition(int position) {
		this.selectPosition = position;
		this.notifyDataSetChanged();
	}

}
