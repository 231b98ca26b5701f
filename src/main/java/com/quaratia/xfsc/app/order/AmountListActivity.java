/*
 * Shows a paged list of point records for the kind given by the "TYPE" intent extra, loaded
 * through LoadPointList and drawn by AmountListAdapter in an XListView. onCreate builds the views
 * and then calls firstLoad. Pull-to-refresh and load-more set the shared state and pgnum fields
 * before calling loadData. The response callback reads those same fields to choose between
 * replacing and appending rows, and to undo a failed page step. Tapping a row opens
 * UnderLineDetailActivity with that record's oid and type.
 */
package com.quaratia.xfsc.app.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.order.adapter.AmountListAdapter;
import com.quaratia.xfsc.app.order.bean.PointBean;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AmountListActivity extends BaseActivity {

    private XListView xListView;
    private List<PointBean> mListData;
    private AmountListAdapter mAdapter;
    /**
     * Request mode read by the callbacks and doRes when the response arrives: 0 first load, 1
     * refresh, 2 load more. It must be set before loadData is called.
     */
    private int state;
    /**
     * Zero-based page index, sent to the server as a string.
     */
    private int pgnum;
    private String type;//1 赠送权，其他 基点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amount_list);
        type = getIntent().getStringExtra("TYPE");
        initNav("1".equals(type) ? "赠送权明细" : "基点明细");
        initView();
        initDatas();
        // Runs after initView because it uses mAdapter and xListView.
        firstLoad();
    }

    @Override
    protected void initView() {
        xListView = (XListView) findViewById(R.id.xlistview);
        mListData = new ArrayList<>();
        mAdapter = new AmountListAdapter(mContext,mListData,type);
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
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions sit one above mListData indices, so position 1 opens the first
                // record.
                startActivity(new Intent(AmountListActivity.this,UnderLineDetailActivity.class)
                        .putExtra("OID", mListData.get(position-1).getOid()).putExtra("TYPE", mListData.get(position-1).getType()));
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    private void firstLoad() {
        pgnum = 0;
        state = 0;
        mAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData();
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).LoadPointList(type,pgnum+"",new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("-----------" + s);
                doRes(s);
                onComplete(xListView,state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mListData.isEmpty());
            }

            @Override
            public void onFail(int i, String s) {
                super.onFail(i, s);
                // Only a failed load-more undoes its page step, so the next load-more retries the
                // same page. For example, pgnum 2 becomes 3 in onLoadMore and returns to 2 here.
                // The pgnum > 0 check keeps it from going negative.
                if (state == 2 && pgnum > 0) {
                    pgnum--;
                }
                onComplete(xListView,state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mListData.isEmpty());
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // Only the first load (state 0) waits one second when the request start is
                // reported.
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
            // Any other code leaves the list as it was.
            if(response.getInt("code")==200){
                int pagesize =response.getJSONObject("data").getInt("pageSize");
                String items = response.getJSONObject("data").getString("items");
                Type type = new TypeToken<List<PointBean>>(){}.getType();
                List<PointBean> tempList = new Gson().fromJson(items,type);
                // First load and refresh replace the rows; load-more appends.
                if(state!=2){
                    mListData.clear();
                }
                mListData.addAll(tempList);
                // A full page means more may follow: with pageSize 10, ten items keep load-more on
                // and seven turn it off.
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
