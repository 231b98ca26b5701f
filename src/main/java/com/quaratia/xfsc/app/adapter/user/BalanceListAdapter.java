/*
 * Shows balance history entries, one inflated row per BalanceItemsBean, binding date, time,
 * amount, direction, cash type and resulting balance through a ViewHolder stored in the row's tag.
 */
package com.quaratia.xfsc.app.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.BalanceListBean;

import java.util.List;

public class BalanceListAdapter extends BaseAdapter {

	private List<BalanceListBean.BalanceItemsBean> mData;
	private Context mContext;

	public BalanceListAdapter(Context context, List<BalanceListBean.BalanceItemsBean> dates) {
		this.mContext = context;
		this.mData = dates;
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
		// Views are looked up once per inflated row; recycled rows take the holder back from the
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_user_balance_info, null);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tv_range = (TextView) convertView.findViewById(R.id.tv_range);
			viewHolder.tv_range_type = (TextView) convertView.findViewById(R.id.tv_range_type);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_explain = (TextView) convertView.findViewById(R.id.tv_explain);
			viewHolder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BalanceListBean.BalanceItemsBean item = mData.get(position);
		viewHolder.tv_date.setText(item.getDate());
		// A trade type of exactly "1" gives a green label with the increase text. Any other value
		// gives a red label with the decrease text, and so does null, since equals is called on
		// the literal and a null trade type does not throw.
		viewHolder.tv_range_type.setTextColor("1".equals(item.getTradeType()) ? Color.GREEN : Color.RED);
		viewHolder.tv_range_type.setText("1".equals(item.getTradeType()) ? "增加" : "减少");
		// Points are shown without a sign; the direction is carried only by tv_range_type.
		viewHolder.tv_range.setText(item.getPoints());
		viewHolder.tv_time.setText(item.getTime());
		viewHolder.tv_explain.setText("说明：" + item.getCashType());
		// The balance appears after a fixed label and yuan sign, exactly as the bean gives it,
		// with no number formatting.
		viewHolder.tv_point.setText("余额：￥" + item.getBalance());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_date;
		private TextView tv_time;
		private TextView tv_range;
		private TextView tv_range_type;
		private TextView tv_point;
		private TextView tv_explain;
	}
}
