/*
 * Lists banks by name and shows the selected image only on the row whose position equals selIndex.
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
import com.quaratia.xfsc.app.bean.BankListBean;

import java.util.List;

public class BankListAdapter extends BaseAdapter {

	private List<BankListBean> mData;
	private Context mContext;
	/**
	 * -1 matches no position, so no row is marked until setSelIndex is called.
	 */
	private int selIndex = -1;

	public BankListAdapter(Context context, List<BankListBean> data) {
		mContext = context;
		mData = data;
	}

	/**
	 * Only stores the index. Rows show the change once the list rebinds them, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelIndex(int selIndex) {
		this.selIndex = selIndex;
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
		ViewHolder vh ;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_select_bank_item,null);
			vh = new ViewHolder();
			vh.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
			vh.selImg = (ImageView) convertView.findViewById(R.id.ImageView_item_sel);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.nameTxt.setText(mData.get(position).getBankName());
		// The image is set on every bind, so a recycled row that was marked as selected loses its
		// mark.
		vh.selImg.setImageResource(position == selIndex ? R.drawable.edit_select : R.drawable.edit_unselect);
		return convertView;
	}
	
	class ViewHolder{
		TextView nameTxt;
		ImageView selImg;
	}

}
