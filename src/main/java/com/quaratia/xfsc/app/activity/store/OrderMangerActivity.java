/*
 * Shows the store's order list, paged from the server into an XListView, with six list tabs and a
 * seventh button that opens or closes a filter panel. A tab click moves the indicator, stores the
 * tab index in payType and calls firstLoad, which resets page and state before calling loadData.
 * Pull-to-refresh and load-more also set page and state before calling loadData. Filter choices
 * build key/value objects in mScreenJSONArray, which is sent with every order request. Each
 * request takes a new sequence number, so only the latest response reaches doRes or the failure
 * branch, and tapping an order opens its detail screen, whose RESULT_OK closes this one.
 */
package com.quaratia.xfsc.app.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.store.OrderMangerAdapter;
import com.quaratia.xfsc.app.adapter.store.RadioAdapter;
import com.quaratia.xfsc.app.adapter.store.ScreenAdapter;
import com.quaratia.xfsc.app.bean.OrderListBean;
import com.quaratia.xfsc.app.bean.ScreenBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.dialog.ChooseDateDialog;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMangerActivity extends BaseActivity {
    /**
     * Indices 0–5 are list tabs whose index becomes payType; index 6 opens or closes the filter
     * panel.
     */
    private View[] Btns;
    private OrderMangerAdapter mAdapter;
    private List<OrderListBean> mData;
    private XListView xlistview;

    private List<ScreenBean> mScreenData;
    private ScreenAdapter mScreenAdapter;

    /**
     * Zero-based page index sent with each order request.
     */
    private int page = 0;
    /**
     * Incremented by every loadData call; each callback compares its own captured copy with this
     * field to drop stale responses.
     */
    private int requestSeq;
    /**
     * 0 for a first load, 1 for refresh, 2 for load-more; it decides whether doRes appends or
     * replaces and whether a failure rolls page back.
     */
    private int state;

    /**
     * Selected tab index 0–5, first read from PAYTYPE_KEY in initDatas, which needs a value from 0
     * to 6 to index Btns.
     */
    private int payType;

    public static final String PAYTYPE_KEY = "PAYTYPE_KEY";

    private JSONArray mScreenJSONArray;
    private ChooseDateDialog mChooseDateDialog;

    /**
     * While true, a tab click only closes the panel instead of switching tabs.
     */
    private boolean isShowScreen;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_store_ordermanger);
        initNav("订单管理");
        // initView must run before initDatas, because initDatas indexes Btns and uses xlistview.
        initView();
        initDatas();
    }

    @Override protected void initView() {
        mScreenJSONArray = new JSONArray();
        mChooseDateDialog = new ChooseDateDialog(mContext);

        Btns = new View[7];
        Btns[0] = findViewById(R.id.all_Btn);
        Btns[1] = findViewById(R.id.obligation_Btn);
        Btns[2] = findViewById(R.id.consu_Btn);
        Btns[3] = findViewById(R.id.mable_Btn);
        Btns[4] = findViewById(R.id.evaluate_Btn);
        Btns[5] = findViewById(R.id.complete_Btn);
        Btns[6] = findViewById(R.id.screen_Btn);

        // The indicator spans one button slot; for example, a 1080 px wide screen gives 1080 / 7 =
        // 154 px after integer division.
        int w = ScreenUtil.getScreenWidth(this) / Btns.length;
        final View indicatorView = findViewById(R.id.indicator);
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams)indicatorView.getLayoutParams();
        lp.width = w;
        indicatorView.setLayoutParams(lp);

        //筛选
        final View ScreenConv = findViewById(R.id.ScreenConv);
        // The filter panel is screen-wide and 60% of the screen height; for example, 1920 px gives
        // 1920 * 6 / 10 = 1152 px.
        LinearLayout.LayoutParams screenlp =
                new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(mContext),
                        ScreenUtil.getScreenHeight(mContext) * 6 / 10);
        ScreenConv.setLayoutParams(screenlp);
        final View screenView = findViewById(R.id.screenView);
        for (int i = 0; i < Btns.length; i++) {
            final int index = i;
            Btns[i].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Only the last button, index 6, takes this branch.
                    if (index >= Btns.length - 1) {
                        isShowScreen = !isShowScreen;
                        AnimationUtil.toggleView(screenView, isShowScreen);
                    } else {
                        // Closing the panel uses up this click, so the tab stays unchanged until
                        // it is tapped again.
                        if (isShowScreen) {
                            isShowScreen = false;
                            AnimationUtil.toggleView(screenView, isShowScreen);
                        } else {
                            // The animation runs before payType is overwritten because it needs
                            // the old tab position as its start.
                            AnimationUtil.startIndicatorAnim(payType, index, Btns.length, mContext,
                                    indicatorView);
                            payType = index;
                            firstLoad();
                        }
                    }
                }
            });
        }

        mData = new ArrayList<>();
        xlistview = (XListView)findViewById(R.id.xlistview);
        mAdapter = new OrderMangerAdapter(mContext, mData);
        xlistview.setAdapter(mAdapter);
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                                              long id) {
                Intent intent = AppIntent.getOrderShopDetailActivity(mContext);
                // List positions run one above mData indices, so position 1 maps to mData[0].
                intent.putExtra(OrderShopDetailActivity.KEY_OID,
                        mData.get(position - 1).getOid());
                // Request code 11 is the one onActivityResult checks before closing this screen.
                startActivityForResult(intent, 11);
            }
        });
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override public void onRefresh() {
                // A refresh restarts at page 0, and state 1 makes doRes replace the list rather
                // than append to it.
                page = 0;
                state = 1;
                loadData();
            }

            @Override public void onLoadMore() {
                state = 2;
                // The page is advanced before the request and is rolled back if the request
                // fails.
                page++;
                loadData();
            }
        });

        //筛选
        ListView Screenlistview = (ListView)findViewById(R.id.Screenlistview);
        mScreenData = new ArrayList<>();
        mScreenAdapter = new ScreenAdapter(mContext, mScreenData);
        Screenlistview.setAdapter(mScreenAdapter);
        mScreenAdapter.setOnScreenListener(new ScreenAdapter.ScreenListener() {
            @Override public RadioAdapter.RadioListener onRadioImte() {
                return new RadioAdapter.RadioListener() {
                    @Override public void onItem(ScreenBean.OptItemsBean bean, ScreenBean ScrBean,
                                                 JSONObject object) {
                        try {
                            // Each selection replaces any earlier entry for the same parameter,
                            // and every entry is sent with all later loads.
                            object.put("key", ScrBean.getParName());
                            object.put("value", bean.getSubOptValue());
                            ScreenAdapter.putItem(mScreenJSONArray, object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
            }

            // The typed text becomes the value stored under the parameter name, going through
            // putItem just like a radio selection.
            @Override public void onEditItem(ScreenBean bean, String s, JSONObject object) {
                try {
                    object.put("key", bean.getParName());
                    object.put("value", s);
                    ScreenAdapter.putItem(mScreenJSONArray, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onTimeItem(final ScreenBean bean, final TextView tv, final JSONObject object) {
                // The listener is replaced on every call, so a submitted date goes to the item
                // that opened the dialog most recently.
                mChooseDateDialog.show();
                mChooseDateDialog.setOnChooseDateDialogListener(new ChooseDateDialog.ChooseDateDialogListener() {
                    @Override
                    public void onSubmitClick(String Date) {
                        tv.setText(Date);
                        try {
                            object.put("key", bean.getParName());
                            object.put("value", Date);
                            ScreenAdapter.putItem(mScreenJSONArray, object);
                            Log.d("tag",Date);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


        });

        //筛选按钮
        findViewById(R.id.screenItem_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Applies the collected filter entries by reloading from the first page.
                isShowScreen = false;
                AnimationUtil.toggleView(screenView, isShowScreen);
                firstLoad();
            }
        });
        //影子图
        screenView.setOnClickListener(new View.OnClickListener() {
            // Tapping the shade closes the panel without reloading, but the selections stay in
            // mScreenJSONArray and apply to the next load.
            @Override public void onClick(View v) {
                isShowScreen = false;
                AnimationUtil.toggleView(screenView, isShowScreen);
            }
        });
    }

    @Override protected void initDatas() {
        payType = getIntent().getIntExtra(PAYTYPE_KEY, 0);
        // With the panel closed, performClick sets payType and calls firstLoad; the explicit
        // firstLoad below then sends a second request with a higher sequence number, so the first
        // one's response is dropped. A value of 6 would open the filter panel instead.
        Btns[payType].performClick();
        loadScreenData();
        firstLoad();
    }

    /**
     * State 0 makes doRes replace the list and keeps a failure from touching page. The list is
     * emptied before the request, so the empty view reflects only this request's result.
     */
    private void firstLoad() {
        page = 0;
        state = 0;
        xlistview.fisrtRefresh();
        mData.clear();
        mAdapter.notifyDataSetChanged();
        loadData();
    }

    /**
     *        request for payType：
         1.待付款 2.待发货 3.待收获 4.待评价 5.已完成
     */
    private void loadData() {
        // For example, two quick tab clicks take sequence numbers 5 and 6; when the response for 5
        // arrives, requestSeq is already 6, so it is ignored.
        final int seq = ++requestSeq;
        AsyncHttpClientUtil.getInstance(mContext)
                .loadOrderList(payType, page, mScreenJSONArray, new DefaultAsyncCallback(mContext) {

                    @Override public void onSuccess(String s) {
                        // The base handling runs before the stale check, so it also runs for
                        // responses that are then dropped.
                        super.onSuccess(s);
                        if (seq != requestSeq) return;
                        doRes(s);
                    }

                    @Override public void sendStartMessage() {
                        // Pauses the calling thread for one second after the base start handling.
                        super.sendStartMessage();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onFail(int code, String s) {
                        if (seq != requestSeq) return;
                        // Undoes the page++ from onLoadMore so that the next load-more asks for
                        // the same page again.
                        if (state == 2) page--;
                        onComplete(xlistview, state);
                        AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
                                mData.size() == 0);
                    }
                });
    }

    private void doRes(String s) {
        try {
            JSONObject object = new JSONObject(s);
            if (object.getInt("code") == 200) {
                // The data value is read as text and parsed again; getString returns a nested
                // object's JSON text.
                JSONObject data = new JSONObject(object.getString("data"));
                int pagesize = data.getInt("pageSize");
                String items = data.getString("items");
                Type typeOfT = new TypeToken<List<OrderListBean>>() {}.getType();
                List<OrderListBean> temp = new Gson().fromJson(items, typeOfT);

                // On a first load or refresh the new page replaces the list; on load-more it is
                // appended.
                if (state != 2) {
                    mData.clear();
                }

                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();

                // A full page means more may follow; for example, pageSize 10 with 10 items
                // enables load-more, while 7 items disables it.
                if (temp.size() >= pagesize) {
                    xlistview.setPullLoadEnable(true);
                } else {
                    xlistview.setPullLoadEnable(false);
                }
            } else {

                Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                // A server-side error during load-more also rolls the page back.
                if (state == 2) page--;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (state == 2) page--;
            Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
        } finally {
            // The finally block runs after success, server error and parse error alike, so the
            // list's loading state always ends and the empty view always matches mData.
            onComplete(xlistview, state);
            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
        }
    }

    private void loadScreenData() {
        AsyncHttpClientUtil.getInstance(mContext)
                .loadOptionDic(2, new DefaultAsyncCallback(mContext) {

                    @Override public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("code") == 200) {
                                JSONObject data = object.getJSONObject("data");
                                String items = data.getString("items");
                                Type tye = new TypeToken<List<ScreenBean>>() {}.getType();
                                List<ScreenBean> list = new Gson().fromJson(items, tye);
                                mScreenData.clear();
                                mScreenData.addAll(list);
                                mScreenAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returns RESULT_OK after it confirms shipment or cancels the order.
        if (resultCode == RESULT_OK && requestCode == 11)
            finish();
    }
}
