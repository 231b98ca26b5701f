/*
 * Takes a points amount from the user and submits it for exchange after a confirmation step.
 * initView shows the stored "totalPoints" and "pointsScale" values and links to MyScoreActivity.
 * The submit button opens a ConfirmDialog holding the typed text. Only that dialog's confirm
 * button calls LoadExchange, which shows a LoadingDialog, sends the amount and toasts the server's
 * "msg".
 */
package com.quaratia.xfsc.app.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.activity.user.MyScoreActivity;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.widget.dialog.ConfirmDialog;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换
 */
public class ExchangeActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        initNav("积分兑换",true,true);
        initView();
        initDatas();
    }

    @Override
    protected void initView() {
        final TextView tv_all = (TextView) findViewById(R.id.tv_all);
        TextView tv_scale = (TextView) findViewById(R.id.tv_scale);
        TextView tv_sure = (TextView) findViewById(R.id.tv_sure);
        final EditText et_input = (EditText) findViewById(R.id.et_input);
        // Both labels are read from SharedPreferences once, when the views are set up.
        tv_all.setText(SharedPreferencesUtil.read(mContext, "totalPoints"));
        tv_scale.setText(SharedPreferencesUtil.read(mContext, "pointsScale"));

        findViewById(R.id.tv_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,MyScoreActivity.class));
            }
        });
        // One dialog is built per screen and reused on every submit tap.
        final ConfirmDialog mconfirmDialog = new ConfirmDialog(mContext);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input does nothing; any other text is passed on as typed.
                if(!TextUtils.isEmpty(et_input.getText().toString())){
                    mconfirmDialog.setConent(et_input.getText().toString());
                    mconfirmDialog.show();
                    // The listener is set again on each tap, replacing the one from the previous
                    // tap.
                    mconfirmDialog.setOnTrueClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the field at confirm time, so the amount sent is whatever the
                            // field holds when confirm is pressed.
                            LoadExchange(et_input.getText().toString());
                            mconfirmDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    private void LoadExchange(String points) {
        final LoadingDialog mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.show();
        // The loading dialog is handed to the callback together with the context.
        AsyncHttpClientUtil.getInstance(mContext).LoadExchange(points,new DefaultAsyncCallback(mContext,mLoadingDialog){

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    System.out.println("---------"+s);
                    JSONObject jsonObject = new JSONObject(s);
                    // The code value does not decide whether the toast shows, but a missing "code"
                    // key throws JSONException and skips it.
                    jsonObject.getInt("code");
                    // Any non-empty "msg" is shown, whatever the code.
                    if(!TextUtils.isEmpty(jsonObject.getString("msg"))){
                        Toast.makeText(mContext,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
