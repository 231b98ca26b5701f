/*
 * Shows what a store's promotions give for an amount the user types, then hands the chosen
 * promotion to a submit screen. onCreate sets up the nav bar, then initView and then initDatas,
 * which reads the store id and calls loadData to fill either the titled list or the
 * title-and-content list, depending on the flag. Each edit of the amount either requests the
 * promotion for that amount through setAvailablePromotion, or clears the result and reloads the
 * store list. A sequence counter shared by both paths makes sure only the reply to the latest
 * request is drawn. mDataBean is non-null only when the current amount has a result, and submit
 * needs it.
 */
package com.quaratia.xfsc.app.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.AvailablePromotionBean;
import com.quaratia.xfsc.app.bean.PromotionPayBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.TextUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可用优惠页面
 */
public class AvailablePromotionActivity extends BaseActivity {
    private EditText inputPrice;
    /**
     * Result for the amount now in the box; reset to null on every edit, so submit can never
     * forward a result that belongs to an earlier amount.
     */
    private AvailablePromotionBean mDataBean;
    /**
     * Number of the latest promotion request. A reply is drawn only if its number still equals
     * this value.
     */
    private int mPromotionSeq;
    private TextView price;
    private TextView submit_btn;
    /**
     * Shown in the nav bar and forwarded to the submit screen under "KEY_TITLE".
     */
    private String title;
    /**
     * Store id from the SID_KEY extra, or 0 when the extra is missing; sent with both the
     * promotion request and the store request.
     */
    private int sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_promotion);
        title = getIntent().getStringExtra(KEY_TITLE);
        initNav(title, true, true);
        initView();
        initDatas();
    }

    protected void setAvailablePromotion(String inPrice) {
        // Takes the next number for this request. Typing "1" and then "12" gives requests 1 and 2;
        // if reply 1 arrives after request 2 was sent, it fails the check below and is dropped.
        final int seq = ++mPromotionSeq;
        AsyncHttpClientUtil.getInstance(mContext).availablePromotion(inPrice, sid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (seq != mPromotionSeq) {
                    return;
                }
                try {
                    JSONObject res = new JSONObject(s);
                    int code = res.getInt("code");
                    // On any code other than 200, mDataBean stays null and the screen keeps its
                    // previous rows.
                    if (code == 200) {
                        JSONObject mRes = res.getJSONObject("data");
                        String str = mRes.getString("obj");
                        // The text of data.obj is parsed again with Gson, so the bean only holds
                        // fields that Gson can map from that object.
                        mDataBean = new Gson().fromJson(str, AvailablePromotionBean.class);
                        upData(mDataBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void initView() {
        inputPrice = ((EditText) findViewById(R.id.et_inputPrice));
        price = ((TextView) findViewById(R.id.price_tv));
        submit_btn = ((TextView) findViewById(R.id.Btn_submit));
        contains_ll = ((LinearLayout) findViewById(R.id.contains_ll));
        contains_ll_cut = ((LinearLayout) findViewById(R.id.contains_ll_cut));
        ll_flag = ((LinearLayout) findViewById(R.id.ll_flag));
        ll_flag_cut = ((LinearLayout) findViewById(R.id.ll_flag_cut));
        inputPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, trimmed, instead of only the changed part, so spaces
                // around the number are not sent.
                String inPrice = inputPrice.getText().toString().trim();
                if (!TextUtil.isEmpty(inPrice)) {
                    mDataBean = null;
                    setAvailablePromotion(inPrice);
                    submit_btn.setBackgroundResource(R.drawable.login_btn_bg);
                } else {
                    // Moves the counter forward with no new request, so a reply still in flight is
                    // dropped and cannot redraw the price after the field is cleared.
                    mPromotionSeq++;
                    mDataBean = null;
                    price.setText("￥0.00");
                    // addView replaced the rows of contains_ll with a single promotion row, so the
                    // store list is fetched again to put them back.
                    loadData();
                    submit_btn.setBackgroundResource(R.drawable.reg_btn_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While MyApp.u is empty, the login screen opens and nothing is forwarded.
                if (TextUtil.isEmpty(MyApp.u)) {
                    startActivity(AppIntent.getLoginActivity(mContext));
                } else {
                    if (mDataBean != null) {
                        Intent intent = AppIntent.getPromotionSubmitActivity(mContext);
                        intent.putExtra("KEY_SID", sid);
                        intent.putExtra("KEY_TITLE", title);
                        intent.putExtra("KEY_DATA", mDataBean);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "请输入到店消费总额", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private LinearLayout contains_ll;
    /**
     * Clears the container and adds one row with the promotion title and its cut. A minus of "5"
     * shows as "-￥5".
     */
    protected void addView(LinearLayout contains_ll, AvailablePromotionBean mData) {
        contains_ll.removeAllViews();
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_available_promotion_item, null);
        TextView title_txt = (TextView) v.findViewById(R.id.title);
        title_txt.setText(mData.getTitle());
        TextView cut_price = (TextView) v.findViewById(R.id.cut_price);
        cut_price.setText("-￥"+mData.getMinus());
        contains_ll.addView(v);
    }

    /**
     * Intent keys: SID_KEY is read in initDatas and KEY_TITLE in onCreate.
     */
    public static final String SID_KEY = "SID_KEY";
    public static final String KEY_TITLE = "KEY_TITLE";

    /**
     * Shows the total as "￥" plus the bean's value, for example "￥95", and replaces the list with
     * the single promotion row.
     */
    protected void upData(AvailablePromotionBean mData) {
        price.setText("￥" + mData.getTotalPrice());
        addView(contains_ll, mData);
    }

    @Override
    protected void initDatas() {
        sid = getIntent().getIntExtra(SID_KEY, 0);
        loadData();
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).promotionPay(sid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject res = new JSONObject(s);

                    int code = res.getInt("code");
                    if (code == 200) {
                        String data = res.getString("data");
                        PromotionPayBean mData = new Gson().fromJson(data, PromotionPayBean.class);

                        setData(mData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A flag of "1" shows ll_flag with rows that have a title only; any other flag shows
     * ll_flag_cut with rows that have a title and content. The link is stored for the nav bar's
     * right button.
     */
    protected void setData(PromotionPayBean mData) {
        link = mData.getObj().getLink();
        if (mData.getObj().getFlag().equals("1")) {
            ll_flag.setVisibility(View.VISIBLE);
            ll_flag_cut.setVisibility(View.GONE);
            addItem(contains_ll, mData.getItems());
        } else {
            ll_flag.setVisibility(View.GONE);
            ll_flag_cut.setVisibility(View.VISIBLE);
            addItemFlag(contains_ll_cut, mData.getItems());
        }

    }

    private LinearLayout contains_ll_cut;
    private String link;
    /**
     * Clears the cut container and adds one row per item, each showing the item's title and
     * content.
     */
    private void addItemFlag(LinearLayout contains_ll_cut, List<PromotionPayBean.PromotionPayItemBean> items) {
        contains_ll_cut.removeAllViews();
        for (PromotionPayBean.PromotionPayItemBean bean : items) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_available_pro_flag_item, null);

            TextView title_txt = (TextView) v.findViewById(R.id.title);
            title_txt.setText(bean.getTitle());
            TextView content = (TextView) v.findViewById(R.id.content);
            content.setText(bean.getContent());
            contains_ll_cut.addView(v);
        }
    }

    private LinearLayout ll_flag, ll_flag_cut;

    /**
     * Clears the container and adds one row per item, showing the item's title.
     */
    private void addItem(LinearLayout contains_ll, List<PromotionPayBean.PromotionPayItemBean> items) {
        contains_ll.removeAllViews();
        for (PromotionPayBean.PromotionPayItemBean bean : items) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_available_promotion_item, null);
            TextView title_txt = (TextView) v.findViewById(R.id.title);
            title_txt.setText(bean.getTitle());
            TextView view = (TextView) v.findViewById(R.id.cut_price);
            contains_ll.addView(v);

        }
    }

    @Override
    protected void initNav(String Title, boolean isShowleft, boolean isShowRight) {
        TextView tv = (TextView) findViewById(R.id.Nav_Title);
        tv.setText(Title);
        findViewById(R.id.nav_left).setVisibility(isShowleft ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.nav_right).setVisibility(isShowRight ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvailablePromotionActivity.this.finish();
            }
        });
        TextView rightBtn = (TextView)findViewById(R.id.rightBtn);
        rightBtn.setText("优惠说明");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = AppIntent.getInnerWebActivity(mContext);
                intent.putExtra("KEY_URL", link);
                intent.putExtra("KEY_TITLE", "优惠说明");
                startActivity(intent);
            }
        });
    }
}
