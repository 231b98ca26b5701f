/*
 * Last step of password recovery: reads the phone, mcode and acode handed on by the earlier steps,
 * takes a new password, hashes it with MD5Util and sends everything to the server. On a 200 reply
 * it opens the login screen with CLEAR_TOP and closes itself. The server's msg is shown as a toast
 * either way.
 */
package com.quaratia.xfsc.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.MD5Util;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwd3Activity extends BaseActivity {
    private EditText pwdEt;
    private LoadingDialog mLoadingDlg;
    private String phone;
    private String mcode;
    private String acode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_find_pwd3);
        initNav("找回密码");
        initView();
        // initDatas runs after initView, but only the submit handler reads the extras, and it
        // cannot fire before onCreate returns.
        initDatas();
    }

    /**
     * Extra names shared by FindPwd1Activity, FindPwd2Activity and this class; changing one breaks
     * the hand-off between steps.
     */
    public static final String KEY_PHONE = "KEY_PHONE";
    public static final String KEY_MCODE = "KEY_MCODE";
    public static final String KEY_ACODE = "KEY_ACODE";
    @Override
    protected void initDatas() {
        phone = getIntent().getStringExtra(KEY_PHONE);
        mcode = getIntent().getStringExtra(KEY_MCODE);
        acode = getIntent().getStringExtra(KEY_ACODE);
    }

    @Override
    protected void initView() {
        mLoadingDlg = new LoadingDialog(this);
        pwdEt = (EditText) findViewById(R.id.EditText_pwd);

        findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd = pwdEt.getText().toString();
                // An empty password shows a toast; no other length or content rule is applied
                // here.
                if (TextUtils.isEmpty(pwd))
                    Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                else {
                    collapseSoftInputMethod(pwdEt);
                    mLoadingDlg.show();
                    // Only the MD5 digest of the password is sent, not the typed text.
                    pwd = MD5Util.toMD5(pwd);
                    findPwd(phone, pwd);
                }
            }
        });
        findViewById(R.id.Btn_delPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdEt.setText(null);
            }
        });
        ((ImageView) findViewById(R.id.findImg)).setImageResource(R.drawable.find_password3);
    }
    private void findPwd(String phone, String pwd) {
        AsyncHttpClientUtil client = AsyncHttpClientUtil.getInstance(mContext);
        // mcode and acode come from the fields filled in initDatas, while phone arrives as a
        // parameter holding that same field's value.
        client.findPwd(phone, pwd, mcode, acode, new DefaultAsyncCallback(this, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    if (code == 200) {
                        Intent intent = AppIntent.getLoginActivity(mContext);
                        // CLEAR_TOP closes any activities above an existing login screen in the
                        // task, so the user lands back on it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    // This toast also runs after finish(), so the server message appears on
                    // success as well as on failure.
                    Toast.makeText(FindPwd3Activity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
