/*
 * Lists saved addresses with name, phone and address, and routes each row's edit and delete taps
 * to an OnAddressListener. Taps do nothing while no listener is set.
 */
package com.quaratia.xfsc.app.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.AddrBean;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {
	private Context mContext;
	private List<AddrBean> mData;
	private int delBtnW;
	private boolean isDel;
	private OnAddressListener mListener;
	
	public MyAddressAdapter(Context context,List<AddrBean> data){
		mContext = context;
		mData = data;
		delBtnW = ScreenUtil.getPixel(context, 50);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder vh ;
		if(view == null){
			vh  = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.view_address_list_item, null);
			vh.tv_name  = (TextView) view.findViewById(R.id.tv_name);
			vh.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			vh.tv_address  =(TextView) view.findViewById(R.id.tv_address);
			vh.ll_edit =(LinearLayout) view.findViewById(R.id.ll_edit);
			vh.ll_delete =(LinearLayout) view.findViewById(R.id.ll_delete);
			view.setTag(vh);
		}else{
			vh =(ViewHolder) view.getTag();
		}
		final AddrBean bean = mData.get(position);
		vh.tv_name.setText(bean.getName());
		vh.tv_phone.setText(bean.getPhone());
		vh.tv_address.setText(bean.getAddress());

		// Both listeners are set anew on every bind and capture this position and bean. A recycled
		// row therefore acts on the address it shows now, not the one it was inflated for.
		vh.ll_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					// The adapter removes nothing itself. mData stays as it is until the listener
					// changes the list and the list is refreshed.
					mListener.onDel(position,bean);
				}
			}
		});
		vh.ll_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onEdit(bean);
				}
			}
		});

		return view;
	}

	public void setOnAddressListener(OnAddressListener listener){
		mListener = listener;
	}
	
	/**
	 * onDel receives the row position and the bean, while onEdit receives only the bean.
	 */
	public interface OnAddressListener{
		void onDel(int position,AddrBean bean);
		void onEdit(AddrBean bean);
	}

	class ViewHolder{
		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;
		LinearLayout ll_edit;
		LinearLayout ll_delete;
	}

}
