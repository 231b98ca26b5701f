/*
 * Shows each bound bank account as one row with bank name, holder name and account number, plus an
 * edit icon that opens the add-bank-account screen with that row's bind id in the "ID" extra. Rows
 * are recycled: a ViewHolder is stored in the view's tag, so the inflate-and-find step runs only
 * when a row is new.
 */
package com.quaratia.xfsc.app.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.BindListBean;
import com.quaratia.xfsc.app.constants.AppIntent;

import java.util.List;

public class MyBankAccountAdapter extends BaseAdapter {

	private List<BindListBean> mData;
	private Context mContext;

	public MyBankAccountAdapter(Context context,
			List<BindListBean> data) {
		this.mContext = context;
		this.mData = data;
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
	 * Every field is rebound on each call, including a new click listener, because a recycled row
	 * still holds the text and listener of the position it showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_my_bank_item, null);
			viewHodler = new ViewHolder();
			viewHodler.bankName = (TextView) convertView.findViewById(R.id.tv_bankName);
			viewHodler.userName = (TextView) convertView.findViewById(R.id.tv_userName);
			viewHodler.bankAccount = (TextView) convertView
					.findViewById(R.id.tv_bankAccount);
			viewHodler.img_edit = (ImageView) convertView.findViewById(R.id.img_edit);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		viewHodler.bankName.setText(mData.get(position).getBankName());
		viewHodler.userName.setText(mData.get(position).getBindName());
		viewHodler.bankAccount.setText(mData.get(position).getBindAccount());
		viewHodler.img_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read when the icon is tapped, not when the row is bound, so the id
				// comes from whatever mData holds at this index at tap time.
				mContext.startActivity(AppIntent
						.getAddBankAccountActivity(mContext).putExtra(
								"ID",
								mData.get(position).getBindId()));
			}
		});
		return convertView;
	}

	/**
	 * Holds a row's child views so that findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	class ViewHolder {
		TextView bankName;
		TextView userName; // 用户名
		TextView bankAccount; // 银行账户
		ImageView img_edit;
	}
}
