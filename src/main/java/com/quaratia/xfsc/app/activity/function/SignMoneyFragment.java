/*
 * Shows a sign-in rewards page inside a host activity. Each resume re-queries the points balance
 * and sign-in state; taps sign in, open withdrawal, detail or rule views, or share a link. One
 * second after the activity is created, a request loads a list of strings. A java.util.Timer then
 * advances through them every 1.5 seconds by sending messages to a Handler that updates the views.
 * signBean from the balance query feeds both the rule dialog and sharing, which are ignored until
 * it is set. On destroy the fragment marks itself destroyed and stops the timer and pending
 * handler work, so late replies start nothing new.
 */
package com.quaratia.xfsc.app.activity.function;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.quaratia.xfsc.app.bean.SignInfoBean;
import com.quaratia.xfsc.app.fragment.BaseFragment;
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

/**
 * 签到
 */

public class SignMoneyFragment extends BaseFragment{

    private RelativeLayout rl_left_list;
    private TextView tv_money, tv_had_sign, tv_btn_sign, tv_content;
    private TextView tv_withdrawals, tv_enough;

    private LoadingDialog mLoadingDialog;
    private SignInfoBean signBean;
    /**
     * Withdrawal threshold taken from the balance reply. It holds 0 until that reply is parsed.
     */
    private float leastPoints;
    private boolean is_enough = false;

    /**
     * Null until LoadCashList succeeds. Ticks are scheduled only after it is assigned, so
     * handleMessage can index it.
     */
    private List<String> list_str;

    /**
     * Position of the visible rotating string. It starts at 0 for the first display, and each tick
     * moves it forward.
     */
    private int item = 0;
    /**
     * A single timer for the fragment's lifetime. A cancelled Timer rejects new tasks, hence the
     * destroyed check in LoadCashList.
     */
    private final Timer timer = new Timer();
    private TimerTask task;
    /**
     * Raised in onDestroy and checked in LoadCashList, so a reply that arrives afterwards starts
     * no rotation.
     */
    private boolean destroyed = false;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread constructing the
     * fragment. TimerTask runs on the timer's thread and hands each tick to this Handler for the
     * view work.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case 1:

                    // Step forward and wrap at the end. For a 2-item list the index alternates 0 →
                    // 1 → 0.
                    item++;

                    if (item >= list_str.size()) {
                        item = 0;
                    }

                    tv_content.setVisibility(View.VISIBLE);

                    tv_content.setText(list_str.get(item));

                    // The animation resource is loaded and started again on each tick, so every
                    // new string is shown with it.
                    Animation anim_top = AnimationUtils.loadAnimation(mContext, R.anim.animation_translate_top);

                    rl_left_list.startAnimation(anim_top);

