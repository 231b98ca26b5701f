/*
 * Shows the user's income summary. On activity creation it shows a loading dialog and requests
 * income data. On code 200 it parses data.obj into an IncomeBean and only then calls initView,
 * which fills four amount fields and wires the withdraw button. Any other code shows the server's
 * msg as a toast.
 */
package com.quaratia.xfsc.app.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.IncomeBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.fragment.BaseFragment;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class EarningChildEarFragment extends BaseFragment {

    /**
     * Null until a successful response arrives. initView reads it, so initView may only run from
     * the success path.
     */
    private IncomeBean mData;
    private LoadingDialog mLoadingDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_earning_ear,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView is left out here on purpose, because the text views can only be filled once
        // mData exists.
        initDatas();
    }

    @Override
    protected void initView() {
        //总收益
        TextView ear_tv = (TextView)findViewById(R.id.ear_tv);
        // Each amount is joined as text after the currency sign, so it appears exactly as the
        // getter's value turns into a string.
        ear_tv.setText("￥"+mData.getTotalIncome());
        //今日收益
        TextView ear_now_tv = (TextView)findViewById(R.id.ear_now_tv);
        ear_now_tv.setText("今日收益：￥"+mData.getTodyIncome());

        //可提现
        TextView may_deposit_tv = (TextView)findViewById(R.id.may_deposit_tv);
        may_deposit_tv.setText("可提现：￥"+mData.getAvailableWithdraw());
        //已提现
        TextView alre_deposit_tv = (TextView)findViewById(R.id.alre_deposit_tv);
        alre_deposit_tv.setText("已提现：￥"+mData.getTotalWithdraw());
        //提现按钮
        findViewById(R.id.depositBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getMyWithdrawActivity(mContext);
                // Opens the withdraw screen with KEY_TYPE 2. The commission screen opens the same
                // activity with 1.
                intent.putExtra("KEY_TYPE",2);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        // The dialog is built here and passed to the callback together with the context. It is
        // shown just before the request is sent.
        mLoadingDialog = new LoadingDialog(mContext);
        loadIncome();
    }

    private void loadIncome(){
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).loadIncome(new DefaultAsyncCallback(mContext,mLoadingDialog){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    if(object.getInt("code")==200){
                        // data.obj is read as a string and then parsed by Gson into the bean.
                        String obj = object.getJSONObject("data").getString("obj");
                        mData = new Gson().fromJson(obj,IncomeBean.class);
                        initView();
                    }else {
                        // On a non-200 code the fields stay unfilled and the button stays unwired;
                        // only the message appears.
                        Toast.makeText(mContext,object.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed, so the screen stays unfilled.
                    e.printStackTrace();
                }

            }
        });
    }
}
