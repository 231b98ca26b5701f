/*
 * Binds the comment beans of a seller or product to recycled rows. Every bind fills the user name,
 * date, star rating and text. The score goes through Float.valueOf to become the GradeView's star
 * count.
 */
package com.quaratia.xfsc.app.adapter.integrate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.SellerCommBean;
import com.quaratia.xfsc.app.widget.GradeView;

import java.util.List;

/**
 * All comments of a seller or product, one per row: user, stars, date and text.
 */
public class EvaluateDetailAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * This is the caller's list itself, so rows added to it show after notifyDataSetChanged.
	 */
	private List<SellerCommBean.SellerItemCommBean> mData;

	public EvaluateDetailAdapter(Context context, List<SellerCommBean.SellerItemCommBean> list) {
		this.mContext = context;
		this.mData = list;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_comm, null);
			holder.useName = (TextView) convertView.findViewById(R.id.useName);
			holder.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
			holder.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SellerCommBean.SellerItemCommBean bean = mData.get(position);
		holder.useName.setText(bean.getUsername());
		holder.dateTxt.setText(bean.getDate());
		// When the score is text, "4.5" becomes 4.5 stars. Text that is not a number throws
		// NumberFormatException during binding.
		holder.gradeView.setSelectCnt(Float.valueOf(bean.getScore()));
		holder.message.setText(bean.getContent());
		return convertView;
	}

	private class ViewHolder {
		TextView useName;
		TextView dateTxt;
		GradeView gradeView;
		TextView message;
	}

}
