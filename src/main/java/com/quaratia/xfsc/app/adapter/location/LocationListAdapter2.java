/*
 * Shows the same sectioned city list as the offset version but with no leading empty section:
 * section n maps straight to mData.get(n), and a null area list yields zero rows. Header and row
 * TextViews are styled only when first created and are reused afterwards, while their text and
 * click handler are refreshed on every bind. A row tap hands its AreaBean to the listener set
 * through setOnLocationListListener.
 */
package com.quaratia.xfsc.app.adapter.location;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.TextView;

import com.quaratia.xfsc.app.bean.AreaBean;
import com.quaratia.xfsc.app.bean.CityBean;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 选择城市adapter
 */
public class LocationListAdapter2 extends SectionedBaseAdapter {
	private List<CityBean> mData;
	private Context mContext;
	private LocationListListener OnLocationListListener;

	public LocationListAdapter2(Context mContext, List<CityBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}
	
	@Override
	public int getCountForSection(int p) {
		List<AreaBean> list = mData.get(p).getList();
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int section, int position) {
		return mData.get(section).getList().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public View getSectionHeaderView(int section, View view, ViewGroup parent) {
		// Styling happens only for a new view. A recycled one keeps its padding, colours and text
		// size, so only the key text below must be reset.
		if(view==null){
			view = new TextView(mContext);
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			int pixel = ScreenUtil.getPixel(mContext, 5);
			view.setPadding(pixel*2,pixel,0,pixel);
			
			view.setBackgroundColor(Color.parseColor("#EEEEEE"));
			((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
			((TextView)view).setTextColor(Color.parseColor("#6A6A6A"));
		}
		((TextView)view).setText(mData.get(section).getKey());
		return view;
	}

	@Override
	public View getItemView(final int section, final int position, View view, ViewGroup parent) {
		if(view==null){
			view = new TextView(mContext);
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			int pixel = ScreenUtil.getPixel(mContext, 10);
			int pixel1 = ScreenUtil.getPixel(mContext, 6);
			view.setPadding(pixel,pixel1,0,pixel1);
			view.setBackgroundResource(android.R.color.white);
			((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		}
		// The bean and click listener are rebound every time, because a recycled view would
		// otherwise still report the row it showed before.
		final AreaBean bean = mData.get(section).getList().get(position);
		((TextView)view).setText(bean.getTitle());
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calls the listener directly, so setOnLocationListListener must run before rows
				// are tapped.
				OnLocationListListener.onItem(bean);
			}
		});
		return view;
	}

	public void setOnLocationListListener(LocationListListener OnLocationListListener) {
		this.OnLocationListListener = OnLocationListListener;
	}

	/**
	 * 
	 * 选择城市的选择事件
	 */
	public interface LocationListListener {
		
		/**
		 * 选择城市
		 * @param bean 城市对象
		 */
		void onItem(AreaBean bean);
	}
	
}
