/*
 * Shows an order confirmation for the items passed in as a PayDetailBean, lets the user pick a
 * delivery address, optionally spend the account balance and choose a third-party channel, then
 * submits the order and starts the matching payment helper. initDatas renders items and totals and
 * fetches the balance, whose response drives changePrice and onPayType, which set the shared type
 * field, while the zx_group radio buttons set payType. The submit button groups items by sid into
 * JSON for loadSubmit, whose response either launches AliPayUtil, WXPayUtil or UPPayUtil or, when
 * the balance covers everything, returns straight to the main activity. Results come back through
 * mHandler, onActivityResult or onResume, and the mHandler and onResume paths show a toast and
 * return to the main activity.
 */
package com.quaratia.xfsc.app.activity.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.AddrBean;
import com.quaratia.xfsc.app.bean.IntegratePayBean;
import com.quaratia.xfsc.app.bean.PayDetailBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.database.DBManager;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.payutil.AliPayUtil;
import com.quaratia.xfsc.app.payutil.PayResult;
import com.quaratia.xfsc.app.payutil.UPPayUtil;
import com.quaratia.xfsc.app.payutil.WXPayUtil;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegratePayActivity extends BaseActivity {
    public static final String KEY_BEAN = "KEY_BEAN";
    public static final String KEY_PITEMS = "KEY_PITEMS";
    public static final String DATA_KEY = "DATA_KEY";
    public static final String BUYNUMORDER_KEY = "BUYNUMORDER_KEY";
    public static final String SPECID = "SPECID";
    public static final String SPECNUM = "SPECNUM";
    /**
     * BINDING, UNPAYRESULT and REQ_ADDRESS are the request codes that onActivityResult tells
     * apart.
     */
    public static final int BINDING = 11;
    public static final int UNPAYRESULT = 10;
    public static final int COMMRESULT = 12;
    public static final int REQ_ADDRESS = 22;
    private RadioButton YE_pay, ZX_pay;
    /**
     * Third-party channel chosen in zx_group: pay_btn_al gives 1, pay_btn_wx gives 5 and
     * pay_btn_yl gives 2. It defaults to 1 and decides which helper loadSubmit launches and
     * whether onWXPayResult does anything.
     */
    private int payType = 1;
    private LinearLayout payWayView, payWayView1;
    /**
     * Account balance parsed from the rechargePoints field by loadMoney. It stays 0 until that
     * response arrives, and while it is 0 changePrice keeps the balance toggle disabled.
     */
    private float Money;
    private View YE_VIEW, ZX_VIEW, warningview;
    private TextView moneyTxt;
    /**
     * Balance mode sent with the order, set only through onPayType: 2 when the balance toggle is
     * off, 4 when the balance alone covers TotalPrice, 5 when it covers only part.
     */
    private int type = 2;// 支付方式
    private int ComSum;
    private float TotalPrice;// 支付金额
    /**
     * add_add stays empty until the bean carries an address or the address picker returns one, and
     * the submit button will not proceed while it is empty.
     */
    private String key, aid, pitems, add_name, add_phone, add_add;
    public PayDetailBean mData;
    private LoadingDialog mloadingDialog;
    private TextView TotalPriceTxt;
    private TextView tv_choose_pay, tv_third_money;
    /**
     * Read from the CLEAR extra; when true, a code-200 submit response empties the local cart.
     */
    private boolean is_clear;
    private LinearLayout ll_score_product_items;
    private TextView tv_name, tv_address, tv_spec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_integrate_pay);
        initNav("提交订单");
        initDatas();
        initView();
    }

    @Override
    protected void initDatas() {
        // The same dialog is handed to every request callback in this activity.
        mloadingDialog = new LoadingDialog(mContext);
        is_clear = getIntent().getBooleanExtra("CLEAR", false);
        pitems = getIntent().getStringExtra(KEY_PITEMS);
        mData = (PayDetailBean) getIntent().getSerializableExtra(KEY_BEAN);
        tv_spec = (TextView) findViewById(R.id.tv_spec);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        TotalPriceTxt = (TextView) findViewById(R.id.TotalPriceTxt);
        ll_score_product_items = (LinearLayout) findViewById(R.id.ll_score_product_items);// 循环的商品详情列表

        // Without a KEY_BEAN extra nothing is rendered and loadMoney is never called, so Money and
        // TotalPrice stay 0.
        if (mData != null) {
            // Clears the container first so it holds exactly one inflated row per item.
            ll_score_product_items.removeAllViews();
            for (PayDetailBean.ItemsBean bean : mData.getItems()) {
                View v = LayoutInflater.from(mContext).inflate(
                        R.layout.view_product_normal_item, null);
                TextView title = (TextView) v
                        .findViewById(R.id.TextView_item_title);
                TextView content = (TextView) v
                        .findViewById(R.id.TextView_item_content);
                TextView NumTxt = (TextView) v
                        .findViewById(R.id.TextView_item_num);
                TextView productPrice = (TextView) v
                        .findViewById(R.id.tv_pay_item_price);
                TextView view = (TextView) v
                        .findViewById(R.id.TextView_item_score);
                title.setText(bean.getProductTitle());
                content.setText(bean.getSpecsName());
                // The quantity and price get fixed prefixes, so a bean with num 2 and price 9.9
                // shows x2 and ￥9.9.
                NumTxt.setText("x" + bean.getNum());
                productPrice.setText("￥" + bean.getPrice());
                ll_score_product_items.addView(v);
            }

            // Prefills the delivery address from the bean. With an empty address add_add stays
            // null and submit asks the user to choose one.
            if (!TextUtils.isEmpty(mData.getUserAddress())) {
                tv_name.setText(mData.getUserName() + "    "
                        + mData.getPhone());
                tv_address.setVisibility(View.VISIBLE);
                tv_address.setText(mData.getUserAddress());
                add_name = mData.getUserName();
                add_phone = mData.getPhone();
                add_add = mData.getUserAddress();
            }

            // TotalPrice must be set before loadMoney, because changePrice and onPayType compare
            // the fetched balance against it.
            TotalPrice = mData.getTotalPrice();
            TotalPriceTxt.setText("￥" + TotalPrice);
            loadMoney();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);

            // resultStatus 为“9000”则代表支付成功
            int payStatus;
            // TextUtils.equals tolerates null, so a missing status simply counts as failure.
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                payStatus = 1;
            } else {
                payStatus = 0;
            }
            Toast.makeText(mContext, payStatus == 1 ? "支付成功 ！" : "支付失败",
                    Toast.LENGTH_SHORT).show();
            // CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front and removes
            // the activities above it, instead of stacking a new copy.
            Intent intent = AppIntent.getMainActivity(mContext);
            intent.putExtra("KEY_ACTION", 2);
            intent.putExtra("KEY_CHILD_ACTION", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void initView() {
        TextView view;
        TextView view1;
        TextView view2;
        view = (TextView) findViewById(R.id.SnameTxt);
        view1 = (TextView) findViewById(R.id.priceTxt);
        view2 = (TextView) findViewById(R.id.NumTxt);
        TextView PhoneTxt = (TextView) findViewById(R.id.PhoneTxt);
        // Masks the stored phone by keeping the first three and last four characters, so
        // 13812345678 becomes 138****5678.
        String phone = SharedPreferencesUtil.getUser(mContext).getCellPhone();
        String bgStr = (String) phone.subSequence(0, 3);
        String endStr = (String) phone
                .subSequence(phone.length() - 4, phone.length());
        PhoneTxt.setText(bgStr + "****" + endStr);
        // Both sub-layouts are inflated without a parent and added by hand, so their child views
        // must be looked up on YE_VIEW and ZX_VIEW, not on the activity.
        YE_VIEW = LayoutInflater.from(mContext).inflate(
                R.layout.pay_ye_view, null);
        ZX_VIEW = LayoutInflater.from(mContext).inflate(
                R.layout.pay_zx_view, null);
        YE_pay = (RadioButton) findViewById(R.id.YE_pay);
        ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);

        payWayView = (LinearLayout) findViewById(R.id.payWayView);
        payWayView1 = (LinearLayout) findViewById(R.id.payWayView1);

        payWayView.addView(YE_VIEW);
        payWayView1.addView(ZX_VIEW);

        tv_choose_pay = (TextView) YE_VIEW.findViewById(R.id.tv_choose_pay);
        tv_third_money = (TextView) ZX_VIEW.findViewById(R.id.tv_third_money);
        tv_choose_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is flipped first, then onPayType recomputes type from the new
                // state.
                tv_choose_pay.setSelected(!tv_choose_pay.isSelected());
                onPayType(tv_choose_pay.isSelected());
            }
        });

        // moneyTxt and warningview live inside the inflated YE_VIEW balance panel.
        moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
        warningview = YE_VIEW.findViewById(R.id.warningVieww);

        RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
        PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
        zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the three known button ids change payType; any other id leaves the previous
                // value.
                switch (checkedId) {
                    case R.id.pay_btn_al:
                        payType = 1;
                        break;
                    case R.id.pay_btn_wx:
                        payType = 5;
                        break;
                    case R.id.pay_btn_yl:
                        payType = 2;
                        break;
                    default:
                        break;
                }
            }
        });
        findViewById(R.id.NewPhoneTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the phone binding screen; the new number comes back in onActivityResult
                // under BINDING.
                Intent intent = AppIntent
                        .getBinDingActivity(mContext);
                startActivityForResult(intent,
                        IntegratePayActivity.BINDING);
            }
        });

        findViewById(R.id.submitBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("----------onClick");
                        // An address is required before any payment check runs.
                        if (TextUtils.isEmpty(add_add)) {
                            System.out.println("----------请选择地址");
                            Toast.makeText(mContext, "请选择地址",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (type == 1) {
                                System.out.println("----------type");
                                if (Money < TotalPrice) {
                                    System.out.println("----------余额不足");
                                    Toast.makeText(mContext, "余额不足",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // The loading dialog is skipped only for payType 1 with the balance
                            // toggle off; every other combination shows it before the request.
                            if (!(payType == 1 && type == 2)) {
                                System.out.println("----------mloadingDialog");
                                mloadingDialog.show();
                            }
                            try {
                                System.out.println("----------try");
                                // 按 sid 将商品分组
                                List<List<PayDetailBean.ItemsBean>> mLists = new ArrayList<>();
                                List<PayDetailBean.ItemsBean> temps = mData.getItems();
                                // Groups items by sid in order of first appearance, so sids 3, 7,
                                // 3 give [[item0, item2], [item1]]. The break leaves only the
                                // inner item loop, but each sid sits in one group, so at most one
                                // group matches and level points to it.
                                for (int i = 0; i < temps.size(); i++) {
                                    int level = 0;
                                    if (mLists.size() > 0) {
                                        System.out.println("----------11111");
                                        boolean is_have = false;
                                        for (int m = 0; m < mLists.size(); m++) {
                                            for (int n = 0; n < mLists.get(m).size(); n++) {
                                                if (temps.get(i).getSid() == mLists.get(m).get(n).getSid()) {
                                                    level = m;
                                                    is_have = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (is_have) {
                                            mLists.get(level).add(temps.get(i));

                                        } else {

                                            List<PayDetailBean.ItemsBean> mItems = new ArrayList<>();
                                            mItems.add(temps.get(i));
                                            mLists.add(mItems);
                                        }
                                    } else {

                                        System.out.println("----------000000");
                                        List<PayDetailBean.ItemsBean> mItems = new ArrayList<>();
                                        mItems.add(temps.get(i));
                                        mLists.add(mItems);
                                    }

                                }

                                // The Gson JSON of the grouped lists is what loadSubmit sends as
                                // pitems.
                                String json = new Gson().toJson(mLists);
                                loadSubmit(json);
                            } catch (Exception e) {
                                e.printStackTrace();
                                System.out.println("----------Exception"
                                        + e.toString());
                            }
                        }
                    }

                });
        // Opens the address list with KEY_ACTION 1 and waits for an AddrBean under REQ_ADDRESS.
        findViewById(R.id.ll_address).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppIntent
                                .getMyAddressActivity(mContext);
                        intent.putExtra("KEY_ACTION", 1);
                        startActivityForResult(intent, REQ_ADDRESS);
                    }
                });

    }

    /**
     * With the balance selected, type is 4 and the third-party panel is hidden when Money covers
     * TotalPrice. Otherwise type is 5 and the panel shows the remainder: TotalPrice 100 and Money
     * 30 show ￥70.0. When deselected, type is 2 and the full price is shown.
     */
    private void onPayType(boolean isChoose) {
        if (isChoose) {
            if (TotalPrice <= Money) {
                type = 4;
                payWayView1.setVisibility(View.GONE);
            } else {
                type = 5;
                payWayView1.setVisibility(View.VISIBLE);
                tv_third_money.setText("￥" + (TotalPrice - Money));
            }
        } else {
            type = 2;
            payWayView1.setVisibility(View.VISIBLE);
            tv_third_money.setText("￥" + TotalPrice);
        }
        System.out.println("------支付---" + type);
    }

    /**
     * A zero balance disables the toggle and forces full third-party payment. Any nonzero balance
     * selects the toggle by default, so the balance is applied whenever there is one.
     */
    private void changePrice() {
        if (0 == Money) {
            tv_choose_pay.setSelected(false);
            tv_choose_pay.setEnabled(false);
            onPayType(false);
        } else {
            tv_choose_pay.setEnabled(true);
            tv_choose_pay.setSelected(true);
            onPayType(true);
        }
    }

    /**
     * Fetches the balance. The finally block updates moneyTxt even when parsing fails, showing
     * whatever Money held before, which is 0 on first load.
     */
    private void loadMoney() {
        mloadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).loadNewMoney(
                new DefaultAsyncCallback(mContext, mloadingDialog) {

                    @Override
                    public void onSuccess(String s) {

                        super.onSuccess(s);
                        JSONObject object;
                        try {
                            object = new JSONObject(s);

                            JSONObject object1 = object.getJSONObject("data");
                            // changePrice runs only after Money is assigned, since it branches on
                            // the new value.
                            Money = (float) object1.getDouble("rechargePoints");
                            changePrice();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            moneyTxt.setText(TextUtil.fomat(Money));
                        }
                    }
                });
    }

    /**
     * Sends payType, type, the address fields and the grouped items; the parameter shadows the
     * pitems field.
     */
    private void loadSubmit(String pitems) {
        AsyncHttpClientUtil.getInstance(mContext).loadBuyOrderSubmit(payType,
                type, add_name, add_phone, add_add, pitems,
                new DefaultAsyncCallback(mContext, mloadingDialog) {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        System.out.println("----------" + s);

                        JSONObject object;
                        try {
                            object = new JSONObject(s);
                            // Any code other than 200 shows the server's msg and takes no further
                            // step.
                            if (object.getInt("code") == 200) {
                                JSONObject items = object
                                        .getJSONObject("data");
                                IntegratePayBean bean = new Gson().fromJson(
                                        String.valueOf(items),
                                        IntegratePayBean.class);
                                // For every type except 4 a payment helper is launched according
                                // to payType. With type 4 the balance covered the total, so no
                                // helper is needed and the user goes straight back to the main
                                // activity.
                                if (type != 4) {
                                    if (payType == 1) {
                                        IntegratePayBean.AliPayObjBean aliBean = bean
                                                .getAlipayObj();
                                        AliPayUtil.pay(
                                                aliBean.getPartner(),
                                                aliBean.getSeller_id(),
                                                aliBean.getSubject(),
                                                aliBean.getBody(),
                                                aliBean.getTotal_fee(),
                                                aliBean.getNotify_url(),
                                                aliBean.getOut_trade_no(),
                                                aliBean.getRsa_private(),
                                                mHandler,
                                                (Activity) mContext);
                                    }
                                    if (payType == 5) {
                                        IntegratePayBean.weChatObjBean chatBean = bean
                                                .getWeChatObj();
                                        // package is a Java keyword and cannot be a field name, so
                                        // the value is read from the raw weChatObj JSON and set on
                                        // the bean before paying.
                                        JSONObject object2 = items
                                                .getJSONObject("weChatObj");
                                        chatBean.setPackageWeChat(object2
                                                .getString("package"));
                                        WXPayUtil
                                                .pay(mContext,
                                                        chatBean.getAppid(),
                                                        chatBean.getPartnerid(),
                                                        chatBean.getPrepayid(),
                                                        chatBean.getPackageWeChat(),
                                                        chatBean.getNoncestr(),
                                                        chatBean.getTimestamp(),
                                                        chatBean.getSign());
                                    }
                                    if (payType == 2) {
                                        IntegratePayBean.UnionpayObjBean unionpayObjBean = bean
                                                .getUnionpayObj();
                                        UPPayUtil.pay((Activity) mContext,
                                                unionpayObjBean.getTn());
                                    }
                                } else {
                                    Intent intent = AppIntent
                                            .getMainActivity(mContext);
                                    intent.putExtra("KEY_ACTION", 2);
                                    intent.putExtra("KEY_CHILD_ACTION", 1);
                                    intent.setFlags(
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    finish();

                                }
                                // Runs after every code-200 response whichever branch ran above,
                                // so the cart is cleared before any helper reports its outcome.
                                if (is_clear) {
                                    DBManager.getInstance(mContext)
                                            .getCartMarket().clearCart();
                                }

                            } else {
                                Toast.makeText(mContext,
                                        object.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing nested object is only printed; the user
                            // sees no message.
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies the same three-plus-four masking as initView, this time to the number returned
        // by the binding screen.
        if (resultCode == Activity.RESULT_OK && requestCode == BINDING) {
            TextView PhoneTxt = (TextView) findViewById(R.id.PhoneTxt);
            String phone = data.getStringExtra("PHONE_RESULT");
            String bgStr = (String) phone.subSequence(0, 3);
            String endStr = (String) phone.subSequence(
                    phone.length() - 4, phone.length());
            PhoneTxt.setText(bgStr + "****" + endStr);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == UNPAYRESULT) {
            // Guards the getExtras call below.
            if (data == null) {
                return;
            }
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
            } else if (str.equalsIgnoreCase("fail")) {
            } else if (str.equalsIgnoreCase("cancel")) {
            }
        }
        // Storing add_add here is what lets the submit button pass its address check.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_ADDRESS) {
            AddrBean d = (AddrBean) data.getSerializableExtra("KEY_DATA");
            tv_name.setText(d.getName() + "    " + d.getPhone());
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(d.getAddress());
            aid = d.getAid();
            add_name = d.getName();
            add_phone = d.getPhone();
            add_add = d.getAddress();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onWXPayResult();
        onH5Result();
    }

    private void onH5Result() {
        // Reads the intent this activity was launched with; only an ACTION_VIEW launch reaches
        // getData.
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();
        System.out.println("--------H5支付回调" + action);
        if (Intent.ACTION_VIEW.equals(action)) {
            i_getvalue.getData();
        }
    }

    // 处理微信支付的结果回调
    private void onWXPayResult() {
        // Only acts after the pay_btn_wx channel was chosen; with the default payType nothing
        // happens.
        if (payType == 5) {
            // The result comes from the WXPayEntryActivity instance tracked by mActivityManager.
            // When none is tracked nothing happens, and an error code of 0 counts as success.
            WXPayEntryActivity ac = (WXPayEntryActivity) mActivityManager
                    .getActivity(WXPayEntryActivity.class);
            if (ac != null) {
                int payStatus;
                if (ac.getErrCode() == 0) {// 支付成功
                    payStatus = 1;
                } else {
                    payStatus = 0;
                }
                Toast.makeText(mContext, payStatus == 1 ? "支付成功 ！" : "支付失败",
                        Toast.LENGTH_SHORT).show();
                // Uses the same extras and flags as mHandler to return to the main activity.
                Intent intent = AppIntent.getMainActivity(mContext);
                intent.putExtra("KEY_ACTION", 2);
                intent.putExtra("KEY_CHILD_ACTION", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    }
}
