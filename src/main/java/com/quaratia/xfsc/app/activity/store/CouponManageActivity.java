/*
 * Lists the shop's promotions in a paged pull-to-refresh list, lets the user select and delete
 * them, and opens the edit screen to add or change one. Every resume restarts from page 0 through
 * firstLoad. Refresh, load-more and the reload after a delete all issue requests through loadData,
 * whose successful responses are parsed by doRes. The fields state and pgnm are shared between the
 * code that starts a request and its callbacks. state records which kind of load is in flight, so
 * the callbacks know whether to replace or append rows and whether to step the page back. The edit
 * toggle in the navigation bar switches the adapter's choose mode and swaps the bottom buttons.
 */
package com.quaratia.xfsc.app.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.store.CouponManageAdapter;
import com.quaratia.xfsc.app.bean.PromotionListBean;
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
 * 优惠管理
 */
public class CouponManageActivity extends BaseActivity {

    private XListView xlistview;
    private CouponManageAdapter mAdapter;
    private List<PromotionListBean> mData;
    /**
     * Kind of load in flight: 0 first load, 1 pull refresh, 2 load more. It is read back by the
     * callbacks of loadData and by doRes.
     */
    private int state;
    /**
     * Zero-based page index sent with each list request; only load more advances it.
     */
    private int pgnm = 0;

    /**
     * Flips on each tap of the select-all button and picks whether that tap adds or removes the
     * loaded ids.
     */
    private boolean isSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_coupon);
        initNav2("优惠管理", true, true);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 0 each time the screen resumes, including on return from the edit
        // screen.
        initDatas();
    }

    @Override
    protected void initView() {
        mData = new ArrayList<>();
        mAdapter = new CouponManageAdapter(mContext, mData);
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setAdapter(mAdapter);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 0, and with state 1 doRes replaces the rows instead of
                // appending.
                pgnm = 0;
                state = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                state = 2;
                // The page is advanced before the request, and the failure paths step it back so a
                // retry asks for the same page.
                pgnm++;
                loadData();
            }
        });

        findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String promotionIds = "";
                List<String> list = mAdapter.getChooseData();
                if (list.size() == 0) {
                    Toast.makeText(mContext, "请至少选择一个商品", Toast.LENGTH_SHORT).show();
                } else {
                    // Joins the chosen ids with a trailing comma, e.g. ids "3" and "5" give
                    // "3,5,".
                    for (String i : list) {
                        promotionIds += i + ",";
                    }
                    // The selection is emptied before the delete request; the list is then
                    // reloaded from page 0 whatever the server answers.
                    list.clear();
                    loadDetale(promotionIds);
                }
            }
        });

        findViewById(R.id.selectAll_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = mAdapter.getChooseData();
                // Toggles between adding every loaded promotion id not yet chosen to the adapter's
                // selection and removing each.
                if (isSelected) {
                    findViewById(R.id.chooseBtn_small).setSelected(false);
                    for (int i = 0; i < mData.size(); i++) {
                        list.remove(mData.get(i).getPromotionId());
                    }
                    mAdapter.notifyDataSetChanged();
                    isSelected = false;
                } else {
                    findViewById(R.id.chooseBtn_small).setSelected(true);
                    for (int i = 0; i < mData.size(); i++) {
                        if (!list.contains(mData.get(i).getPromotionId())) list.add(mData.get(i).getPromotionId());
                    }
                    mAdapter.notifyDataSetChanged();
                    isSelected = true;
                }

            }
        });
        findViewById(R.id.release_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getEditPromotionActivity(mContext);
                // The release button passes status 1 and no id, whereas onEdit passes status 2
                // together with the promotion id.
                intent.putExtra("KEY_STATUS", 1);
                startActivity(intent);
            }
        });
        mAdapter.setCouponMangerListener(new CouponManageAdapter.CouponMangerListener() {
            @Override
            public void onEdit(PromotionListBean bean) {
                Intent intent = AppIntent.getEditPromotionActivity(mContext);
                intent.putExtra("KEY_STATUS", 2);
                intent.putExtra("KEY_ID", bean.getPromotionId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initDatas() {
        firstLoad();
    }

    private void firstLoad() {
        pgnm = 0;
        // State 0 is not 2, so doRes clears mData, and a failure never rolls the page back.
        state = 0;
        xlistview.fisrtRefresh();
        // Empties the visible list before the request so earlier rows are not shown while loading.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    protected void setRightBtnClick(boolean isClick, TextView tv) {
        super.setRightBtnClick(isClick, tv);
        // When isClick is true the button reads 完成, the adapter shows its choose state, and the
        // delete bar replaces the release button.
        tv.setText(isClick ? "完成" : "编辑");
        mAdapter.ShowChoose(isClick);
        ShowButtomBtn(isClick);
    }

    private void ShowButtomBtn(boolean isShow) {
        // The release button and the edit bar are always opposite: one VISIBLE, the other GONE.
        findViewById(R.id.release_shop).setVisibility(isShow ? View.GONE : View.VISIBLE);
        findViewById(R.id.edit_v).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void loadData() {
        // On success the result goes to doRes, and on failure to onFail; both end with onComplete
        // and the empty-view toggle.
        AsyncHttpClientUtil.getInstance(mContext).loadPromotionList(pgnm, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                doRes(res);
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                try {
                    // Holds the start notification for one second before returning.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorNo, String strMsg) {
                // Undoes the increment from onLoadMore so the page is not skipped; the pgnm > 0
                // check keeps it from going below zero.
                if (state == 2 && pgnm > 0) pgnm--;
                onComplete(xlistview, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
            }
        });
    }

    private void doRes(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.getInt("code") == 200) {
                JSONObject json = new JSONObject(jsonObject.getString("data"));
                // The response's total field is the threshold used below to decide whether more
                // pages can be loaded.
                int pagesize = json.getInt("total");
                String items = json.getString("items");
                Type type = new TypeToken<List<PromotionListBean>>() {
                }.getType();
                List<PromotionListBean> temp = new Gson().fromJson(items, type);
                // Only load more appends; a first load or refresh replaces the current rows.
                if (state != 2)
                    mData.clear();
                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();
                // Load more is enabled only when this page holds at least total items, e.g. with
                // total 10, a page of 10 enables it and a page of 7 disables it.
                if (temp.size() >= pagesize)
                    xlistview.setPullLoadEnable(true);
                else xlistview.setPullLoadEnable(false);
            } else {
                // A non-200 code during load more rolls the page back just as onFail does.
                if (state == 2 && pgnm > 0) pgnm--;
                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Running in finally, this also ends the list's loading state after a JSONException,
            // and the empty view follows mData.
            onComplete(xlistview, state);
            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
        }
    }

    /**
     * 删除优惠券
     */

    private void loadDetale(String promotionIds) {
        AsyncHttpClientUtil.getInstance(mContext).deletePromotion(promotionIds, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.getInt("code") == 200) {
                        Toast.makeText(mContext, "操作成功" , Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Reloads from the first page in finally, so the list is fetched again after
                    // success, a server error message or unparseable JSON alike.
                    firstLoad();
                }
            }
        });
    }
}
