/*
 * Shows a three-page intro slider with a row of dot indicators, one dot per page. onCreate calls
 * initDatas first to size the dots, then initView to build the pages, then initIndicators, which
 * needs both the pages and the sizes. Once the last page has been selected, tapping it goes to the
 * main screen when MyApp.cid is set. Otherwise it asks the server for the located city, stores it,
 * and goes to the main screen or the location picker depending on whether a city id was found.
 */
package com.quaratia.xfsc.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.adapter.SildAdapter;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideActivity extends BaseActivity {

    private ViewPager mViewPager;
    private SildAdapter mAdapter;
    /**
     * Page views shown by the pager; their count also sets how many dots are made.
     */
    private List<View> mData=new ArrayList<View>();

    private LinearLayout mIndicatorView;

    private List<View> indicators;

    /**
     * Gap on each side of a dot, from ScreenUtil.getPixel with 1.
     */
    private int padding;
    /**
     * Width and height of each square dot, from ScreenUtil.getPixel with 5.
     */
    private int wh;
    /**
     * Page whose dot is currently highlighted, so the next selection can reset it.
     */
    private int preIndex;
    private int currentIndex;
    private int selectRes=R.drawable.img_select_icon;
    private int unSelectRes=R.drawable.img_unselect_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide);
        initDatas();
        initView();
        initIndicators();
    }


    @Override
    protected void initView() {
        mIndicatorView=(LinearLayout)findViewById(R.id.contanierIndicator);
        mViewPager=(ViewPager)findViewById(R.id.viewpager);
        final View view1=new View(mContext);
        final View view2=new View(mContext);
        final View view3=new View(mContext);
        view1.setBackgroundResource(R.drawable.slide1_img);
        view2.setBackgroundResource(R.drawable.slide2_img);
        view3.setBackgroundResource(R.drawable.slide3_img);
        mData.add(view1);
        mData.add(view2);
        mData.add(view3);
        mAdapter=new SildAdapter(mData);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex=position;
                // indicators is filled in initIndicators, which runs before any page can be
                // selected.
                indicators.get(preIndex).setBackgroundResource(unSelectRes);
                preIndex=currentIndex;
                indicators.get(currentIndex).setBackgroundResource(selectRes);

                // The last page reacts to taps only after it has been selected once; selecting it
                // again just sets the same listener again.
                if(position==mData.size()-1){
                    view3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty MyApp.cid means no city is known yet, so one is requested
                            // from the server first.
                            if(TextUtil.isEmpty(MyApp.cid)){
                                loadCity();
                            }else{
                                startActivity(AppIntent.getMainActivity(mContext));
                                finish();
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void initDatas() {
        indicators=new ArrayList<View>();
        padding= ScreenUtil.getPixel(mContext,1);
        wh= ScreenUtil.getPixel(mContext,5);
    }


    private void initIndicators() {
        mIndicatorView.removeAllViews();
        indicators.clear();
        // One dot per page: three pages give three wh-by-wh dots, each with padding on both sides.
        for (int i=0;i<mData.size();i++){
            View v=createIndicator();
            indicators.add(v);
            mIndicatorView.addView(v);
            v.setBackgroundResource(unSelectRes);
        }
        // Guards the empty case; currentIndex is 0 at start, so the first dot is highlighted.
        if(indicators.size()>0){
            indicators.get(currentIndex).setBackgroundResource(selectRes);
        }
    }

    private View createIndicator(){
        TextView tv=new TextView(mContext);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(wh,wh);
        lp.leftMargin=padding;
        lp.rightMargin=padding;
        tv.setLayoutParams(lp);
        return tv;
    }



    private void loadCity(){
        AsyncHttpClientUtil.getInstance(mContext).loadlocationCity(new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jb=new JSONObject(t);
                    if(jb.getInt("code")==200){
                        // cid is read from the top level of the response, not from a "data"
                        // object.
                        String cid=jb.getString("cid");
                        SharedPreferencesUtil.write(mContext,"CID_KEY",cid);
                        SharedPreferencesUtil.write(mContext,"CITY_NAME",MyApp.city_name);
                        MyApp.cid=cid;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // Runs after success, non-200 and parse errors alike; it goes to the main
                    // screen only if MyApp.cid is set by now, otherwise to the location screen.
                    Intent intent=null;
                    if(TextUtil.isEmpty(MyApp.cid)){
                        intent=AppIntent.getLocationActivity(mContext);
                    }else{
                        intent=AppIntent.getMainActivity(mContext);
                    }
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFail(int  errorNo, String strMsg) {
                super.onFail(errorNo, strMsg);
                Intent locationIntent = AppIntent.getLocationActivity(mContext);
                startActivity(locationIntent);
                finish();
            }
        });

    }

}
