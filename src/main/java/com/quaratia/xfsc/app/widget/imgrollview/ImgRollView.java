/*
 * Image banner: a ViewPager backed by ImgRollAdapter over a list of strings, with a row of dot
 * indicators below it. From construction, a Timer from TimerManger ticks every ROLL_DELAY ms. Each
 * tick posts a message to mHandler, which advances index, wraps it to 0 and pages forward.
 * onPageSelected then moves the highlighted dot from preIndex to the new page. updateData replaces
 * the list, resets every index and rebuilds the dots. The item click listener is only stored here
 * and handed out through its getter.
 */
package com.quaratia.xfsc.app.widget.imgrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.manager.TimerManger;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ImgRollView extends RelativeLayout{
	
	private final long ROLL_DELAY = 3000; //自动轮播间隔时间
	private LinearLayout mIndicatorView ; //指示器容器
	private int currentIndex; //当前指标号
	private List<View> indicators ;
	private int padding;
	private int wh;
	/**
	 * The dot currently highlighted, so onPageSelected can reset it before highlighting the new
	 * one.
	 */
	private int preIndex;
	private int selectRes = R.drawable.img_select_icon;
	private int unSelectRes = R.drawable.img_unselect_icon;
	private ViewPager mViewPager;
	private ImgRollAdapter mAdapter;
	private boolean isAutoRoll = true;
	private List<String> mData;
	private OnItemClickLisener mListener;
	
	public ImgRollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.imgrollview, this,true);
		init();
	}

	public ImgRollView(Context context, AttributeSet attrs) {
       super(context, attrs);
       LayoutInflater.from(context).inflate(R.layout.imgrollview, this,true);
       init();
	}

	public ImgRollView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.imgrollview, this,true);
        init();
	}
	
	private void init(){

		indicators = new ArrayList<View>();
		padding = ScreenUtil.getPixel(getContext(), 1);
		wh = ScreenUtil.getPixel(getContext(), 5);
		initViews();
		
		initData();
	}
	
	private void initViews(){
		
		mIndicatorView  = (LinearLayout) findViewById(R.id.contanierIndicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
	    
		mData = new ArrayList<String>();
		mAdapter = new ImgRollAdapter(this,getContext(),mData);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// Assumes there is a dot for every page; initIndicators builds one per data entry.
				indicators.get(preIndex).setBackgroundResource(unSelectRes);
				preIndex = currentIndex ;
				indicators.get(currentIndex).setBackgroundResource(selectRes);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.i("onPageScrolled", "-"+position + "-" +positionOffset);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				Log.i("onPageScrollStateChanged", "-"+state);
			}
		});
		
	}
	
	private void initIndicators(){
		mIndicatorView.removeAllViews();
		indicators.clear();
		for (int i = 0; i < mData.size(); i++) {
			View v = createIndicator();
			indicators.add(v);
			mIndicatorView.addView(v);
			v.setBackgroundResource(unSelectRes);
		}
		// Called after the indexes are reset to 0, so the first dot is highlighted.
		if(indicators.size() > 0)
			indicators.get(currentIndex).setBackgroundResource(selectRes);
	}
	
	/**
	 * Only dots drawn after this call use the new drawable; existing dots change at the next page
	 * change or data update.
	 */
	public void setSelectRes(int selectRes){
		this.selectRes = selectRes;
	}
	
	public void setUnSelectRes(int unSelectRes){
		this.unSelectRes = unSelectRes;
	}
	
	/**
	 * With false, ticks still arrive but the handler ignores them.
	 */
	public void setAutoRoll(boolean flag){
		isAutoRoll = flag;
	}
	
	private View createIndicator(){
		TextView tv = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
		lp.leftMargin = padding;
		lp.rightMargin = padding;
		tv.setLayoutParams(lp);
		return tv;
	}
	
	private void initData(){
		currentIndex = 0;
		setRollAnim();
	}
	
	private void setRollAnim(){
		Timer timer = TimerManger.getInstance().createTimer();
		// A delay of 0 means the first tick comes at once. With empty data it only wraps index to
		// 0 and sets item 0.
		timer.schedule(new RollTimer(), 0, ROLL_DELAY);
	}
	
	/**
	 * Next page for auto-roll, kept apart from currentIndex; swipes do not update it. With 3 pages
	 * and index 2, the next tick makes it 3, which wraps to 0.
	 */
	int index = 0;
	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so ViewPager updates
	 * run there and not on the Timer thread.
	 */
	@SuppressLint("HandlerLeak") Handler mHandler=new Handler(){  
		    @Override  
		    public void handleMessage(Message msg){    
		        super.handleMessage(msg);   
		        if(isAutoRoll){
		        	index ++;
		        	if(index >= mData.size()){
		        		index = 0;
		        	}
		        	
		        	mViewPager.setCurrentItem(index, true);
		        }
		    }
	};
	
	private class RollTimer extends TimerTask{

		@Override
		public void run() {
			// The message carries nothing; it only wakes the handler.
			mHandler.sendEmptyMessage(0);
		}
		
	}
	
	public void updateData(List<String> data){
		// Null or empty data is ignored, and the old pages stay.
		if(data != null && data.size()> 0){
			index = 0;
			currentIndex = 0;
			preIndex = 0;
			mData.clear();
			mData.addAll(data);
			// Dots are rebuilt before the adapter is notified, so onPageSelected finds a dot for
			// every page.
			initIndicators();
			mAdapter.notifyDataSetChanged();
			mViewPager.setCurrentItem(currentIndex, true);
		}
	}
	
	public interface OnItemClickLisener{
		public void onItemClick(int position);
	}
	
    public void setOnItemClickLisener(OnItemClickLisener lisener){
    	mListener = lisener;
    }
    
    public OnItemClickLisener getOnItemClickLisener(){
    	return mListener;
    }

}
