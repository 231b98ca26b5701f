/*
 * Binds commission records to rows of view_user_commission_info, filling title, creation time and
 * price from each bean on every getView call. The holder is built once per inflated row and stored
 * as the view's tag, so a reused row skips findViewById. The price is shown exactly as the bean
 * gives it, with no currency or sign added here.
 */
package com.quaratia.xfsc.app.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.CommissionInfoBean;

import java.util.List;

/**
 * Commission or income records: what it was, when, and the signed amount.
 */
public class CommissionInfoAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and must not be null, since getCount reads its size.
	 */
	private List<CommissionInfoBean> mData;

	public CommissionInfoAdapter(Context mContext, List<CommissionInfoBean> mData) {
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
			// Inflated with a null parent, so the root's layout_ attributes are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_user_commission_info, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			// The title line is hidden in the layout, which the points list shares.
			viewHolder.title.setVisibility(View.VISIBLE);
			// Visibility is set only at inflation; that is enough for reused rows because no bind
			// path hides the title again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CommissionInfoBean bean = mData.get(position);
		viewHolder.title.setText(bean.getTitle());
		viewHolder.time.setText(bean.getCreateTime());
		viewHolder.price.setText(bean.getPrice());
		return convertView;
	}

	private class ViewHolder {
		private TextView title;
		private TextView time;
		private TextView price;
	}

}
