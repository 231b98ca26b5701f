/*
 * Binds sign-in records to recycled rows of two text views. Each row shows the creation time as
 * the bean gives it, and the points as a plus sign, the number and the points label.
 */
package com.quaratia.xfsc.app.adapter.function;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.SignListBean;

import java.util.List;

/**
 * 签到明细：签到时间与所得积分
 */
public class SignListAdapter extends BaseAdapter {

	private Context mContext;
	private List<SignListBean> mData;

	public SignListAdapter(Context mContext, List<SignListBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the root's XML layout params are dropped and the list uses its
			// defaults.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_sign_list, null);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.points = (TextView) convertView.findViewById(R.id.tv_points);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SignListBean bean = mData.get(position);
		viewHolder.time.setText(bean.getCreateTime());
		// Concatenation turns the points into text, so 5 points reads +5积分.
		viewHolder.points.setText("+" + bean.getPoints() + "积分");
		return convertView;
	}

	class ViewHolder {
		TextView time;
		TextView points;
	}
}
