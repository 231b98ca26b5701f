/*
 * First step of password recovery: the user enters a phone number and a picture code, and the
 * server is asked to send an SMS code. The picture code image is fetched when the screen opens and
 * again each time it is tapped. On a 200 reply, the returned data is read into an AcodeBean. Its
 * mobile and mcode values go as extras to the next step, keyed by the constants in
 * FindPwd3Activity, and this screen closes.
 */
package com.quaratia.xfsc.app.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.AcodeBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.net.ImgCodeAsyncCallback;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwd1Activity extends BaseActivity {
    private EditText phoneEt,et_image_code;
    private ImageView image_code;
    private LoadingDialog mLoadingDlg;
    private ImageView ImgCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_find_pwd1);
        initNav("找回密码");
        initView();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initView() {

        this.et_image_code=(EditText)findViewById(R.id.et_image_code);
        this.image_code=(ImageView)findViewById(R.id.image_code);
        // Fetches a picture code as soon as the view exists; tapping the image requests a fresh
        // one.
        loadImgCode();
        image_code.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                loadImgCode();
            }
        });
        mLoadingDlg = new LoadingDialog(this);
        phoneEt = (EditText) findViewById(R.id.EditText_phone);
        findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is trimmed before the check and the request, while the picture code is
                // checked and sent as typed.
                String phone = phoneEt.getText().toString().trim();
                // Phone is checked first, then the picture code. The first empty field shows its
                // own toast and stops the submit.
                if (TextUtil.isEmpty(phone))
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
				else if(TextUtil.isEmpty(et_image_code.getText().toString()))
					Toast.makeText(mContext, "请输入图形验证码！", Toast.LENGTH_SHORT).show();
                else {
                    // The dialog is shown before the request and passed to its callback. The
                    // keyboard is hidden once the request is under way.
                    mLoadingDlg.show();
                    loadAcode(phone,et_image_code.getText().toString());
                    collapseSoftInputMethod(phoneEt);
                }
            }
        });
        findViewById(R.id.Btn_delPhone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneEt.setText(null);
			}
		});
        ((ImageView) findViewById(R.id.findImg)).setImageResource(R.drawable.find_password1);
    }

    private void loadImgCode() {
        AsyncHttpClientUtil client = AsyncHttpClientUtil.getInstance(mContext);
        client.ImgCode(new ImgCodeAsyncCallback(mContext){
            @Override
            public void onSuccess(Bitmap mbitmap) {
                super.onSuccess(mbitmap);
                 // Replaces the shown picture with the newly fetched bitmap.
                 image_code.setImageBitmap(mbitmap);
            }
        });
    }

    private void loadAcode(String phone,String imgCode) {
        AsyncHttpClientUtil client = AsyncHttpClientUtil.getInstance(mContext);
        client.sendSMS(2, phone, imgCode,new DefaultAsyncCallback(this, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    // On success the server's data string is parsed with Gson, and its mobile and
                    // mcode are what the later steps use. The phone passed on is therefore the
                    // server's value, not the text typed here.
                    if (code == 200) {
                        String data = json.getString("data");
                        AcodeBean d = new Gson().fromJson(data, AcodeBean.class);
                        Intent intent = AppIntent.getFindPwd2Activity(FindPwd1Activity.this);
                        intent.putExtra(FindPwd3Activity.KEY_PHONE, d.getMobile());
                        intent.putExtra(FindPwd3Activity.KEY_MCODE, d.getMcode());
                        startActivity(intent);
                        finish();
                    } else Toast.makeText(mContext, json.getString("msg"),
                            Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    // A reply that cannot be parsed, or lacks code, msg or data, only prints the
                    // stack trace and shows no toast.
                    e.printStackTrace();
                }
            }
        });
    }
}
