/*
 * Shows the detail screen for a product bought with money plus points, and lets the user buy it or
 * add it to the cart. Every resume reloads the product and its reviews into a list adapter. The
 * footer totals are rebuilt from the local cart database. The adapter callbacks and the spec
 * dialog share num, totalPrice and totalScore, and refreshSum turns those into the buy button's
 * state. Buying sends a JSON array of items to the server, and a code 200 reply opens the pay
 * screen. mData must have loaded before any handler that dereferences it runs.
 */
package com.quaratia.xfsc.app.activity.score;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.score.ScoreProductDetailAdapter;
import com.quaratia.xfsc.app.adapter.score.ScoreProductDetailAdapter.OnScoreProductDetail;
import com.quaratia.xfsc.app.bean.CartItemBean;
import com.quaratia.xfsc.app.bean.ScoreProductDetailBean;
import com.quaratia.xfsc.app.bean.ScoreProductDetailBean.ScoreProductObjBean;
import com.quaratia.xfsc.app.bean.ScoreSubmitCartBean;
import com.quaratia.xfsc.app.bean.SellerCommBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.database.CartHandler;
import com.quaratia.xfsc.app.database.DBManager;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.ScoreTypeDialog;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreProductDetailActivity extends BaseActivity
{
    private XListView xlistview;
    /**
     * firstLoad is the only place that sets state, and it sets it to 0; loadData's start hook and
     * every onComplete call read it.
     */
    private int state;
    /**
     * Intent extra key that supplies pid, and the same key passes the product id on to the review
     * screen.
     */
    public static final String PID_KEY = "PID_KEY";
    /**
     * Read from the intent on each initDatas; it is parsed with Integer.parseInt when a submit
     * array is built, so it must hold a decimal integer.
     */
    private String pid;
    private TextView cartCountTxt;
    private ImageView cartImg;
    private ScoreProductDetailAdapter mAdapter;
    private ScoreTypeDialog mTypeDialog;
    /**
     * Stays null until the first successful product response, and onShow, onComm and the dialog
     * add handler dereference it.
     */
    private ScoreProductDetailBean mData;
    /**
     * Review data from loadCommData, forwarded unchanged to the review screen as KEY_DATA.
     */
    private SellerCommBean temp;
    private TextView sumTxt, submitBtn;
    /**
     * onSubmit adds to these running totals, while the dialog add handler replaces them with spec
     * price or points times quantity.
     */
    private float totalPrice, totalScore;
    private int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_product_detail);
        initNav("商品详情", true, false);
        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on every resume lets the footer pick up cart changes made on the cart screen.
        firstLoad();
    }

    @Override
    protected void initView()
    {
        mTypeDialog = new ScoreTypeDialog(mContext);
        sumTxt = (TextView) findViewById(R.id.TextView_sum);
        submitBtn = (TextView) findViewById(R.id.Btn_submit);
        cartImg = (ImageView) findViewById(R.id.cartImg);
        cartCountTxt = (TextView) findViewById(R.id.TextView_cart_count);
        mAdapter = new ScoreProductDetailAdapter(mContext);
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setAdapter(mAdapter);
        xlistview.setXListViewListener(new XListView.IXListViewListener()
        {

            @Override
            public void onRefresh()
            {
                // Both requests start together, but only loadData's callbacks end the refresh
                // indicator.
                loadCommData();
                loadData();
            }

            @Override
            public void onLoadMore()
            {
            }
        });
        mAdapter.setOnScoreProductDetailListener(new OnScoreProductDetail()
        {

            @Override
            public void onSubmit(ScoreProductObjBean mBean)
            {
                // Each tap adds one unit: with price "12.5" and a first spec point of "30", two
                // taps leave totalPrice 25.0, totalScore 60.0 and num 2.
                float temp = TextUtil.toFloat(mBean.getPrice(), 0.00f);
                totalPrice = totalPrice + temp;
                // With no specs this passes null with a 0.00f default instead of reading a spec.
                float tempScore = TextUtil.toFloat(mBean.getSpecsArr().size() > 0 ? mBean.getSpecsArr().get(0).getPoint() : null, 0.00f);
                totalScore = totalScore + tempScore;
                num = num + 1;
                refreshSum();
            }

            @Override
            public void onSub(ScoreProductObjBean mBean)
            {
            }

            @Override
            public void onShow()
            {
                // The spec dialog opens only for products that have at least one spec.
                if (mData.getObj().getSpecsArr().size() > 0) {
                    mTypeDialog.updateData(mData);
                    mTypeDialog.show();

                }
            }

            @Override
            public void onComm()
            {
                Intent intent = AppIntent.getScoreEvaluateDetailActivity(mContext);
                intent.putExtra("KEY_DATA", temp);
                intent.putExtra(PID_KEY, mData.getObj().getPid());
                // The star rating is sent as a String, so the review screen must read it with
                // getStringExtra.
                intent.putExtra("KEY_EVALSTAR", String.valueOf(mData.getObj().getEvalStar()));
                startActivity(intent);
            }

            @Override
            public void onAdd(ScoreProductObjBean mBean)
            {
            }
        });
        findViewById(R.id.Btn_cart).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                startActivity(AppIntent.getCartActivity(mContext));
            }
        });
        mTypeDialog.setOnYiyuanClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // A null uid means no user is logged in, so the login screen opens and nothing is
                // submitted.
                if (MyApp.uid == null) {
                    startActivity(AppIntent.getLoginActivity(mContext));
                } else {
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    try {
                        // Builds a one-item array of the form [{"pid":…,"num":…,"specId":…}] from
                        // the dialog's quantity and selected spec id.
                        object.put("pid", Integer.parseInt(pid));
                        object.put("num", mTypeDialog.getNum());
                        object.put("specId", Integer.parseInt(mTypeDialog.sid));
                        array.put(object);
                    } catch (JSONException e) {
                    }
                    submitCart(array.toString());
                }
            }
        });

        mTypeDialog.setOnAddClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Totals are replaced rather than added to: with sprice "10", sscore "50" and
                // quantity 3 they become 30.0 and 150.0.
                num = mTypeDialog.getNum();
                totalPrice = TextUtil.toFloat(mTypeDialog.sprice, 0.00f) * num;
                totalScore = TextUtil.toFloat(mTypeDialog.sscore, 0.00f) * num;
                // The cart row must be written before refreshAll runs, because refreshAll re-reads
                // the database and overwrites the footer text and the badge that refreshSum and
                // refreshCart just set.
                refreshCart(mData.getObj(), num, mTypeDialog.sprice, mTypeDialog.sscore, mTypeDialog.sid,mTypeDialog.sname);
                refreshSum();
                // Keeps the adapter's buy count in step with the chosen quantity before the list
                // redraws.
                mData.getObj().setBuyNum(num);
                mAdapter.notifyDataSetChanged();
                mTypeDialog.dismiss();
                refreshAll();
            }
        });
    }

    @Override
    protected void initDatas()
    {
        pid = getIntent().getStringExtra(PID_KEY);
        // Both loads are asynchronous, so refreshAll, which reads only the local database, shows
        // cart totals before any response arrives.
        loadCommData();
        loadData();
        refreshAll();

    }

    private void refreshAll()
    {
        // Sums price × num and points × num over all cart rows in BigDecimal built from
        // Float.toString, so rows "9.9" × 2 and "0.1" × 1 total exactly 19.9.
        CartHandler c = DBManager.getInstance(mContext).getCartHandler();
        List<CartItemBean> temp_list = c.getCart();
        if (temp_list.size() > 0) {
            BigDecimal payPrice = BigDecimal.ZERO;
            BigDecimal score = BigDecimal.ZERO;
            int allnum = 0;
            for (CartItemBean temp : temp_list) {
                payPrice = payPrice.add(new BigDecimal(Float.toString(TextUtil.toFloat(temp.getPrice(), 0.00f))).multiply(BigDecimal.valueOf(temp.getNum())));
                score = score.add(new BigDecimal(Float.toString(TextUtil.toFloat(temp.getPoint(), 0.00f))).multiply(BigDecimal.valueOf(temp.getNum())));
                allnum = allnum + temp.getNum();
            }
            // The totals are concatenated as they are, so amounts print like "13.0".
            String str = "<font color='#F00101'>￥" + payPrice + "</font><font color='#28B28E'>+"
                    + score + "积分</font>";
            sumTxt.setText(Html.fromHtml(str));
            cartCountTxt.setText(String.valueOf(allnum));
            cartCountTxt.setVisibility(View.VISIBLE);
        } else {
            String str = "<font color='#F00101'>￥" + 0 + "</font><font color='#28B28E'>+" + 0
                    + "积分</font>";
            sumTxt.setText(Html.fromHtml(str));
            // An empty cart shows zero totals and hides the badge instead of showing 0.
            cartCountTxt.setVisibility(View.GONE);
        }
    }

    private void firstLoad()
    {
        // Sets state before the refresh and loads start so that their callbacks see it.
        state = 0;
        xlistview.fisrtRefresh();
        initDatas();
    }

    private void loadData()
    {
        AsyncHttpClientUtil.getInstance(mContext).loadScoreProductView(pid,
                new DefaultAsyncCallback(mContext)
                {
                    @Override
                    public void onSuccess(String s)
                    {
                        super.onSuccess(s);
                        doRes(s);
                    }

                    @Override
                    public void onFail(int code, String s)
                    {
                        super.onFail(code, s);
                        onComplete(xlistview, state);
                    }

                    @Override
                    public void sendStartMessage()
                    {
                        super.sendStartMessage();
                        // Since state is 0 on every shown path, each product request waits one
                        // second in its start hook.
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

    private void doRes(String s)
    {
        try {
            JSONObject res = new JSONObject(s);
            // Only code 200 replaces the list data; any other code or a JSON error leaves the
            // previous data, and the finally block still ends the refresh.
            if (res.getInt("code") == 200) {
                String data = res.getString("data");
                Log.e("tag", "-------------" + data);
                mData = new Gson().fromJson(data, ScoreProductDetailBean.class);
                Log.e("tag", "-------------====" + mData.toString());

                // Re-applies the current num to freshly parsed data so the adapter's buy count
                // survives a reload.
                mData.getObj().setBuyNum(num);
                mAdapter.setData(mData);
            }
        } catch (JSONException e) {
        } finally {
            onComplete(xlistview, state);
        }
    }

    private void loadCommData()
    {
        AsyncHttpClientUtil.getInstance(mContext).loadScoreProductsComm(pid, "1", 0,
                new DefaultAsyncCallback(mContext)
                {
                    @Override
                    public void onSuccess(String s)
                    {
                        super.onSuccess(s);
                        try {
                            JSONObject res = new JSONObject(s);
                            // Non-200 replies are ignored, so the adapter keeps any earlier
                            // reviews.
                            if (res.getInt("code") == 200) {
                                String data = res.getString("data");
                                temp = new Gson().fromJson(data, SellerCommBean.class);
                                mAdapter.setScoreProductComm(temp);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void refreshSum()
    {
        // A positive price or points total enables the buy button, and each call binds a new click
        // listener that replaces the previous one.
        if (totalPrice > 0 || totalScore > 0) {
            String str = "<font color='#F00101'>￥" + totalPrice + "</font><font color='#28B28E'>+"
                    + totalScore + "积分</font>";
            sumTxt.setText(Html.fromHtml(str));
            submitBtn.setText("立即购买");
            submitBtn.setBackgroundColor(Color.parseColor("#F00101"));
            submitBtn.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (MyApp.uid == null) {
                        startActivity(AppIntent.getLoginActivity(mContext));
                    } else {
                        JSONArray array = new JSONArray();
                        JSONObject object = new JSONObject();
                        try {
                            object.put("pid", Integer.parseInt(pid));
                            // Unlike the dialog path, this item carries only pid and the
                            // accumulated num, with no specId.
                            object.put("num", num);
                            array.put(object);
                        } catch (JSONException e) {
                        }
                        submitCart(array.toString());
                    }
                }
            });
        } else {
            // Zero totals reset the unit count, grey the button and hide the badge.
            num = 0;
            submitBtn.setText("请选择商品");
            submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
            String str = "<font color='#F00101'>￥" + totalPrice + "</font><font color='#28B28E'>+"
                    + totalScore + "积分</font>";
            sumTxt.setText(Html.fromHtml(str));
            cartCountTxt.setVisibility(View.GONE);
        }
    }

    private void submitCart(final String pitems)
    {
        AsyncHttpClientUtil.getInstance(mContext).loadSubmitCart(pitems,
                new DefaultAsyncCallback(mContext)
                {
                    @Override
                    public void onSuccess(String s)
                    {
                        super.onSuccess(s);
                        try {
                            JSONObject res = new JSONObject(s);
                            // On success the same pitems string and the parsed reply go to the pay
                            // screen, and the spec dialog closes; otherwise the server's msg is
                            // shown as a toast.
                            if (res.getInt("code") == 200) {
                                String data = res.getString("data");
                                ScoreSubmitCartBean bean = new Gson().fromJson(data,
                                        ScoreSubmitCartBean.class);

                                Intent intent = AppIntent.getScoreProductPayActivity(mContext);
                                intent.putExtra("KEY_PITEMS", pitems);
                                intent.putExtra("KEY_BEAN", bean);
                                startActivity(intent);
                                mTypeDialog.dismiss();
                            } else {
                                Toast.makeText(mContext, res.getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {

                        }
                    }
                });
    }

    private void refreshCart(ScoreProductObjBean d, int num, String mprice, String mpoint,
            String msid, String msname)
    {
        CartHandler c = DBManager.getInstance(mContext).getCartHandler();
        // Cart rows are keyed by spec id: an existing row has num added to its count, and a
        // missing one becomes a new row filled from the product and the chosen spec.
        CartItemBean nd = c.getCartItemBySpec(msid);
        if (nd != null) {
            nd.setNum(nd.getNum() + num);
            c.updateCartItemBySpec(nd);
        } else {
            CartItemBean nd2 = new CartItemBean();
            nd2.setId(Integer.parseInt(d.getPid()));
            nd2.setImg(d.getImg());
            nd2.setTitle(d.getTitle());
            nd2.setNum(num);
            nd2.setPrice(mprice);
            nd2.setPoint(mpoint);
            nd2.setSpecid(msid);
            nd2.setSpecname(msname);
            c.addCartItem(nd2);

        }
        // The badge shows the row's new count, so a row of 2 plus 3 shows 5, or 1 for a new row,
        // until refreshAll replaces it with the cart-wide total.
        if (nd != null) {
            cartCountTxt.setText(String.valueOf(nd.getNum()));
            cartCountTxt.setVisibility(View.VISIBLE);
        } else {
            cartCountTxt.setText(String.valueOf(1));
            cartCountTxt.setVisibility(View.VISIBLE);
        }
    }
}
