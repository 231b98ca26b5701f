/*
 * Lists the half-hour times of a day as centered, padded TextViews and hands the tapped time
 * string to a StoreDateListener.
 */
package com.quaratia.xfsc.app.adapter.store;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.util.DateTimeUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreDateAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mDate = new ArrayList<String>();
	public StoreDateListener onStoreDateListener;
	private int padding;
	
	public StoreDateAdapter(Context context) {
		mContext = context;
		// Padding in pixels from ScreenUtil.getPixel for 10, computed once and applied to every
		// row.
		padding = ScreenUtil.getPixel(context, 10);
		boolean is00=true;
		// Each hour yields two entries, so the list ends with 48, from hour 0 ":00" through hour
		// 23 ":30". For example, i=0 adds the ":00" entry and is dropped to -1, the loop raises it
		// back to 0 and the ":30" entry is added.
		for(int i=0;i<24;i++){
			String h = DateTimeUtil.get0Num(i);
			String time = h + ":" + (is00?"00":"30");
			mDate.add(time);
			// stay on the same hour so the ":30" entry follows
			if(is00) i--;
			is00 = is00?false:true;
		}
	}

	@Override
	public int getCount() {
		return mDate.size();
	}

	@Override
	public Object getItem(int position) {
		return mDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh TextView is built on every call and convertView is not reused. The click calls
		// onStoreDateListener without a check, so it must be set before a row is tapped.
		TextView tv = new TextView(mContext);
		tv.setPadding(padding, padding, padding, padding);
		tv.setGravity(Gravity.CENTER);
		tv.setText(mDate.get(position));
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onStoreDateListener.onItem(mDate.get(position));
			}
		});
		return tv;
	}

	public void setOnStoreDateListener(StoreDateListener onStoreDateListener) {
		this.onStoreDateListener = onStoreDateListener;
	}

	public interface StoreDateListener{
		void onItem(String select);
	}
}
