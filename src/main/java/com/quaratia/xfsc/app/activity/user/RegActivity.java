/*
 * Second step of phone registration, which collects the SMS code, user name, password and an
 * optional invite code for a phone number passed in by the previous screen. initDatas reads the
 * phone number and mcode from the intent, shows the phone number and starts a 90-second resend
 * countdown on acodeBtn, driven by acodeHandler posting delayed messages to itself. The register
 * button checks the inputs and the agreement toggle, hashes the password and calls reg. On code
 * 200, reg stores the returned user in MyApp and in preferences, then closes the screen. Tapping
 * the agreement text loads the terms link and opens it in the inner web activity.
 */
package com.quaratia.xfsc.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.UserBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.MD5Util;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is suppressed because acodeHandler is an anonymous inner Handler that holds a reference to
 * this activity; onDestroy clears its queued messages.
 */
@SuppressLint("HandlerLeak")
public class RegActivity extends BaseActivity {
    private EditText nameEt, acodeEt, passwordEt, invite_Code;
    private TextView acodeBtn, phoneTxt;
    /**
     * Seconds left on the resend countdown: set to 90 by startAcodeAnim and lowered by one on each
     * handler message.
     */
    private int acodeIndex;
    /**
     * Both come from the launching intent in initDatas; phone is sent to the server as the login
     * name.
     */
    private String phone, mcode;
    private LoadingDialog mLoadingDialog;
    /**
     * Extra keys that RegPhoneActivity fills from the server's AcodeBean when it starts this
     * screen.
     */
    public static final String KEY_PHONE = "KEY_PHONE";
    public static final String KEY_MCODE = "KEY_MCODE";
    private TextView Btn_reg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        initNav("幸福商城注册");
        initView();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops the self-rescheduling countdown from touching views
        // after the activity is gone.
        acodeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initDatas() {
        phone = getIntent().getStringExtra(KEY_PHONE);
        mcode = getIntent().getStringExtra(KEY_MCODE);
        phoneTxt.setText(phone);
        // RegPhoneActivity starts this screen only after its SMS request returned code 200, so the
        // resend countdown begins as soon as the screen opens.
        startAcodeAnim();
    }

    @Override
    protected void initView() {
        mLoadingDialog = new LoadingDialog(this);
        nameEt = (EditText) findViewById(R.id.EditText_name);
        acodeEt = (EditText) findViewById(R.id.EditText_acode);
        passwordEt = (EditText) findViewById(R.id.EditText_password);
        passwordEt.setTypeface(Typeface.DEFAULT);
        passwordEt.setTransformationMethod(new PasswordTransformationMethod());
        acodeBtn = (TextView) findViewById(R.id.Btn_acode);
        phoneTxt = (TextView) findViewById(R.id.TextView_phone);
        invite_Code = (EditText) findViewById(R.id.EditText_inviteCode);
        Btn_reg = (TextView) findViewById(R.id.Btn_reg);
        final View chooseBtn = findViewById(R.id.chooseBtn);
        TextView agree_txt = (TextView) findViewById(R.id.agree_txt);
        String agreeStr = "同意"+"<font color='#F00101'>《幸福商城用户协议》</font>";
        agree_txt.setText(Html.fromHtml(agreeStr));
        // The agreement toggle starts selected; its click listener flips it, and registration is
        // refused while it is deselected.
        chooseBtn.setSelected(true);
        findViewById(R.id.agree_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadTerms();
            }
        });
        chooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBtn.setSelected(!chooseBtn.isSelected());
            }
        });
        findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String acode = acodeEt.getText().toString();
                String name = nameEt.getText().toString();
                String password = passwordEt.getText().toString();
                String inviteCode = invite_Code.getText().toString();
                // Checks run in order: code, name, password, then agreement; the first failure
                // shows a toast and returns before the loading dialog appears. The invite code is
                // never checked and may be sent empty.
                if (TextUtil.isEmpty(acode)) {
                    Toast.makeText(RegActivity.this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtil.isEmpty(name)) {
                    Toast.makeText(RegActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtil.isEmpty(password)) {
                    Toast.makeText(RegActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!chooseBtn.isSelected()){
                    Toast.makeText(RegActivity.this, "请同意服务协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is handed to the DefaultAsyncCallback created in reg.
                mLoadingDialog.show();
                // Only the MD5Util hash of the password goes to the server, never the typed text.
                password = MD5Util.toMD5(password);
                reg(phone, password, name, mcode, acode, inviteCode);
                collapseSoftInputMethod(acodeEt);
                collapseSoftInputMethod(nameEt);
                collapseSoftInputMethod(passwordEt);
            }
        });
        findViewById(R.id.Btn_delAcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing with null leaves the field empty, so the next submit fails the empty
                // check for that field.
                acodeEt.setText(null);
            }
        });
        findViewById(R.id.Btn_delName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEt.setText(null);
            }
        });
        findViewById(R.id.Btn_delPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEt.setText(null);
            }
        });
        findViewById(R.id.Btn_inviteCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite_Code.setText(null);
            }
        });
    }


    /**
     * 调取服务条款
     */
    private void LoadTerms() {
        // Requests the terms with argument 1. On code 200 it opens data.link in the inner web
        // activity under KEY_URL; any other code shows the server's msg; a JSONException is only
        // printed.
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).LoadTerms(1,new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        JSONObject data = object.getJSONObject("data");
                        String url = data.getString("link");
                        Intent intent = AppIntent.getInnerWebActivity(mContext);
                        intent.putExtra("KEY_URL", url);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 注册
     *
     * @param loginName
     * @param password
     * @param userName
     * @param mcode
     * @param inpcode
     */
    private void reg(String loginName, String password, String userName, String mcode, String inpcode,String inviteCode) {
        // The phone number is the login name, and the two trailing string arguments are sent
        // empty.
        AsyncHttpClientUtil.getInstance(mContext).reg(loginName, password, userName, inpcode, inviteCode,"", "", new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("code") == 200) {
                        JSONObject data = json.getJSONObject("data");
                        // data.obj is itself a JSON string, so Gson parses it into a UserBean in a
                        // second pass.
                        String obj = data.getString("obj");
                        UserBean user = new Gson().fromJson(obj, UserBean.class);
                        // uid and u are kept in MyApp's static fields for the running process, and
                        // writeUser persists the user for later launches.
                        MyApp.uid = user.getUid();
                        MyApp.u = user.getU();
                        SharedPreferencesUtil.writeUser(mContext, user);
                        finish();
                    }
                    // The server's msg is shown for every code, both after a successful finish and
                    // when registration is rejected.
                    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Disables the resend button and posts the first tick with no delay, so "90" appears
     * immediately.
     */
    private void startAcodeAnim() {
        acodeIndex = 90;
        acodeBtn.setEnabled(false);
        acodeHandler.sendEmptyMessageDelayed(0, 0);
    }

    /**
     * Each tick shows the current count, then decrements it and reschedules only while it is above
     * zero. Starting at 90, the tick at second k shows 90−k. At about 89 s the tick shows 1, drops
     * the count to 0, and at once overwrites the text with the send label and re-enables the
     * button.
     */
    private Handler acodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            acodeBtn.setText(acodeIndex + "秒后重发");
            acodeIndex--;
            if (acodeIndex > 0) {
                acodeHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                acodeBtn.setText("发送验证码");
                acodeBtn.setEnabled(true);
            }
        }
    };
}
