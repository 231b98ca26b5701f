/*
 * Shows the user's points. Four tabs each pick a points type, and its records page through an
 * XListView with pull-to-refresh and load-more. Each request sends pgnum and type to
 * LoadPointsList. doRes fills the four totals and then replaces or appends rows according to
 * state, keeping load-more on while fewer rows are shown than the server's total. Switching tabs
 * or refreshing starts again at page 0.
 */
package com.quaratia.xfsc.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.user.BalanceListAdapter;
import com.quaratia.xfsc.app.bean.BalanceListBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额界面
 */
public class AccountBalanceActivity extends BaseActivity {
    private TextView tv_content,tv_content1,tv_content2,tv_content3,tv_content4;
    private TextView  tv_type1,tv_type2,tv_type3,tv_type4;
    private View  view_tab1,view_tab2,view_tab3,view_tab4;
    
    private XListView xListView;
    /**
     * pgnum is the zero-based page to request. type is the points category sent to the server: 1,
     * 2, 3 or 5, one per tab. state is 1 for a refresh and 2 for load-more, which tells doRes
     * whether to replace or append.
     */
    private int pgnum, type=1,state;
    private BalanceListAdapter mAdapter;
    private List<BalanceListBean.BalanceItemsBean> mListData;
    private BalanceListBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        initNav("我的积分");
        initView();
        initDatas();
    }

    @Override
    protected void initView() {
    	tv_content = (TextView) findViewById(R.id.tv_content);
    	tv_content1 = (TextView) findViewById(R.id.tv_content1);
    	tv_content2 = (TextView) findViewById(R.id.tv_content2);
    	tv_content3 = (TextView) findViewById(R.id.tv_content3);
    	tv_content4 = (TextView) findViewById(R.id.tv_content4);
        tv_type1 = (TextView) findViewById(R.id.tv_type1);
        tv_type2 = (TextView) findViewById(R.id.tv_type2);
        tv_type3 = (TextView) findViewById(R.id.tv_type3);
        tv_type4 = (TextView) findViewById(R.id.tv_type4);
        
        view_tab1 = findViewById(R.id.view_tab1);
        view_tab2 = findViewById(R.id.view_tab2);
        view_tab3 = findViewById(R.id.view_tab3);
        view_tab4 = findViewById(R.id.view_tab4);
        
        xListView = (XListView) findViewById(R.id.xlistview);

		// doRes changes mListData in place and never reassigns it, then calls
		// notifyDataSetChanged.
		mData = new BalanceListBean();
		mListData = new ArrayList<>();
		mAdapter = new BalanceListAdapter(mContext, mListData);

		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				pgnum = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				// Asks for the next page before the result is known; onFail steps pgnum back.
				state = 2;
				pgnum++;
				loadData();
			}
		});
		xListView.setAdapter(mAdapter);
		setDefault();
		
        // Tab 1 starts highlighted to match the initial type of 1.
        tv_type1.setSelected(true);
        tv_content1.setSelected(true);
        view_tab1.setVisibility(View.VISIBLE);

        findViewById(R.id.ll_tab1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                setDefault();
                tv_type1.setSelected(true);
                tv_content1.setSelected(true);
                view_tab1.setVisibility(View.VISIBLE);
                initDatas();
            }
        });
        findViewById(R.id.ll_tab2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                setDefault();
                tv_type2.setSelected(true);
                tv_content2.setSelected(true);
                view_tab2.setVisibility(View.VISIBLE);
                initDatas();
            }
        });
        findViewById(R.id.ll_tab3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                setDefault();
                tv_type3.setSelected(true);
                tv_content3.setSelected(true);
                view_tab3.setVisibility(View.VISIBLE);
                initDatas();
            }
        });
        findViewById(R.id.ll_tab4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fourth tab requests type 5, not 4.
                type = 5;
                setDefault();
                tv_type4.setSelected(true);
                tv_content4.setSelected(true);
                view_tab4.setVisibility(View.VISIBLE);
                initDatas();
            }
        });
    }

    @Override
    protected void initDatas() {
    	pgnum = 0;
		state = 1;
    	loadData();
    }
    /**
     * Clears the highlight and hides the indicator on all four tabs; callers then mark only the
     * chosen one.
     */
    private void setDefault(){
        tv_type1.setSelected(false);
        tv_type2.setSelected(false);
        tv_type3.setSelected(false);
        tv_type4.setSelected(false);
        tv_content1.setSelected(false);
        tv_content2.setSelected(false);
        tv_content3.setSelected(false);
        tv_content4.setSelected(false);
        view_tab1.setVisibility(View.INVISIBLE);
        view_tab2.setVisibility(View.INVISIBLE);
        view_tab3.setVisibility(View.INVISIBLE);
        view_tab4.setVisibility(View.INVISIBLE);
        
    }
	private void loadData() {

		AsyncHttpClientUtil.getInstance(mContext).LoadPointsList(pgnum,type, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				doRes(response);
				// Hands xListView and state to the inherited onComplete, then shows the empty view
				// when no rows remain.
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mListData.isEmpty());
			}

			@Override
			public void onFail(int code, String response) {
				super.onFail(code, response);
				// Rolls back a failed load-more so the next one retries the same page: if page 2
				// fails, pgnum drops to 1 and the next onLoadMore asks for 2 again.
				if (state == 2 && pgnum > 0) {
					pgnum--;
				}
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mListData.isEmpty());
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();

				// A request made while state is 0 holds the calling thread for one second.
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
	protected void doRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if(json.getInt("code") == 200){
				String data = json.getString("data");
				// The data object is read twice: Gson parses it into mData for the items, and the
				// four totals are read straight from the JSON.
				mData = new Gson().fromJson(data, BalanceListBean.class);
				
				
				tv_content1.setText(json.getJSONObject("data").getString("rechargePoints"));
				tv_content2.setText(json.getJSONObject("data").getString("commisionPoints"));
				tv_content3.setText(json.getJSONObject("data").getString("userpoints"));
				tv_content4.setText(json.getJSONObject("data").getString("signPoints"));
				
				
				List<BalanceListBean.BalanceItemsBean> temp = mData.getItems();

				// A refresh replaces the rows; load-more appends to them.
				if (state != 2) {
					mListData.clear();
				}
				
				mListData.addAll(temp);
				// Load-more stays on while the rows shown are below total. With total 25 and 20
				// rows it stays on, and once 25 rows are shown it turns off.
				int total = json.getJSONObject("data").getInt("total");
				if (mListData.size() < total) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// An error code empties the list on a refresh but keeps already loaded rows after
				// a failed load-more.
				if (state != 2) {
					mListData.clear();
					mAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
