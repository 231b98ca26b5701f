/*
 * Binds news beans to rows showing title and creation date, with a holder cached on each row
 * through setTag. The list is held by reference, so a refill becomes visible only after
 * notifyDataSetChanged. getCount reads the list's size on each call.
 */
package com.quaratia.xfsc.app.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.NewsBean;

import java.util.List;

/**
 * News rows: title and date. Keeps the caller's list, which is refilled in place.
 */
public class NewsListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Must not be null; getCount and getView read it directly.
	 */
	private List<NewsBean> mData;

	public NewsListAdapter(Context mContext, List<NewsBean> mData) {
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
			// With a null parent, the root's layout_ attributes from the XML are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_news_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.TextView_item_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.TextView_item_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewsBean bean = mData.get(position);
		// Both texts are set on every bind so a recycled row drops the earlier item's title and
		// date.
		viewHolder.title.setText(bean.getTitle());
		viewHolder.time.setText(bean.getCreateDate());
		return convertView;
	}

	private class ViewHolder {
		private TextView title;
		private TextView time;
	}

}
