/*
 * Renders a list of TypeTwoBean titles as selectable rows, each with a name and a selected or
 * unselected indicator image. Row views are inflated once and reused through a ViewHolder. Each
 * click passes that row's bean to the registered StoreStyleListener.
 */
package com.quaratia.xfsc.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.TypeTwoBean;

import java.util.List;

public class StoreStyleAdapter extends BaseAdapter{
	/**
	 * The position drawn as selected; it starts at -1, so no row matches it at first.
	 */
	private int index=-1;
	private Context mContext;
	private List<TypeTwoBean> mData;
	public StoreStyleAdapter(Context mContext, List<TypeTwoBean> mData) {
		super();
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
		ViewHolder vh;
		if (convertView == null) {
			// Inflation and view lookups happen only when there is no recycled view; otherwise the
			// cached holder is read from the tag.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_select_bank_item, null);
			vh = new ViewHolder();
			vh.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
			vh.selImg=(ImageView)convertView.findViewById(R.id.ImageView_item_sel);
			convertView.setTag(vh);			
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final TypeTwoBean bean=mData.get(position);
		vh.nameTxt.setText(bean.getTitle());
		// Only the row whose position equals index gets the selected drawable, and every other row
		// is reset to unselected, so recycled views never keep a stale mark.
		vh.selImg.setImageResource(position==index?R.drawable.edit_select:R.drawable.edit_unselect);
		// The click listener is replaced on every bind so that a recycled row reports its current
		// bean; setOnStoreStyleListener must be called before any click.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onStoreStyleListener.onItem(bean);
				
			}
		});
		return convertView;
	}
	public void setOnStoreStyleListener(StoreStyleListener onStoreStyleListener) {
		this.onStoreStyleListener = onStoreStyleListener;
	}
	private class ViewHolder {
		private TextView nameTxt;
		private ImageView selImg;
	}
	private StoreStyleListener onStoreStyleListener ;
	public interface StoreStyleListener{
		public void onItem(TypeTwoBean item);
		
	}
	
}
