/*
 * Shows the commission summary. initView runs first on an empty bean: it looks up the views, sets
 * the fixed colours and wires the withdraw button. initDatas then requests the commission data. On
 * code 200 it replaces mData, calls initView again to refill the amounts, and only then calls
 * loadNewMoney. loadNewMoney's response overwrites the available amount with commisionPoints.
 */
package com.quaratia.xfsc.app.fragment.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.CommisionBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.fragment.BaseFragment;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的佣金
 */
public class MyCommissionFragment extends BaseFragment{
    /**
     * Kept as a field because loadNewMoney's callback writes to it after initView has set it.
     */
    TextView tv_Cancarry;
    /**
     * Not null from the start, so initView can run before any response arrives.
     */
    private CommisionBean mData = new CommisionBean();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_commission, null);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initDatas so tv_Cancarry is assigned by the time the
        // responses come.
        initView();
        initDatas();
    }

    @Override
    protected void initView() {
        // Every call looks the views up again. The second call resets all texts from the new mData
        // and registers the click listener again.
        tv_Cancarry = (TextView) findViewById(R.id.tv_Cancarry);
        TextView tv_Havemoney = (TextView) findViewById(R.id.tv_Havemoney);
        TextView tv_unpaid = (TextView) findViewById(R.id.tv_unpaid);
        TextView tv_fukuan = (TextView) findViewById(R.id.tv_fukuan);
        TextView tv_paid = (TextView) findViewById(R.id.tv_paid);
        TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
        TextView tv_finishs = (TextView) findViewById(R.id.tv_finishs);
        TextView tv_authstr = (TextView) findViewById(R.id.tv_authstr);
        TextView tv_invalid = (TextView) findViewById(R.id.tv_invalid);
        TextView tv_invalids = (TextView) findViewById(R.id.tv_invalids);

        //可提现
        tv_Cancarry.setText(mData.getAvailableCommision());
        //累计佣金
        tv_Havemoney.setText(mData.getTotalCommision());
        //待付款佣金
        tv_unpaid.setText(mData.getUnPayCommision());
        //实付款佣金
        tv_paid.setText(mData.getPayCommision());
        // The colours are fixed: blue for paid, red for settled, grey for invalid. tv_fukuan,
        // tv_finishs and tv_invalids get only a colour here, no text.
        tv_paid.setTextColor(Color.BLUE);
        tv_fukuan.setTextColor(Color.BLUE);
        //已结算佣金
        tv_finish.setText(mData.getFinishCommision());
        tv_finish.setTextColor(Color.RED);
        tv_finishs.setTextColor(Color.RED);
        //待审核付款
        tv_authstr.setText(mData.getUnAuditCommision());
        //失效佣金
        tv_invalid.setText(mData.getInvalidCommision());
        tv_invalid.setTextColor(Color.GRAY);
        tv_invalids.setTextColor(Color.GRAY);
        //申请提现
        findViewById(R.id.Btn_Sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getMyWithdrawActivity(mContext);
                // KEY_TYPE 1 marks this entry point. The earnings screen opens the same activity
                // with 2.
                intent.putExtra("KEY_TYPE",1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {

        AsyncHttpClientUtil.getInstance(mContext).commisionLoad(new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Other codes are ignored without a message, so the empty-bean values stay on
                    // screen and loadNewMoney is never called.
                    if (json.getInt("code") == 200) {
                        String obj = json.getJSONObject("data").getString("obj");
                        // The totals are shown, then the available amount of baseData_money.
                        mData = new Gson().fromJson(obj,CommisionBean.class);
                        // Because loadNewMoney is called after initView, its result replaces the
                        // available amount that initView has just set. The second request is sent
                        // only after the first one succeeds.
                        initView();
                        loadNewMoney();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //获取可提现金额
    public void loadNewMoney(){
        AsyncHttpClientUtil.getInstance(mContext).loadNewMoney(new DefaultAsyncCallback(mContext){

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    // Writes the raw response to standard output.
                    System.out.println("----------"+s);
                    JSONObject object = new JSONObject(s);
                    if(object.getInt("code")==200){
                        JSONObject data = object.getJSONObject("data");
                         // commisionPoints is read as text from the data object and shown as the
                         // available amount.
                         tv_Cancarry.setText(data.getString("commisionPoints"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                System.out.println("-----------");
            }
        });
    }
}
