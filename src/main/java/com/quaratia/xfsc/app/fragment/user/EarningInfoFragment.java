/*
 * Shows a paged list of earning records, built like the commission list but with its own endpoint
 * and paging. Each resume rebuilds the listener, list and adapter and loads page 0. Refresh
 * reloads page 0, and load-more asks for pgnum + 1. pgnum moves to the requested page only when
 * the response has code 200. The callback reads state as it is when the response arrives.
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

//收益明细
public class EarningInfoFragment extends BaseFragment {
    private XListView xListView;
    private List<CommissionInfoBean> mData;
    private CommissionInfoAdapter mAdapter;
    /**
     * Mode: 0 for the first load, 1 for refresh, 2 for load more. Mode 2 appends rows; the other
     * modes replace them.
     */
    private int state;
    /**
     * Page of the last code-200 response, or 0 after firstLoad or a refresh resets it.
     */
    private int pgnum;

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
        // Same order as in the commission list: the view first, then the adapter that needs it,
        // then the load that needs both.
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
                // Page 0 in mode 1, so the result replaces the list.
                state = 1;
                pgnum = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                state = 2;
                // loadData requests the following page and pgnum only advances once it arrives.
                // After page 0 the next call sends 1.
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
        // Stale rows are cleared right away instead of waiting for the response.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData();
    }

    private void loadData(){
        // The page is worked out here. In mode 2 with pgnum 0 it sends 1. In modes 0 and 1 it
        // sends pgnum, which the caller has just set to 0.
        final int page = state == 2 ? pgnum + 1 : pgnum;
        AsyncHttpClientUtil.getInstance(mContext).earningInfo(page,new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    // Writes the raw response to standard output.
                    System.out.println("------------"+s);
                    JSONObject json = new JSONObject(s);
                    if(json.getInt("code")==200){
                        // pgnum advances only on success, so a failed load-more asks for the same
                        // page again next time.
                        pgnum = page;
                        String items = json.getJSONObject("data").getString("items");
                        Type type = new TypeToken<List<CommissionInfoBean>>(){}.getType();
                        List<CommissionInfoBean> temp = new Gson().fromJson(items,type);
                        // load more appends, anything else replaces the list
                        if(state != 2){
                            mData.clear();
                        }
                        mData.addAll(temp);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on JSON errors as well, ending the list's loading state and updating
                    // the empty view.
                    onComplete(xListView,state);
                    //空视图
                    AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mData.isEmpty());
                }
            }
        });
    }
}
