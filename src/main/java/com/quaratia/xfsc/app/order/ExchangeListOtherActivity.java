/*
 * Lists withdrawal records requested from withdrawInfo with type 1, together with two server-sent
 * tip texts. The apply button opens the withdraw screen with KEY_TYPE 1. onResume reloads page 0
 * as a refresh each time the screen is shown, including the first time, so returning from the
 * withdraw screen shows current records and tips. Pull-to-refresh and load-more write state and
 * pgnum before loadData. The response handlers read them back to decide between replacing and
 * appending rows, and whether to step the page back after a failure.
 */
package com.quaratia.xfsc.app.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.order.adapter.ExchangeAdapter;
import com.quaratia.xfsc.app.order.bean.ExchangeBean;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事业积分提现列表
 */
public class ExchangeListOtherActivity extends BaseActivity {
    private XListView xListView;
    private List<ExchangeBean> mListData;
    private ExchangeAdapter mAdapter;
    /**
     * Mode of the pending request: 0 first load, 1 refresh, 2 load more.
     */
    private int state;
    /**
     * Zero-based page sent with each request; load-more raises it before the call.
     */
    private int pgnum;
    private TextView tv_tip1,tv_tip2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_list);
        initNav("事业积分提现");
        initView();
    }

    @Override
    protected void initView() {
        tv_tip1 = (TextView) findViewById(R.id.tv_tip1);
        tv_tip2 = (TextView) findViewById(R.id.tv_tip2);
        xListView = (XListView) findViewById(R.id.xlistview);
        mListData = new ArrayList<>();
        mAdapter = new ExchangeAdapter(mContext,mListData);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                pgnum = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                state = 2;
                pgnum++;
                loadData();
            }
        });
        xListView.setAdapter(mAdapter);

        findViewById(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // KEY_TYPE 1 matches the type passed to withdrawInfo here.
                startActivity(AppIntent.getMyWithdrawActivity(mContext).putExtra(
                        "KEY_TYPE", 1));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDatas();
    }

    @Override
    protected void initDatas() {
        // Refresh mode from page 0, so doRes clears old rows before adding the new ones.
        state = 1;
        pgnum = 0;
        loadData();
    }

    // 第一次进入
    private void firstLoad() {

        pgnum = 0;
        // With state 0, sendStartMessage pauses for one second.
        state = 0;
        mAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData();
    }
    private void loadData() {
        // Page number first, then the list type 1.
        AsyncHttpClientUtil.getInstance(mContext).withdrawInfo(pgnum,1,new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("---------" + s);
                doRes(s);
                onComplete(xListView,state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mListData.isEmpty());
            }

            @Override
            public void onFail(int i, String s) {
                super.onFail(i, s);
                // Only load-more failures step back: pgnum 3 after onLoadMore falls to 2, and the
                // next load-more asks for 3 again.
                if (state == 2) {
                    pgnum--;
                }
                onComplete(xListView,state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mListData.isEmpty());
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                if(state==0){
                    try{
                        Thread.sleep(1000);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    protected void doRes(String object) {
        try{
            JSONObject response = new JSONObject(object);
            // Other codes change neither the tips nor the list.
            if(response.getInt("code")==200){
                int pagesize =response.getJSONObject("data").getInt("pageSize");
                JSONObject jsonObject = response.getJSONObject("data");
                // Tips are applied before the items are read, so a later parse error leaves the
                // new tips in place.
                tv_tip1.setText(jsonObject.getString("tips1"));
                tv_tip2.setText(jsonObject.getString("tips2"));
                String items =jsonObject.getString("items");
                Type type = new TypeToken<List<ExchangeBean>>(){}.getType();
                List<ExchangeBean> tempList = new Gson().fromJson(items,type);
                if(state!=2){
                    mListData.clear();
                }
                mListData.addAll(tempList);
                // With pageSize 10, ten items returned keep load-more on, while fewer, say six,
                // turn it off.
                if (tempList.size() >= pagesize) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

    }
}
