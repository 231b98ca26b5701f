/*
 * Feeds a pinned-header list of cities grouped under key headings, with one extra leading section
 * that holds no rows and only shows a fixed header. Every section index past zero is shifted back
 * by defSection to reach the matching CityBean, whose AreaBean list supplies that section's rows.
 * Headers and rows are new TextViews built on each call. Tapping a row passes its AreaBean to the
 * listener registered through setOnLocationListListener.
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
public class LocationListAdapter extends SectionedBaseAdapter {
	private List<CityBean> mData;
	private Context mContext;
	private LocationListListener OnLocationListListener;
	/**
	 * Number of sections placed before the data. With three CityBeans the list has four sections,
	 * and section 2 reads mData.get(1).
	 */
	private int defSection = 1;//片段头偏移量

	public LocationListAdapter(Context mContext, List<CityBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}
	
	@Override
	public int getCountForSection(int p) {
		// Section 0 is the extra leading section, so it has no rows. A null area list also counts
		// as zero rows.
		if(p==0){
			return 0;
		}else{
			List<AreaBean> list = mData.get(p-defSection).getList();
			return list == null ? 0 : list.size();
		}
	}

	@Override
	public Object getItem(int section, int position) {
		return mData.get(section-defSection).getList().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return mData.size()+defSection;
	}

	@Override
	public View getSectionHeaderView(int section, View view, ViewGroup parent) {
		// The recycled view argument is ignored, so each header is a new TextView styled from
		// scratch.
		view = new TextView(mContext);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		int pixel = ScreenUtil.getPixel(mContext, 5);
		view.setPadding(pixel*2,pixel,0,pixel);
		
		view.setBackgroundColor(Color.parseColor("#EEEEEE"));
		((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
		((TextView)view).setTextColor(Color.parseColor("#6A6A6A"));
		// Section 0 shows the fixed all-cities label, and every other section shows its city
		// group's key.
		if(section==0){
			((TextView)view).setText("全部城市");
		}else{
			((TextView)view).setText(mData.get(section-defSection).getKey());
		}
		return view;
	}

	@Override
	public View getItemView(final int section, final int position, View view, ViewGroup parent) {
		view = new TextView(mContext);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		int pixel = ScreenUtil.getPixel(mContext, 10);
		int pixel1 = ScreenUtil.getPixel(mContext, 6);
		view.setPadding(pixel,pixel1,0,pixel1);
		view.setBackgroundResource(android.R.color.white);
		((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		final AreaBean bean = mData.get(section-defSection).getList().get(position);
		((TextView)view).setText(bean.getTitle());
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is called directly, so it has to be registered before rows can be
				// tapped.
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
		
		/**
		 * 选择头部的热门城市
		 */
		LocationHotAdapter.LocationHotListener onHotItem();
	}
	
}
