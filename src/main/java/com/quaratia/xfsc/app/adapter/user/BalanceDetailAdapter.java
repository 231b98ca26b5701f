package com.quaratia.xfsc.app.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.BalanceDetailBean;

import java.util.List;

/**
 * Settled income records: date, kind and amount. Once setObj has given the totals, a first row
 * shows the sales and commission withdrawal totals.
 */
public class BalanceDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<BalanceDetailBean.BalanceItemsBean> mData;
	private BalanceDetailBean.BalanceBean mObj;

	public BalanceDetailAdapter(Context mContext, List<BalanceDetailBean.BalanceItemsBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	/**
	 * The totals row comes first, so records start at 1 while it is shown.
	 */
	private int headCount() {
		return mObj == null ? 0 : 1;
	}

	@Override
	public int getCount() {
		return mData.size() + headCount();
	}

	@Override
	public Object getItem(int position) {
		return position < headCount() ? mObj : mData.get(position - headCount());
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_user_withdraw_info, null);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position < headCount()) {
			viewHolder.time.setText("提款合计");
			viewHolder.status.setText("销售：￥" + mObj.getWithdrawSaleTotal());
			viewHolder.price.setText("佣金：￥" + mObj.getWithdrawCommTotal());
		} else {
			BalanceDetailBean.BalanceItemsBean bean = mData.get(position - headCount());
			viewHolder.time.setText(bean.getCreateDate());
			viewHolder.status.setText(bean.getTypeZh());
			viewHolder.price.setText("￥" + bean.getIncome());
		}
		return convertView;
	}

	/**
	 * Takes the totals of the latest reply; the caller notifies afterwards.
	 */
	public void setObj(BalanceDetailBean.BalanceBean obj) {
		this.mObj = obj;
	}

	private class ViewHolder {
		private TextView time;
		private TextView price;
		private TextView status;
	}

}
