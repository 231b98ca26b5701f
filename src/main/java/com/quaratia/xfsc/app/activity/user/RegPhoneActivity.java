/*
 * First step of phone registration, which asks for a phone number and an image captcha before
 * requesting an SMS code. initView sizes the captcha image from the screen width, fetches it at
 * once and fetches a new one on each tap. The register button checks that both fields are
 * non-empty, shows the loading dialog and calls loadAcode. On code 200, loadAcode parses an
 * AcodeBean from data, starts RegActivity with its mobile and mcode as extras, and finishes this
 * screen.
 */
package com.quaratia.xfsc.app.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.AcodeBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.net.ImgCodeAsyncCallback;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegPhoneActivity extends BaseActivity {
    private EditText phoneEt,editCode;
    private LoadingDialog mLoadingDialog;
    private ImageView ImgCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_phone);
        initNav("幸福商城注册");
        initView();
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initView() {
        mLoadingDialog = new LoadingDialog(this);
        phoneEt = (EditText) findViewById(R.id.EditText_phone);
        editCode = (EditText) findViewById(R.id.EditCodeText);
        ImgCode = (ImageView) findViewById(R.id.ImgCode);
        // Integer math: the screen width minus a 30-unit margin from getPixel is divided by 9
        // before being multiplied by 2. For a 1080 px screen where getPixel returns 90, this gives
        // 990/9 = 110, then ×2 = 220 px wide. The height is 220×18/50 = 79 px, keeping a 50:18
        // shape.
        int width = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext,30))/9*2;
        int height = width*18/50;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
        ImgCode.setLayoutParams(lp);
        // Loads the first captcha while the screen is being set up; a tap on the image replaces it
        // with a fresh one.
        AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext) {
            @Override
            public void onSuccess(Bitmap bitmap) {
                super.onSuccess(bitmap);
                ImgCode.setImageBitmap(bitmap);
            }
        });

        findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEt.getText().toString();
                String chkCode = editCode.getText().toString();
                // The phone number is checked first, then the captcha, and each failure returns
                // before the dialog is shown. The phone format is not checked here.
                if (TextUtil.isEmpty(phone)) {
                    Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtil.isEmpty(chkCode)) {
                    Toast.makeText(mContext, "请输入图形验证码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog goes into the DefaultAsyncCallback in loadAcode.
                mLoadingDialog.show();
                loadAcode(phone, chkCode);
                collapseSoftInputMethod(phoneEt);
            }
        });
        findViewById(R.id.Btn_delPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEt.setText(null);
            }
        });
        ImgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        super.onSuccess(bitmap);
                        ImgCode.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * 点击注册并获取验证码
     * @param phone
     */
    private void loadAcode(String phone,String chkCode) {
        // Sends type 1 with the phone number and captcha. The number forwarded to RegActivity is
        // the mobile from the server's response, not the typed text.
        AsyncHttpClientUtil.getInstance(mContext).sendSMS(1,phone, chkCode, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("code") == 200) {
                        String data = json.getString("data");
                        AcodeBean acodeBean = new Gson().fromJson(data, AcodeBean.class);

                        Intent intent = AppIntent.getRegActivity(mContext);
                        intent.putExtra(RegActivity.KEY_PHONE, acodeBean.getMobile());
                        intent.putExtra(RegActivity.KEY_MCODE, acodeBean.getMcode());
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so Back from
                        // RegActivity does not return to it.
                        finish();
                    } else {
                        // A wrong captcha or any other non-200 code only shows the server's msg;
                        // the captcha image is not refreshed automatically.
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
