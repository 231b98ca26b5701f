package com.quaratia.xfsc.app.adapter.integrate;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.TypeTwoBean;

import java.util.List;

/**
 * Second level of the category panel. Rows sit on white; the selected row gets red text.
 */
public class SubAdapter extends BaseAdapter {

	private Context mContext;
	private List<TypeTwoBean> mData;
	/**
	 * -1 marks no row; callers pass the row to mark through setSelectPosition.
	 */
	private int selectPosition = -1;

	public SubAdapter(Context context, List<TypeTwoBean> list) {
		mContext = context;
		mData = list;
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_sub_item, null);
			vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Colours are set on every bind, because a recycled row keeps the previous row's ones.
		convertView.setBackgroundColor(Color.WHITE);
		vh.titleTxt.setTextColor(selectPosition == position ? Color.parseColor("#D3112F") : Color.parseColor("#424242"));
		vh.titleTxt.setText(mData.get(position).getTitle());
		return convertView;
	}

	/**
	 * Redraws every row so the old mark is cleared.
	 */
	public void setSelectPosition(int position) {
		this.selectPosition = position;
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView titleTxt;
	}

}
