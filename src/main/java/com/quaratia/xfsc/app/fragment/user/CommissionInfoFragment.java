/*
 * Shows a paged list of commission records. Each time the fragment resumes, it rebuilds the list
 * view listener, the list and the adapter, then loads page 0. Pull-to-refresh reloads page 0, and
 * load-more asks for the page after the last one that came back with code 200. Every request fixes
 * its page and mode when it is sent, so a later change to pgnum or state does not affect how its
 * response is applied. Each success callback ends the list's loading state and shows or hides the
 * empty view.
 */
package com.quaratia.xfsc.app.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.adapter.user.CommissionInfoAdapter;
import com.quaratia.xfsc.app.bean.CommissionInfoBean;
import com.quaratia.xfsc.app.fragment.BaseFragment;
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
 * 佣金收益
 */
public class CommissionInfoFragment extends BaseFragment{
        private XListView xListView;
        private List<CommissionInfoBean> mData;
        private CommissionInfoAdapter mAdapter;
        /**
         * Request mode: 0 for the first load, 1 for refresh, 2 for load more. Only mode 2 appends
         * rows, and the mode is also handed to onComplete.
         */
        private int state;
        /**
         * Page that the next loadData call will send. firstLoad, onRefresh and onLoadMore set it
         * just before they call loadData.
         */
        private int pgnum;
        /**
         * Page index of the last request that returned code 200.
         */
        private int loadedPgnum;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.layout_fragment_commission_info,null);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            // The order matters. initDatas needs xListView from initView, and firstLoad needs
            // mData and mAdapter from initDatas. Because this runs on every resume, the list is
            // rebuilt and reloaded from page 0 each time.
            initView();
            initDatas();
            firstLoad();
        }
        @Override
        protected void initView() {
            xListView = (XListView)findViewById(R.id.xlistview);
            xListView.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    // Mode 1 with page 0 makes the response replace the whole list.
                    state = 1;
                    pgnum = 0;
                    loadData();
                }

                @Override
                public void onLoadMore() {
                    state = 2;
                    // Set to the page after the last one loaded, so loadData asks for the next
                    // page. After the first page, 0 becomes 1.
                    pgnum = loadedPgnum + 1;
                    loadData();
                }
            });
        }

        @Override
        protected void initDatas() {
            mData = new ArrayList<>();
            mAdapter = new CommissionInfoAdapter(mContext,mData);
            xListView.setAdapter(mAdapter);
        }

        private void firstLoad(){
            pgnum = 0;
            state = 0;
            // Old rows are cleared and the adapter is told at once, so they disappear before the
            // request returns.
            mData.clear();
            mAdapter.notifyDataSetChanged();
            xListView.fisrtRefresh();
            loadData();
        }

        private void loadData(){
            // pgnum and state are both read when the call is made.
            final int page = pgnum;
            final int reqState = state;
            // Example: page 0 is loaded, then load more sends page 1 and appends it. A refresh
            // then sends 0 again and replaces the list.
            AsyncHttpClientUtil.getInstance(mContext).commissionInfo(page,new DefaultAsyncCallback(mContext){
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        JSONObject json = new JSONObject(s);
                        // Any other code leaves the rows and loadedPgnum as they were, but the
                        // finally block still runs.
                        if(json.getInt("code")==200){
                            String items = json.getJSONObject("data").getString("items");
                            Type type = new TypeToken<List<CommissionInfoBean>>(){}.getType();
                            List<CommissionInfoBean> temp = new Gson().fromJson(items,type);
                            // load more appends, anything else replaces the list
                            if(reqState != 2){
                                mData.clear();
                            }
                            // loadedPgnum is updated only here. A load-more request that fails is
                            // therefore sent again for the same page on the next onLoadMore.
                            loadedPgnum = page;
                            mData.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // This runs after a JSON error too, so the list always leaves its refresh
                        // or load-more state and the empty view matches the current rows.
                        onComplete(xListView,reqState);
                        //空视图
                        AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mData.isEmpty());
                    }
                }
            });
        }
    }
