/*
 * Logs a user in either with a phone number and password or through a QQ, WeChat or Sina Weibo
 * account authorized by ShareSDK. Password login hashes the password with MD5Util and sends it
 * through AsyncHttpClientUtil.login. Third-party login authorizes the platform with this activity
 * as the listener, relays the callbacks to mHandler, reads the platform user id there and calls
 * ThirdLogin. Both paths end in doLoginRes. On code 200 it stores the user and closes; on 404 it
 * opens ThirdRegActivity with the shared fields loginType and userId; otherwise it shows the
 * server message.
 */
package com.quaratia.xfsc.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements OnClickListener,PlatformActionListener{
	/**
	 * Both fields are prefilled by initDatas and read when the login button is clicked.
	 */
	private EditText phoneEt,pwdEt;
	/**
	 * Shown before every login request and authorization and handed to the DefaultAsyncCallback of
	 * both login calls; it is cancelable so the user can back out of a stuck request.
	 */
	private LoadingDialog mLoadingDlg;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_login);
		initNav("登录");
		
		// ShareSDK must be initialized before onClick asks it for a Platform.
		ShareSDK.initSDK(mContext);
		// initView must run first because initDatas writes into phoneEt and pwdEt, which are
		// assigned only in initView.
		initView();
		initDatas();
	}
	
	/** 初始化View*/
	protected void initView() {
		mLoadingDlg = new LoadingDialog(this);
			mLoadingDlg.setCancelable(true);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		pwdEt = (EditText) findViewById(R.id.EditText_pwd);
		// The typeface is reset to the default and the transformation keeps the typed password
		// masked.
		pwdEt.setTypeface(Typeface.DEFAULT);
		pwdEt.setTransformationMethod(new PasswordTransformationMethod());
		
		findViewById(R.id.Btn_login).setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				String phone = phoneEt.getText().toString();
				String pwd = pwdEt.getText().toString();
				// The phone is checked first, so with both fields empty only the phone prompt
				// appears and no request is sent.
				if(TextUtil.isEmpty(phone)){
					Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}else if(TextUtil.isEmpty(pwd)){
					Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				}
				else{
					mLoadingDlg.show();
					// The server receives the MD5 hash, never the typed text.
					pwd=MD5Util.toMD5(pwd);
					login(phone, pwd);
					collapseSoftInputMethod(phoneEt);
					collapseSoftInputMethod(pwdEt);
				}
			}
		});
		
		TextView Btn_reg = (TextView) findViewById(R.id.Btn_reg);
			Btn_reg.setOnClickListener(this);
		TextView forgetPwdTxt = (TextView) findViewById(R.id.Btn_forget_pwd);
			forgetPwdTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			forgetPwdTxt.setOnClickListener(this);
		
		ImageView Btn_delPhone = (ImageView) findViewById(R.id.Btn_delPhone);
			Btn_delPhone.setOnClickListener(this);
		ImageView Btn_delPwd = (ImageView) findViewById(R.id.Btn_delPwd);
			Btn_delPwd.setOnClickListener(this);
			
			// All three icons route to onClick below, which tells them apart by view id.
			iv_sina_login = (ImageView) findViewById(R.id.iv_sina_login);
			iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
			iv_wechat_login = (ImageView) findViewById(R.id.iv_wechat_login);
			iv_sina_login.setOnClickListener(this);
			iv_qq_login.setOnClickListener(this);
			iv_wechat_login.setOnClickListener(this);
	}

	/** 初始化数据*/
	protected void initDatas() {
		// Stored values under LOGIN_NAME and PASSWORD are put straight into the fields.
		String loginName=SharedPreferencesUtil.read(this, "LOGIN_NAME");
		String pwd=SharedPreferencesUtil.read(this, "PASSWORD");
			phoneEt.setText(loginName);
			pwdEt.setText(pwd);
	}

	/** 监听 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_forget_pwd://忘记密码
			startActivity(AppIntent.getFindPwd1Activity(this));
			break;
		case R.id.Btn_reg://注册
			// The login screen finishes right after starting registration.
			reg();
			finish();
			break;
		case R.id.Btn_delPhone:
			phoneEt.setText(null);
			break;
		case R.id.Btn_delPwd:
			pwdEt.setText(null);
			break;
		// Each third-party case sets loginType (1 QQ, 2 WeChat, 3 Sina Weibo) before authorize,
		// because mHandler uses it to pick the id key and doLoginRes sends it as TYPE.
		case R.id.iv_wechat_login://微信登录
			mLoadingDlg.show();
			loginType=2;
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			break;
		case R.id.iv_qq_login://QQ登录
			mLoadingDlg.show();
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			loginType=1;
			authorize(qq);
			break;
		case R.id.iv_sina_login://新浪微博登录
			mLoadingDlg.show();
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			loginType=3;
			sina.SSOSetting(true);
			authorize(sina);
			break;	
		default:
			break;
		}
	}
	
	/** 授权验证*/
	private void authorize(Platform plat) {
		// The listener must be set before authorize so that onComplete, onCancel and onError
		// arrive on this activity.
		plat.setPlatformActionListener(this);
		plat.authorize();
	}
	/** 第三方登录*/
	private void ThirdLogin(String openid,final String uid,final String nickname,final String profileImage,final int loginType) {
		// The request carries only loginType and openid; the reply goes through doLoginRes exactly
		// as a password login does.
		AsyncHttpClientUtil.getInstance(mContext).ThirdLogin(loginType, openid, new DefaultAsyncCallback(mContext, mLoadingDlg){
			public void onSuccess(String result) {
				super.onSuccess(result);
				doLoginRes(result);
			};
		});
	}
	/** 登录*/
	private void login(final String loginName,final String password) {
		AsyncHttpClientUtil.getInstance(mContext).login(loginName, password, new DefaultAsyncCallback(this, mLoadingDlg){
			public void onSuccess(String result) {
				super.onSuccess(result);
				doLoginRes(result);
			};
		});
	}
	/**
	 * Set by mHandler before ThirdLogin and read by the 404 branch of doLoginRes as the OPENID
	 * extra; it stays null until a third-party authorization has completed.
	 */
	String userId;
	private void doLoginRes(String result) {
		try {
			// Expected reply: an int code, a data object holding obj (the user as JSON, read as
			// text and mapped by Gson), and a msg used on other codes.
			JSONObject json=new JSONObject(result);
			int code = json.getInt("code");
			if(code==200){//登录成功
				String obj=json.getJSONObject("data").getString("obj");
				UserBean userBean = new Gson().fromJson(obj, UserBean.class);
				// uid and u are kept in MyApp's static fields and the whole bean is also
				// persisted, before the screen closes.
				MyApp.uid=userBean.getUid();
				MyApp.u=userBean.getU();
				SharedPreferencesUtil.writeUser(mContext, userBean);
				finish();
			}
			else if(code==404){//去第三方登录转账号密码页
				// A 404 sends the user on to link the third-party account: TYPE is loginType as
				// text (for example "2" for WeChat) and OPENID is userId.
				startActivity(new Intent(mContext, ThirdRegActivity.class).putExtra("TYPE", loginType+"").putExtra("OPENID", userId));
				finish();
			}
			else{
				String msg=json.getString("msg");
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void reg() {
		Intent intent = AppIntent.getRegPhoneActivity(this);
		startActivity(intent);
	}
	
	/**
	 * 第三方登录用到的成员
	 */
	private ImageView iv_qq_login;
	private ImageView iv_sina_login;
	private ImageView iv_wechat_login;
	private int loginType;

	/**
	 * The handler is created with the activity on the main thread, so handleMessage can touch
	 * views; lint's inner-Handler warning is silenced.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// what codes: 1 from onComplete with the Platform in obj, -1 from onCancel, 0 from
			// onError.
			switch (msg.what) {
			case 1: {
				mLoadingDlg.show();
				// 成功
				Platform platform = (Platform) msg.obj;
				// qq里面的 UserId 是 openId
				// 微信里: opendId与 unionId 是2个不同的值
				if(loginType==2){
					//微信登录是  unionId
					userId = platform.getDb().get("unionid");
				}else{
					// For QQ and Sina Weibo the platform's user id is used directly.
					userId = platform.getDb().getUserId();
				}
				String nickname = platform.getDb().getUserName();
				String profileImage = platform.getDb().getUserIcon();
				// userId is passed as both openid and uid.
				ThirdLogin(userId,userId, nickname, profileImage, loginType);
			}
				break;
			case -1:
				// 取消授权
				mLoadingDlg.dismiss();
				Toast.makeText(mContext, "取消授权！", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				// 授权失败
				mLoadingDlg.dismiss();
				Toast.makeText(mContext, "授权失败！", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};
	@Override
	public void onCancel(Platform arg0, int arg1) {
		System.out.println("-----------取消");
		// Cancellation becomes message -1, which dismisses the dialog and shows a toast.
		mHandler.sendEmptyMessage(-1);
	}
	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
			System.out.println("-----------成功"+arg0+"111"+arg0.getDb().getUserId()+"昵称"+arg0.getDb().getUserName()+"..."+arg0.getDb().getUserIcon());
		Message message = new Message();
		message.obj = arg0;
		message.what = 1;
		// loginType is copied into arg1, but handleMessage reads the field instead.
		message.arg1 = loginType;
		mHandler.sendMessage(message);

	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		System.out.println("-----------失败");
		// Failure becomes message 0, handled like cancellation with a different toast.
		mHandler.sendEmptyMessage(0);
	}
}
