/*
 * Registers a phone-number account tied to a third-party login: the launching Intent supplies TYPE
 * and OPENID, which initDatas stores and reg forwards together with the form values. The user
 * first loads a picture captcha, then requests an SMS code with the phone number and the captcha
 * text. A 200 reply to that request starts a countdown on the send button, driven by delayed
 * acodeHandler messages. Registration checks the fields in order, hashes the password with MD5
 * and, on a 200 reply, stores the returned user in MyApp and shared preferences before closing.
 * The agreement text opens the terms page in an in-app web screen.
 */
package com.quaratia.xfsc.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.quaratia.xfsc.app.net.ImgCodeAsyncCallback;
import com.quaratia.xfsc.app.util.MD5Util;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ThirdRegActivity extends BaseActivity {
	public static final String KEY_PHONE = "KEY_PHONE";
	public static final String KEY_MCODE = "KEY_MCODE";
	private EditText EditText_phone;
	private EditText invite_Code;
	private String phone;
	private TextView phoneTxt;
	private EditText nameEt;
	private EditText acodeEt;
	private EditText passwordEt;
	private TextView Btn_reg;
	private TextView acodeBtn;
	private LoadingDialog mLoadingDialog;
	private String mcode;
	private EditText et_image_code;
	private ImageView image_code;
	/**
	 * Third-party login type from the Intent extra TYPE, read once in initDatas and passed
	 * unchanged to reg.
	 */
	private String type;
	/**
	 * Third-party account id from the Intent extra OPENID, forwarded with type on registration.
	 */
	private String openid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_third);
		initNav("幸福商城注册");
		// initView wires every listener and already requests the first captcha image; type and
		// openid are filled afterwards but are only read when the register button is tapped.
		initView();
		initDatas();

	}

	@Override
	protected void initDatas() {
		type = getIntent().getStringExtra("TYPE");
		openid = getIntent().getStringExtra("OPENID");
	}

	@Override
	protected void initView() {
		mLoadingDialog = new LoadingDialog(this);

		EditText_phone = (EditText) findViewById(R.id.EditText_phone);
		nameEt = (EditText) findViewById(R.id.EditText_name);
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		passwordEt = (EditText) findViewById(R.id.EditText_password);
		// Keeps the default typeface while the transformation below masks the typed characters.
		passwordEt.setTypeface(Typeface.DEFAULT);
		passwordEt.setTransformationMethod(new PasswordTransformationMethod());
		acodeBtn = (TextView) findViewById(R.id.Btn_acode);
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);
		invite_Code = (EditText) findViewById(R.id.EditText_inviteCode);

		Btn_reg = (TextView) findViewById(R.id.Btn_reg);
		final View chooseBtn = findViewById(R.id.chooseBtn);
		TextView agree_txt = (TextView) findViewById(R.id.agree_txt);
		String txt = "同意<font color='#F00101'>《幸福商城用户协议》</font>";
		agree_txt.setText(Html.fromHtml(txt));
		// The agreement box starts checked; registration is refused while it is unselected.
		chooseBtn.setSelected(true);

		findViewById(R.id.agree_txt).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoadTerms();

			}
		});

		chooseBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view's selected state serves as the checkbox value read by the register
				// button.
				chooseBtn.setSelected(!chooseBtn.isSelected());
			}
		});
		et_image_code = (EditText) findViewById(R.id.et_image_code);
		image_code = (ImageView) findViewById(R.id.image_code);
		// The first captcha is fetched at once; tapping the image fetches a new one.
		loadImgCode();
		image_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadImgCode();
			}
		});

		acodeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The phone is reread from the field on each tap and kept in the phone field for
				// later use.
				phone = EditText_phone.getText().toString();
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(ThirdRegActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(et_image_code.getText().toString())) {
					Toast.makeText(mContext, "请输入图形验证码！", Toast.LENGTH_SHORT).show();
				} else {
					loadAcode(phone, et_image_code.getText().toString());
				}
			}
		});
		findViewById(R.id.Btn_reg).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String acode = acodeEt.getText().toString();
				String name = nameEt.getText().toString();
				String password = passwordEt.getText().toString();
				String inviteCode = invite_Code.getText().toString();
				phone = EditText_phone.getText().toString();
				// Only emptiness is checked, and the first failing field wins: with a phone but no
				// SMS code, the SMS-code message shows and nothing is sent.
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(ThirdRegActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(acode)) {
					Toast.makeText(ThirdRegActivity.this, "请输入正确的短信验证码！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(name)) {
					Toast.makeText(ThirdRegActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(password)) {
					Toast.makeText(ThirdRegActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else if (!chooseBtn.isSelected()) {
					Toast.makeText(ThirdRegActivity.this, "请同意服务协议", Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDialog.show();
					// Only the MD5 hash of the password is passed on to reg.
					password = MD5Util.toMD5(password);
					reg(phone, password, name, mcode, acode, inviteCode);
					collapseSoftInputMethod(acodeEt);
					collapseSoftInputMethod(nameEt);
					collapseSoftInputMethod(passwordEt);
				}
			}
		});
		findViewById(R.id.Btn_delAcode).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passing null empties the field.
				acodeEt.setText(null);
			}
		});
		findViewById(R.id.Btn_delName).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				nameEt.setText(null);
			}
		});
		findViewById(R.id.Btn_delPwd).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				passwordEt.setText(null);
			}
		});
		findViewById(R.id.Btn_inviteCode).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				invite_Code.setText(null);
			}
		});
	}

	/**
	 * Each call asks for a new captcha and replaces the shown bitmap when it arrives, so the
	 * earlier captcha text no longer matches the picture.
	 */
	private void loadImgCode() {
		AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext) {
			@Override
			public void onSuccess(Bitmap response) {
				super.onSuccess(response);
				image_code.setImageBitmap(response);
			}

		});
	}

	/**
	 * Requests the terms with argument 1; a code 200 reply must hold data.link, which opens in the
	 * inner web activity under KEY_URL, while any other code shows the server msg; JSON errors are
	 * only printed.
	 */
	private void LoadTerms() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadTerms(1, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						String url = json.getJSONObject("data").getString("link");
						Intent intent = AppIntent.getInnerWebActivity(mContext);
						intent.putExtra("KEY_URL", url);
						startActivity(intent);
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * loginName is the phone number; inpcode is the SMS code the user typed, sent with the invite
	 * code and the stored type and openid.
	 */
	private void reg(final String loginName, final String password, String userName, final String mcode, String inpcode, String inviteCode) {
		AsyncHttpClientUtil.getInstance(mContext).reg(loginName, password, userName, inpcode, inviteCode,type,openid, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						// data.obj holds the user as a JSON string, which Gson maps to UserBean.
						String obj = json.getJSONObject("data").getString("obj");
						UserBean d = new Gson().fromJson(obj, UserBean.class);
						// uid and u are copied into the MyApp statics and the user is persisted
						// before the screen closes.
						MyApp.uid = d.getUid();
						MyApp.u = d.getU();
						SharedPreferencesUtil.writeUser(mContext, d);
						finish();
					}
					// The server msg is shown whether or not the code was 200.
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 初始化验证码按钮值和状态
	private int acodeIndex;
	/**
	 * Each message shows the current count and then decrements it. Starting from 90, the ticks
	 * show 90, 89 and onward about one second apart; on the tick that shows 1 the count reaches 0,
	 * and the button is reset to its label and enabled right away. The reset therefore comes about
	 * 89 seconds after the start.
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

	// 开始验证码动画
	private void startAcodeAnim() {
		// The button stays disabled for the whole countdown, so no second SMS can be requested
		// meanwhile.
		acodeIndex = 90;
		acodeBtn.setEnabled(false);
		// A zero delay shows the first count on the next loop pass.
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so none touches the button after the activity is gone.
		acodeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void loadAcode(String phone, String image_code) {
		mLoadingDialog.show();
		// Sends type 1, the phone and the captcha text; the countdown starts only on a 200 reply,
		// and any other code shows the server msg.
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(1, phone,image_code, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						startAcodeAnim();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
}
