/*
 * Drives a sign-in rewards screen. On every resume it fetches the points balance and sign-in
 * state, lets the user sign in, and opens the withdrawal, detail and rule screens or a share
 * sheet. A second request starts one second after creation and loads a list of strings; a
 * java.util.Timer then cycles through them every 1.5 seconds by posting messages to a Handler.
 * signBean is filled by the balance query and used by the rule dialog and the share action, and
 * both do nothing until it arrives. onDestroy sets a flag and cancels the timer and handler, so a
 * late reply cannot start a new rotation.
 */
package com.quaratia.xfsc.app.activity.function;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.SignInfoBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.dialog.SignRuleDialog;
import com.quaratia.xfsc.app.widget.dialog.SignSuccessDialog;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SignMoneyActivity extends BaseActivity {

    private RelativeLayout rl_left_list;
    private TextView tv_money, tv_had_sign, tv_btn_sign, tv_content;
    private TextView tv_withdrawals, tv_enough;

    private LoadingDialog mLoadingDialog;
    private SignInfoBean signBean;
    /**
     * Minimum points needed to withdraw, parsed from the balance reply. It stays 0 until that
     * reply arrives.
     */
    private float leastPoints;
    private boolean is_enough = false;

    /**
     * Rotating strings filled by LoadCashList and null until that request succeeds. handleMessage
     * can rely on it because ticks are only scheduled after it is assigned.
     */
    private List<String> list_str;

    /**
     * Index of the string shown in tv_content. It is read for the first display and then advanced
     * by each timer tick.
     */
    private int item = 0;
    /**
     * One timer for the object's whole life. Once cancelled in onDestroy it cannot schedule again,
     * which is why LoadCashList checks destroyed first.
     */
    private final Timer timer = new Timer();
    private TimerTask task;
    /**
     * Set in onDestroy and read by LoadCashList, so a reply arriving after destruction neither
     * updates views nor schedules on the cancelled timer.
     */
    private boolean destroyed = false;

    /**
     * The no-argument constructor binds this Handler to the looper of the thread that builds the
     * object. Timer ticks come from the timer's own thread and are forwarded here, so the view
     * updates run on that looper.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case 1:

                    // Advance, then wrap. With 3 items the index goes 0 → 1 → 2 → 3, which resets
                    // to 0.
                    item++;

                    if (item >= list_str.size()) {
                        item = 0;
                    }

                    tv_content.setVisibility(View.VISIBLE);

                    tv_content.setText(list_str.get(item));

                    // The animation is reloaded and restarted on the container at every tick, so
                    // each new string appears with it.
                    Animation anim_top = AnimationUtils.loadAnimation(mContext, R.anim.animation_translate_top);

                    rl_left_list.startAnimation(anim_top);

                    break;

            }
            ;

            super.handleMessage(msg);
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_money);

        initNav("签到领现金",true,true);

        initView();

        // The list request is delayed by 1000 ms. Because the Runnable goes through handler,
        // removeCallbacksAndMessages in onDestroy drops it if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // 获取滚动数据
                LoadCashList();
            }
        }, 1000);
    }

    /**
     * 初始化视图
     */
    protected void initView() {

        mLoadingDialog = new LoadingDialog(mContext);

        // 设置此界面下的控件自定义适应宽高
        LinearLayout ll_money = (LinearLayout) findViewById(R.id.ll_money);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Multiplying by 30 before dividing by 67 keeps integer precision; doing 30 / 67 first
        // would give 0. Example: a 1920 px screen and getPixel returning 135 give 1785 * 30 / 67 =
        // 53550 / 67 = 799.
        params.topMargin = (ScreenUtil.getScreenHeight(mContext) - ScreenUtil.getPixel(mContext, 45)) * 30 / 67;
        ll_money.setLayoutParams(params);

        rl_left_list = (RelativeLayout) findViewById(R.id.rl_left_list);
        RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(ScreenUtil.getPixel(mContext, 110), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A third of the screen height, e.g. 640 on a 1920 px screen, with integer division
        // dropping any remainder.
        params_rl.topMargin = ScreenUtil.getScreenHeight(mContext) / 3;

        rl_left_list.setLayoutParams(params_rl);

        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_had_sign = (TextView) findViewById(R.id.tv_had_sign);
        tv_btn_sign = (TextView) findViewById(R.id.tv_btn_sign);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // Kept hidden until the first rotating string is ready.
        tv_content.setVisibility(View.GONE);
        // 签到
        tv_btn_sign.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadGoSign();
            }
        });



        tv_withdrawals = (TextView) findViewById(R.id.tv_withdrawals);
        tv_enough = (TextView) findViewById(R.id.tv_enough);

        // 提现
        tv_withdrawals.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // is_enough comes from the latest balance query. Before any reply it is false, so
                // only the toast appears.
                if (is_enough) {
                    startActivity(new Intent(mContext, SignWithdrawalsActivity.class));
                } else {
                    // The float prints with a decimal, so 100 shows as "100.0".
                    Toast.makeText(mContext, "满" + leastPoints + "积分才可提现哦", Toast.LENGTH_SHORT).show();
                }

            }
        });

        findViewById(R.id.tv_detail).setOnClickListener(new OnClickListener() { // 签到明细

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SignListActivity.class));
            }
        });

        findViewById(R.id.ll_rule).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) { // 规则说明

                // signBean is null until the first balance query succeeds, so taps before then are
                // ignored.
                if (signBean == null) {
                    return;
                }
                SignRuleDialog ruleDialog = new SignRuleDialog(mContext);
                // The six tip strings, separated by blank lines.
                ruleDialog.setContent(signBean.getTips1() + "\n\n" + signBean.getTips2() + "\n\n" + signBean.getTips3()
                        + "\n\n" + signBean.getTips4() + "\n\n" + signBean.getTips5() + "\n\n" + signBean.getTips6());
                ruleDialog.show();
            }
        });

        // 设置分享按钮
        findViewById(R.id.nav_right).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onShare();
            }
        });
    }


    @Override
    protected void initDatas() {
        // The same dialog is handed to the LoadCheckSign callback.
        mLoadingDialog.show();

        // 查询签到金额
        LoadCheckSign();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-queries on every resume, so coming back from the withdrawal or detail screens
        // refreshes the balance and sign state.
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyed = true;
        // A null token removes every pending Runnable and message, including the delayed list
        // request and queued ticks.
        handler.removeCallbacksAndMessages(null);

        if (timer != null) {
            // Cancelling stops the timer thread and any repeating task scheduled on it.
            timer.cancel();
        }

        if (task != null) {

            task.cancel();
        }
    }


    // 滚动数据获取
    private void LoadCashList() {

        AsyncHttpClientUtil.getInstance(mContext).LoadCashList(new DefaultAsyncCallback(mContext) {

            @Override
            public void onSuccess(String t) {

                try {
                    JSONObject response = new JSONObject(t);

                    // Any other code, or a JSONException (which is swallowed), leaves list_str
                    // null and no timer running.
                    if (response.getInt("code") == 200) {

                        // The data value is taken as text and parsed into its own JSONObject to
                        // reach items.
                        JSONObject res = new JSONObject(response.getString("data"));
                        Type typeOfString = new TypeToken<List<String>>() {//type token for List<String>
                        }.getType();
                        // The TypeToken's anonymous subclass keeps the List<String> type at
                        // runtime, so Gson can turn the items array into strings.
                        list_str = new Gson().fromJson(res.getString("items"), typeOfString);

                        // Rotation starts only for a non-empty list on a live screen. The
                        // destroyed check also keeps schedule from reaching the cancelled timer,
                        // which would throw IllegalStateException.
                        if (list_str.size() > 0 && !destroyed) {

                            tv_content.setVisibility(View.VISIBLE);
                            tv_content.setText(list_str.get(item)); // 显示第一条

                            Animation anim_top = AnimationUtils.loadAnimation(mContext, R.anim.animation_translate_top);
                            rl_left_list.startAnimation(anim_top);

                            // 定时器开始
                            task = new TimerTask() {
                                public void run() {
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }
                            };

                            // First tick after 1500 ms, then one every 1500 ms, each showing the
                            // next string.
                            timer.schedule(task, 1500, 1500);
                        }

                    }

                } catch (JSONException e) {
                }
            }
        });
    }

    // 查询签到金额
    private void LoadCheckSign() {

        AsyncHttpClientUtil.getInstance(this).LoadCheckSign(

                new DefaultAsyncCallback(SignMoneyActivity.this, mLoadingDialog) {

                    @Override
                    public void onSuccess(String s) {
                        // The base callback runs first with the loading dialog it was given;
                        // parsing follows.
                        super.onSuccess(s);

                        try {
                            JSONObject json = new JSONObject(s);

                            int code = json.getInt("code");

                            String data = json.getString("data");

                            Gson gson = new Gson();

                            // The bean is parsed before code is checked, so both branches below
                            // depend on data holding points and leastPoints.
                            signBean = gson.fromJson(data, SignInfoBean.class);

                            String points = signBean.getPoints();

                            float point = Float.parseFloat(points);

                            String leastpoints = signBean.getLeastPoints();

                            leastPoints = Float.parseFloat(leastpoints);

                            // The balance is shown in float form, so "80" becomes "80.0".
                            tv_money.setText("" + point);

                            // Example: points 80 with leastPoints 100 gives false, so the withdraw
                            // button only toasts; 100 with 100 gives true.
                            is_enough = point >= leastPoints;

                            tv_enough.setText("满" + leastPoints + "积分才可提现哦");
                            // Codes other than 200 and 404 leave the button and label as they
                            // were.
                            if (code == 200) { // 未签到

                                tv_btn_sign.setVisibility(View.VISIBLE);
                                tv_had_sign.setVisibility(View.GONE);

                            } else if (code == 404) { // 已签到

                                tv_btn_sign.setVisibility(View.GONE);
                                // For 404 the server's msg text replaces the sign button.
                                tv_had_sign.setText(json.getString("msg"));
                                tv_had_sign.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 签到
    private void LoadGoSign() {

        // The dialog is also passed to the callback below.
        mLoadingDialog.show();

        AsyncHttpClientUtil.getInstance(this).LoadGoSign(
                new DefaultAsyncCallback(SignMoneyActivity.this, mLoadingDialog) {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        try {
                            JSONObject json = new JSONObject(s);

                            int code = json.getInt("code");

                            if (code == 200) { // 签到成功，弹出对话框

                                JSONObject jsondata = json.getJSONObject("data");

                                // points is read as a string and shown in the dialog unchanged.
                                String point = jsondata.getString("points");
                                SignSuccessDialog successDialog = new SignSuccessDialog(mContext);
                                successDialog.setMoney(point);
                                successDialog.show();

                                // 再次查询签到金额
                                LoadCheckSign();
                            }

                            // The server msg is toasted for every code, success included. A
                            // missing msg throws JSONException, which is caught below.
                            Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    // 分享
    private void onShare() {

        // Title, url, content and image all come from the balance reply. Until it arrives, the
        // share button does nothing.
        if (signBean == null) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle(signBean.getTitle());
        // 标题链接
        oks.setTitleUrl(signBean.getUrl());
        // 分享文本
        oks.setText(signBean.getContent());
        // 分享链接
        oks.setUrl(signBean.getUrl());
        // 网站名称
        oks.setSite(signBean.getTitle());
        // 设置网络图片的url
        oks.setImageUrl(signBean.getImg());
        // 网站地址
        oks.setSiteUrl(signBean.getUrl());

        // Opens the share UI over this activity.
        oks.show(this);
    }




}
