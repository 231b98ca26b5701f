/*
 * Shows the detail of one point-exchange order and lets the user cancel it, confirm receipt, or go
 * on to evaluate it. The order id arrives as the KEY_OID extra. Each onResume re-reads it and
 * requests the detail, and a 200 reply is parsed into mData, after which initView fills the
 * screen. Closing an order reloads the detail on success. Confirming receipt updates the buttons
 * in place without reloading. Server messages are shown as toasts.
 */
package com.quaratia.xfsc.app.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.OrderPointsDetailBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 兑换订单详情
 */
public class MyExchangeOrderDetailActivity extends BaseActivity {
    public static final String KEY_OID = "KEY_OID";

    private String oid;
    /**
     * Null until the first detail reply arrives. initView draws nothing while it is null.
     */
    private OrderPointsDetailBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_order_detail);
        // The screen is filled later, from onResume through initDatas and loadDetail, not here.
        initNav("订单详情");
    }

    @Override
    protected void initView() {
        // Runs again after every successful detail load, so every view is looked up and set afresh
        // each time.
        final LinearLayout CommView = (LinearLayout) findViewById(R.id.CommView);
        final LinearLayout ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        TextView name=(TextView)findViewById(R.id.TextView_item_name);
        TextView phone=(TextView)findViewById(R.id.TextView_item_phone);
        TextView address=(TextView)findViewById(R.id.TextView_item_address);
        TextView orderId=(TextView)findViewById(R.id.order_id);
        TextView orderTime=(TextView)findViewById(R.id.order_time);
        TextView payType=(TextView)findViewById(R.id.pay_type);
        final TextView cancle=(TextView)findViewById(R.id.cancle);
        final TextView giveok=(TextView)findViewById(R.id.giveok);
        final LinearLayout order_list_detail=(LinearLayout)findViewById(R.id.order_list_detail);
        final TextView totalprice=(TextView)findViewById(R.id.order_totalprice);
        final TextView freightMoney=(TextView)findViewById(R.id.tv_freight);
        final TextView tv_fudou=(TextView)findViewById(R.id.tv_fudou);
        final TextView pointsMoney=(TextView)findViewById(R.id.tv_points);
        final TextView payMoney=(TextView)findViewById(R.id.tv_payMoney);

        if (mData != null) {
            name.setText(mData.getObj().getUserName());
            phone.setText(mData.getObj().getCellPhone());
            address.setText(mData.getObj().getAddress());
            // Freight is shown with a yuan sign in front, and is not added to the computed total
            // below.
            freightMoney.setText("￥" + mData.getObj().getFreight());

            float count_money = 0;
            float count_point = 0;
            if (mData.getItems() != null) {
                // Old item rows are removed first, so a reload does not repeat them.
                order_list_detail.removeAllViews();
                for (OrderPointsDetailBean.OrderDetailItemsBean bean : mData.getItems()) {
                    View v = LayoutInflater.from(mContext).inflate(R.layout.view_product_order_item, null);
                    TextView title = (TextView) v.findViewById(R.id.TextView_item_title);
                    TextView NumTxt = (TextView) v.findViewById(R.id.TextView_item_num);
                    TextView productScore=(TextView)v.findViewById(R.id.TextView_item_score);

                    title.setText(bean.getTitle());
                    NumTxt.setText("x"+bean.getNum());
                    productScore.setText(Html.fromHtml("<font color='#F00101'>￥"+bean.getPrice()+"</font>" +
                            "<font color='#28B28E'>+"+bean.getPoint()+"积分</font>"));
                    order_list_detail.addView(v);

                    // Each line adds price × num and point × num. Example: price "12.5", point
                    // "100", num "2" add 25.0 yuan and 200 points. A price, point or num string
                    // that is not numeric makes the parse call throw.
                    count_money += Float.parseFloat(bean.getPrice()) * Integer.parseInt(bean.getNum());
                    count_point += Float.parseFloat(bean.getPoint()) * Integer.parseInt(bean.getNum());
                }
            }
            // The total is shown as red money plus green points, for example "￥25.0+200.0积分".
            String str = "<font color='#F00101'>￥"+count_money+"</font>" +
                    "<font color='#28B28E'>+"+count_point+"积分</font>";
            totalprice.setText(Html.fromHtml(str));
            orderId.setText(mData.getObj().getOrderNum());
            orderTime.setText(mData.getObj().getCreateDate());
            payType.setText("支付方式："+mData.getObj().getPayAlias());

            tv_fudou.setText(mData.getObj().getPayFuDou());
            pointsMoney.setText(mData.getObj().getPayPoints());
            payMoney.setText("￥" + mData.getObj().getPayPrice());
            // Status 1 shows the button row as the layout defines it. Status 3 hides cancel and
            // turns giveok into "确认收货". Status 2, and any other value, hides the row.
            if (mData.getObj().getStatus() == 1) {
                ll_btn.setVisibility(View.VISIBLE);
            } else if (mData.getObj().getStatus() == 2) {
                ll_btn.setVisibility(View.GONE);
            } else if (mData.getObj().getStatus() == 3) {
                ll_btn.setVisibility(View.VISIBLE);
                cancle.setVisibility(View.GONE);
                giveok.setVisibility(View.VISIBLE);
                giveok.setText("确认收货");
            } else {
                ll_btn.setVisibility(View.GONE);
            }
            // The comment entry is visible only when isComment is 1.
            if (mData.getObj().getIsComment()==1) {
                CommView.setVisibility(View.VISIBLE);
            } else {
                CommView.setVisibility(View.GONE);
            }
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling asks for confirmation first. Only the positive button calls
                    // closeOrder.
                    new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定要取消订单吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    closeOrder();
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });
            CommView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AppIntent.getScoreEvaluateActivity(mContext);
                    // The whole detail bean is passed to the evaluation screen under "KEY_DATA".
                    intent.putExtra("KEY_DATA", mData);
                    startActivity(intent);
                }
            });
            // The current label of giveok decides its action. The label comes from the layout, or
            // from the status-3 branch above.
            if (TextUtils.equals(giveok.getText().toString().trim(),"立即付款")){
                giveok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppIntent.getScoreProductAgainPayActivity(mContext);
                        // The payment screen receives the bean under "DATA_KEY", not "KEY_DATA".
                        intent.putExtra("DATA_KEY", mData);
                        startActivity(intent);
                    }
                });
            }
            if (TextUtils.equals(giveok.getText().toString().trim(), "确认收货")) {
                giveok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadConfirm(ll_btn,CommView);
                    }
                });
            }
        }
    }

    /**
     * Confirms receipt of the oid order. On a 200 reply it hides the buttons and shows the comment
     * entry directly instead of reloading. Any other code is silently ignored.
     */
    protected void loadConfirm(final LinearLayout ll_btn, final LinearLayout commView) {
        AsyncHttpClientUtil.getInstance(mContext).LoadConfirmPoints(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        ll_btn.setVisibility(View.GONE);
                        commView.setVisibility(View.VISIBLE);
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // Reading oid here rather than in onCreate means that every resume re-reads the intent and
        // requests the detail again.
        oid = getIntent().getStringExtra(KEY_OID);
        loadDetail();
    }
    @Override
    protected void onResume() {
        super.onResume();
        initDatas();
    }
    private void loadDetail() {
        AsyncHttpClientUtil.getInstance(mContext).LoadOrderPointsDetail(oid, new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        String data = jsonObject.getString("data");
                        // Replacing mData and then calling initView is the only path that fills
                        // the screen.
                        mData = new Gson().fromJson(data, OrderPointsDetailBean.class);
                        initView();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 取消订单
     */
    public void closeOrder() {
        // Closes the oid order. On a 200 reply it reloads the detail so the new status and buttons
        // show. Otherwise it shows the server's msg.
        AsyncHttpClientUtil.getInstance(mContext).closeOrderPoints(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        initDatas();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
