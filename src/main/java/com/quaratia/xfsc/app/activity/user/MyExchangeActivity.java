/*
 * Lists the user's point-exchange orders in a paged, pull-to-refresh list and opens an order's
 * detail on tap. pgnm holds the page number and state holds the kind of load: 1 for a refresh from
 * page 0, 2 for a load-more of the next page. loadData sends the request for pgnm. doRes then
 * parses the reply into mData, either replacing it or appending to it, and decides whether
 * load-more stays enabled. A load-more that fails or returns a non-200 code rolls pgnm back, so
 * the same page is requested again next time.
 */
package com.quaratia.xfsc.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.user.MyExchangeAdapter;
import com.quaratia.xfsc.app.bean.PointOrderListBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 我的兑换
 */
public class MyExchangeActivity extends BaseActivity {
    private XListView xListView;
    /**
     * The list shown by mAdapter. It is cleared on a refresh and appended to on a load-more.
     */
    private List<PointOrderListBean> mData;
    private MyExchangeAdapter mAdapter;
    /**
     * 页码
     */
    private int pgnm;
    /**
     * 加载状态
     */
    private int state;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exchange);
        initNav("我的兑换");
        // initView must run before initDatas, because initDatas sets the adapter on the xListView
        // that initView looks up.
        initView();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded from page 0 on every resume, so returning from an order detail
        // shows fresh data.
        firstLoad();
    }

    private void firstLoad() {
        pgnm = 0;
        state = 1;
        loadData();
    }

    @Override
    protected void initView() {
        xListView = (XListView) findViewById(R.id.xlistview);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                pgnm = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                state = 2;
                pgnm++;
                loadData();
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent= AppIntent.getMyExchangeOrderDetailActivity(mContext);
                // The click position is reduced by one before indexing mData, so position 1 reads
                // mData.get(0).
                intent.putExtra(MyExchangeOrderDetailActivity.KEY_OID, mData.get(position-1).getOid());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        mData = new ArrayList<PointOrderListBean>();
        mAdapter = new MyExchangeAdapter(mContext, mData);
        xListView.setAdapter(mAdapter);
    }
    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).orderListPoints(pgnm, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doRes(response);
                onComplete(xListView, state);
                // The empty view is shown or hidden from mData after each load, whether it
                // succeeded or failed.
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void onFail(int statusCode, String response) {
                super.onFail(statusCode, response);
                // A failed load-more undoes the pgnm++ from onLoadMore. Example: page 3 fails,
                // pgnm goes back to 2, and the next pull asks for 3 again.
                if (state == 2) {
                    pgnm--;
                }
                onComplete(xListView, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }


            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // The one-second pause applies only while state is 0. Refresh and load-more set
                // state to 1 or 2 before calling loadData.
                if (state == 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only a code of 200 changes the list. Any other code, or a JSON parse error, leaves mData
     * untouched and rolls back the page of a load-more.
     */
    private void doRes(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") == 200) {
                JSONObject data = json.getJSONObject("data");

                String items = data.getString("items");
                int pagesize = data.getInt("pageSize");

                Type typeOfT = new TypeToken<List<PointOrderListBean>>() {}.getType();
                List<PointOrderListBean> temp = new Gson().fromJson(items, typeOfT);
                // A refresh (state 1) replaces the list. A load-more (state 2) keeps the rows
                // already loaded.
                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(temp);

                // A full page means more may follow. Example: with pageSize 10, 10 items keep
                // load-more on, and 7 items turn it off.
                if (temp.size() >= pagesize) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }

                mAdapter.notifyDataSetChanged();
            } else if (state == 2) {
                pgnm--;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (state == 2) {
                pgnm--;
            }
        }
    }
}