                    break;

            }
            ;

            super.handleMessage(msg);
        }


    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so the root's XML layout params are not applied against a
        // container.
        return inflater.inflate(R.layout.activity_sign_money, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup runs here, after onCreateView has returned the inflated layout.
        initNav("签到领现金", false, true);

        initView();

        // The Runnable is queued on handler, so clearing the handler in onDestroy cancels the list
        // request if it has not fired.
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
        // Multiplying by 30 before dividing by 67 avoids a zero integer ratio. Example: height
        // 1280 and getPixel returning 90 give 1190 * 30 / 67 = 35700 / 67 = 532.
        params.topMargin = (ScreenUtil.getScreenHeight(mContext) - ScreenUtil.getPixel(mContext, 45)) * 30 / 67;
        ll_money.setLayoutParams(params);

        rl_left_list = (RelativeLayout) findViewById(R.id.rl_left_list);
        RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(ScreenUtil.getPixel(mContext, 110), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // One third of the screen height, e.g. 1280 / 3 = 426 after integer division.
        params_rl.topMargin = ScreenUtil.getScreenHeight(mContext) / 3;

        rl_left_list.setLayoutParams(params_rl);

        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_had_sign = (TextView) findViewById(R.id.tv_had_sign);
        tv_btn_sign = (TextView) findViewById(R.id.tv_btn_sign);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // Stays hidden until a rotating string arrives.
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
                // Reflects the latest balance reply. It starts false, so early taps only toast.
                if (is_enough) {
                    startActivity(new Intent(mContext, SignWithdrawalsActivity.class));
                } else {
                    // The threshold prints as a float, e.g. "100.0".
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

                // Taps are ignored until the balance query has filled signBean.
                if (signBean == null) {
                    return;
                }
                SignRuleDialog ruleDialog = new SignRuleDialog(mContext);
                // Joins the six tips with a blank line between each.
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
        // Passed to the LoadCheckSign callback as well.
        mLoadingDialog.show();

        // 查询签到金额
        LoadCheckSign();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume refreshes the balance, so the page is current after returning from another
        // screen.
        initDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyed = true;
        // With a null token every queued Runnable and message is dropped, both the delayed list
        // request and pending ticks.
        handler.removeCallbacksAndMessages(null);

        if (timer != null) {
            // Cancelling ends the timer thread along with its repeating task.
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

                    // Other codes, and a swallowed JSONException, leave list_str null and no timer
                    // scheduled.
                    if (response.getInt("code") == 200) {

                        // The data value is read as text and parsed into a JSONObject to reach
                        // items.
                        JSONObject res = new JSONObject(response.getString("data"));
                        Type typeOfString = new TypeToken<List<String>>() {//type token for List<String>
                        }.getType();
                        // The anonymous TypeToken subclass carries List<String> to Gson at
                        // runtime.
                        list_str = new Gson().fromJson(res.getString("items"), typeOfString);

                        // Requires at least one string and a live fragment. Scheduling on the
                        // already-cancelled timer would throw IllegalStateException.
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

                            // First tick after 1500 ms, then one every 1500 ms.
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

        // getActivity() gives the context for both the client and the callback.
        AsyncHttpClientUtil.getInstance(getActivity()).LoadCheckSign(

                new DefaultAsyncCallback(getActivity(), mLoadingDialog) {

                    @Override
                    public void onSuccess(String s) {
                        // The base callback handles the reply first, with the loading dialog it
                        // holds.
                        super.onSuccess(s);

                        try {
                            JSONObject json = new JSONObject(s);

                            int code = json.getInt("code");

                            String data = json.getString("data");

                            Gson gson = new Gson();

                            // Parsed before the code check, so both branches below expect points
                            // and leastPoints in data.
                            signBean = gson.fromJson(data, SignInfoBean.class);

                            String points = signBean.getPoints();

                            float point = Float.parseFloat(points);

                            String leastpoints = signBean.getLeastPoints();

                            leastPoints = Float.parseFloat(leastpoints);

                            // Float formatting turns "120" into "120.0".
                            tv_money.setText("" + point);

                            // Example: 120 points with a threshold of 100 gives true and allows
                            // withdrawal; 99 gives false.
                            is_enough = point >= leastPoints;

                            tv_enough.setText("满" + leastPoints + "积分才可提现哦");
                            // Codes other than 200 and 404 change neither the button nor the
                            // label.
                            if (code == 200) { // 未签到

                                tv_btn_sign.setVisibility(View.VISIBLE);
                                tv_had_sign.setVisibility(View.GONE);

                            } else if (code == 404) { // 已签到

                                tv_btn_sign.setVisibility(View.GONE);
                                // On 404 the msg text takes the sign button's place.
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

        // The callback below receives the same dialog.
        mLoadingDialog.show();

        AsyncHttpClientUtil.getInstance(getActivity()).LoadGoSign(
                new DefaultAsyncCallback(getActivity(), mLoadingDialog) {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        try {
                            JSONObject json = new JSONObject(s);

                            int code = json.getInt("code");

                            if (code == 200) { // 签到成功，弹出对话框

                                JSONObject jsondata = json.getJSONObject("data");

                                // The points string goes into the success dialog as received.
                                String point = jsondata.getString("points");
                                SignSuccessDialog successDialog = new SignSuccessDialog(mContext);
                                successDialog.setMoney(point);
                                successDialog.show();

                                // 再次查询签到金额
                                LoadCheckSign();
                            }

                            // msg is toasted whatever the code, success included. If it is
                            // missing, the JSONException is caught below.
                            Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    // 分享
    private void onShare() {

        // Sharing needs the title, url, content and image from the balance reply, so it waits for
        // signBean.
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

        // The share UI is shown over the host activity.
        oks.show(getActivity());
    }


}
