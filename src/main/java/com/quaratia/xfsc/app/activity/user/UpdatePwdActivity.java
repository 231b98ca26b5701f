/*
 * Lets a user set new passwords after confirming a phone number with an SMS code. The form asks
 * for two password pairs, each typed twice. initView wires the form: it loads a captcha image at
 * start and again on each tap, and requests an SMS code once the phone and captcha fields are
 * filled. On submit it checks the fields, hashes each non-empty password with MD5Util and posts
 * everything through changeUser. On success the returned UserBean is saved with
 * SharedPreferencesUtil and the screen closes. After an SMS is sent, a Handler counts down from 90
 * and keeps the code button disabled; onDestroy clears its queued messages.
 */
package com.quaratia.xfsc.app.activity.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.UserBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.net.ImgCodeAsyncCallback;
import com.quaratia.xfsc.app.util.MD5Util;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdActivity extends BaseActivity {

    /**
     * Shown before each request and handed, with the context, to every DefaultAsyncCallback in
     * this class.
     */
    private LoadingDialog mLoadingDlg;
    /**
     * Requests the SMS code and also shows the countdown text while it is disabled.
     */
    private TextView btnCode;
    /**
     * etPhone and etCode are assigned later in initView than the submit listener, which is safe
     * only because the listener reads them on click, after initView has returned.
     */
    private EditText etPhone;
    private EditText etCode;
    private EditText et_image_code;
    private ImageView image_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initNav("修改密码");
        initView();
    }
    
    @Override
    protected void initView() {
        // Created first because both the submit flow and the SMS flow show it.
        mLoadingDlg=new LoadingDialog(this);
        // The four password fields are final locals so the anonymous click listeners below can
        // capture them.
        final EditText oldEt=(EditText) findViewById(R.id.EditText_oldPwd);
        final EditText newEt=(EditText) findViewById(R.id.EditText_newPwd);
        final EditText et_pass_deal1 = (EditText) findViewById(R.id.et_pass_deal1);
        final EditText et_pass_deal2 = (EditText) findViewById(R.id.et_pass_deal2);
        findViewById(R.id.Btn_update).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String pwd1=oldEt.getText().toString();
                String pwd2=newEt.getText().toString();
                String deal_pass1 = et_pass_deal1.getText().toString();
                String deal_pass2 = et_pass_deal2.getText().toString();
                String inputCode= etCode.getText().toString();
                String inputPhone = etPhone.getText().toString();
                // Checks run top to bottom; the first one that fails shows a toast and nothing is
                // sent.
                if(TextUtil.isEmpty(inputPhone)){
                    Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
                }else if(TextUtil.isEmpty(inputCode)){
                    Toast.makeText(mContext, "请输入短信验证码！", Toast.LENGTH_SHORT).show();
                }
                else if(TextUtil.isEmpty(pwd1)&&TextUtil.isEmpty(pwd2)&&TextUtil.isEmpty(deal_pass1)&&TextUtil.isEmpty(deal_pass2)) {
                    Toast.makeText(mContext, "请输入密码！", Toast.LENGTH_SHORT).show();
                }else if (!pwd1.equals(pwd2) || !deal_pass1.equals(deal_pass2)) {
                    Toast.makeText(mContext, "两次密码不一致！", Toast.LENGTH_SHORT).show();
                }else{
                    String temp_oldPwd = "";
                    String temp_newPwd = "";
                    String temp_deal_pass1 ="";
                    String temp_deal_pass2 ="";
                    SharedPreferencesUtil.getUser(mContext);
                    
                    // Shown before hashing so the dialog covers the whole submit; the callback in
                    // changeUser receives it.
                    mLoadingDlg.show();
                    //MD5 摘要，空值传空串
                    if(TextUtil.isEmpty(pwd1)){
                        temp_oldPwd = "";
                    }else{
                        temp_oldPwd = MD5Util.toMD5(pwd1);
                    }
                    if(TextUtil.isEmpty(pwd2)){
                        temp_newPwd = "";
                    }else{
                        temp_newPwd = MD5Util.toMD5(pwd2);
                    }
                    if(TextUtil.isEmpty(deal_pass1)){
                        temp_deal_pass1 = "";
                    }else{
                        temp_deal_pass1 = MD5Util.toMD5(deal_pass1); 
                    }
                    if(TextUtil.isEmpty(deal_pass2)){
                        temp_deal_pass2 = "";
                    }else{
                        temp_deal_pass2 = MD5Util.toMD5(deal_pass2);
                    }
                   
                    final String oldPwd = temp_oldPwd;
                    final String newPwd = temp_newPwd;
                    final String pass1 = temp_deal_pass1;
                    final String pass2 = temp_deal_pass2;
                    // The first pair goes out as oldPwd/newPwd and the second as pass1/pass2, all
                    // as hex digests or "", together with the raw phone and SMS code.
                    changeUser(oldPwd, newPwd, pass1, pass2,inputPhone,inputCode);
                    
                    // Hides the keyboard only for the first password pair.
                    collapseSoftInputMethod(oldEt);
                    collapseSoftInputMethod(newEt);
                }
            }
        });
        
        findViewById(R.id.Btn_delPwd1).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                oldEt.setText(null);
            }
        });
        
        findViewById(R.id.Btn_delPwd2).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                newEt.setText(null);
            }
        });
        btnCode = (TextView) findViewById(R.id.btnCode);
        etPhone= (EditText) findViewById(R.id.etPhone);
        etCode= (EditText) findViewById(R.id.etCode);
        et_image_code = (EditText) findViewById(R.id.et_image_code);
        image_code = (ImageView) findViewById(R.id.image_code);
        // A captcha is fetched once when the screen opens, and the tap listener below fetches a
        // fresh one.
        loadImgCode();
        image_code.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                loadImgCode();
            }
        });
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending an SMS needs only the phone and the captcha text; the SMS-code and
                // password fields are not checked here.
                if(TextUtil.isEmpty(etPhone.getText().toString())){
                    Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
                }else if(TextUtil.isEmpty(et_image_code.getText().toString())){
                    Toast.makeText(mContext, "请输入图形验证码！", Toast.LENGTH_SHORT).show();
                    
                }else{
                    loadAcode(etPhone.getText().toString(), et_image_code.getText().toString());
                }
            }
        });
        
    }

    /** 
     * 图形验证
     */
    private void loadImgCode(){
        // super.onSuccess runs before the bitmap is shown, so any shared handling in
        // ImgCodeAsyncCallback happens first.
        AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext) {
            @Override
            public void onSuccess(Bitmap bitmap) {
                super.onSuccess(bitmap);
                
                image_code.setImageBitmap(bitmap);
            }
        });
    }
    /**
     * 提交修改密码
     */
    private void changeUser(String oldPwd,String newPwd,String pass1,String pass2,String phone,String acode){
        // The reply is JSON with an int "code", a "msg" and, on success, "data".
        AsyncHttpClientUtil.getInstance(mContext).changeUser(oldPwd, newPwd,pass1,pass2,phone,acode,
                new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    System.out.println("-------"+response);
                    JSONObject json=new JSONObject(response);
                    // On code 200, data.obj is read as a string and parsed again by Gson. The
                    // resulting user replaces the stored one before the screen finishes. Any other
                    // code shows the server's msg, and a malformed reply is only printed.
                    if (json.getInt("code")==200) {
                        JSONObject data = json.getJSONObject("data");
                        String obj = data.getString("obj");
                        Gson gson = new Gson();
                        UserBean user = gson.fromJson(obj, UserBean.class);
                        SharedPreferencesUtil.writeUser(mContext, user);
                        Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                        
                    }else{
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                
            }
        });
    }
    
    
    @Override
    protected void initDatas() {
        
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown ticks so the Handler stops updating btnCode once the activity is
        // gone.
        acodeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    /**
     * Seconds left in the countdown, set to 90 by startAcodeAnim and lowered by one per tick.
     */
    private int acodeIndex;
    /**
     * Each tick shows the current count and then decrements it, rescheduling itself every 1000 ms
     * while the count is above zero. Starting from 90, the labels run from 90 down to 2. On the
     * tick that shows 1, the count reaches 0 and the button is restored in that same tick, about
     * 89 s after the start.
     */
    private Handler acodeHandler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            btnCode.setText(acodeIndex+"秒后重发");
            acodeIndex--;
            if (acodeIndex>0) {
                acodeHandler.sendEmptyMessageDelayed(0, 1000);
            }else{
                btnCode.setText("获取验证码");
                btnCode.setEnabled(true);
            }
        };
    };
    /**
     * Disabling the button stops repeated taps from sending more SMS requests during the
     * countdown; the first tick fires with no delay.
     */
    private void startAcodeAnim(){
        acodeIndex=90;
        btnCode.setEnabled(false);
        acodeHandler.sendEmptyMessageDelayed(0, 0);
    }
    private void loadAcode(String phone,String img_code){
        mLoadingDlg.show();
        AsyncHttpClientUtil.getInstance(mContext).sendSMS(2,phone,img_code,
                new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject json=new JSONObject(response);
                    // The countdown starts only on code 200, but a non-empty msg is shown whatever
                    // the code.
                    if (json.getInt("code")==200) {
                        startAcodeAnim();
                    }
                    if (!TextUtil.isEmpty(json.getString("msg"))) {
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
