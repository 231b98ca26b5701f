/*
 * Runs the withdrawal screen, where the user cashes out either commission points or ordinary
 * points, chosen by the "type" argument. initView wires the views and starts two requests:
 * loadNewMoney for the balance and rates, and loadImgCode for the image captcha. initDatas then
 * fetches the default bank card. Requesting an SMS code needs a phone number and the captcha, and
 * a success starts a countdown on the code button. Submitting needs the phone, the SMS code and an
 * amount, and sends them with the bindId chosen through loadBank or onActivityResult.
 */
package com.quaratia.xfsc.app.fragment.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.BindBankBean;
import com.quaratia.xfsc.app.bean.BindListBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.fragment.BaseFragment;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.net.ImgCodeAsyncCallback;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 佣金提现：TYPE=1,积分提现:TYPE=2
 */
@SuppressLint("HandlerLeak")
public class WithdrawFragment extends BaseFragment {

	/**
	 * Request code for the bank account picker, matched again in onActivityResult.
	 */
	public static final int REQ_ADDRESS = 0;
	TextView tv_msg;
	private TextView tv_get_money;
	private TextView name_Text;
	private TextView amount_Txt;
	private TextView bankName;
	private TextView bankAccount;
	private TextView Btn_Sub;
	private EditText EditText_item_con;
	private BindBankBean mData;
	private String isDef;
	/**
	 * Bank binding sent with each withdrawal. loadBank sets it when a default card exists, and
	 * onActivityResult sets it when a card is picked; otherwise it stays null.
	 */
	private String bindId;
	private LoadingDialog mLoadingDialog;
	// 1:代表佣金；2:代表积分;
	private int type;
	// 费率
	private float cashCost;
	// 兑现积分比率
	private float pointsScale;
	private EditText et_image_code;
	// 图形验证码
	private ImageView image_code;
	private TextView btnCode;
	private EditText etPhone;
	private EditText etCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_withdraw, null);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initDatas();

	}

	@Override
	protected void initView() {
		mLoadingDialog = new LoadingDialog(mContext);
		// Used by loadNewMoney to pick which balance to show, and passed unchanged to cashSubmit.
		type = getArguments().getInt("type");
		System.out.println("------------" + type);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_get_money = (TextView) findViewById(R.id.tv_get_money);
		name_Text = (TextView) findViewById(R.id.name_Text);
		amount_Txt = (TextView) findViewById(R.id.amount_Txt);
		bankName = (TextView) findViewById(R.id.bankName);
		bankAccount = (TextView) findViewById(R.id.bankAccount);
		EditText_item_con = (EditText) findViewById(R.id.EditText_item_con);
		findViewById(R.id.ll_bindBankCard).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = AppIntent.getMyBankAccountActivity(mContext);
						intent.putExtra("KEY_ACTION", 1);
						// The chosen card comes back through onActivityResult under REQ_ADDRESS.
						startActivityForResult(intent, REQ_ADDRESS);
					}
				});
		// Until this response arrives, pointsScale and cashCost are 0, so any amount typed earlier
		// previews as ￥0.0.
		loadNewMoney();
		Btn_Sub = (TextView) findViewById(R.id.Btn_Sub);
		Btn_Sub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order (phone, then SMS code, then amount), and only the first
				// missing field is reported.
				String inputCode = etCode.getText().toString();
				String inputPhone = etPhone.getText().toString();
				if (TextUtil.isEmpty(inputPhone)) {
					Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtil.isEmpty(inputCode)) {
					Toast.makeText(mContext, "请输入短信验证码！", Toast.LENGTH_SHORT)
							.show();
				} else {
					String price = EditText_item_con.getText().toString()
							.trim();
					if (TextUtil.isEmpty(price)) {
						Toast.makeText(mContext, "请输入提现金额", Toast.LENGTH_SHORT)
								.show();
					} else {
						cashSubmit(price, inputPhone, inputCode);
					}
				}
			}

		});
		EditText_item_con.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					if (!TextUtils.isEmpty(s.toString())) {
						float etCount = Float.parseFloat(s.toString());
						// Preview is amount × pointsScale × (1 − cashCost), rounded by getTwo. For
						// example, 100 with pointsScale 1 and cashCost 0.5 gives 50, shown as
						// "￥50.0" because getTwo returns a float.
						float gMoney = (float) (etCount * pointsScale * (1 - cashCost));
						tv_get_money.setText("￥" + getTwo(gMoney));
					} else {
						tv_get_money.setText("￥0.00");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_image_code = (EditText) findViewById(R.id.et_image_code);
		image_code = (ImageView) findViewById(R.id.image_code);
		// Loads the first captcha; tapping the image fetches a fresh one.
		loadImgCode();
		image_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadImgCode();
			}
		});

		btnCode = (TextView) findViewById(R.id.btnCode);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etCode = (EditText) findViewById(R.id.etCode);
		btnCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The SMS request needs both the phone and the image captcha; the captcha is sent
				// along in loadAcode.
				if (TextUtil.isEmpty(etPhone.getText().toString())) {
					Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtil.isEmpty(et_image_code.getText().toString())) {
					Toast.makeText(mContext, "请输入图形验证码！", Toast.LENGTH_SHORT)
							.show();
				} else {
					loadAcode(etPhone.getText().toString(), et_image_code
							.getText().toString());
				}
			}

		});

	}

	/**
	 * Fetches a captcha bitmap and shows it in image_code once the callback succeeds.
	 */
	private void loadImgCode() {
		AsyncHttpClientUtil.getInstance(mContext).ImgCode(
				new ImgCodeAsyncCallback(mContext) {
					@Override
					public void onSuccess(Bitmap bitmap) {
						super.onSuccess(bitmap);
						image_code.setImageBitmap(bitmap);
					}
				});
	}

	/**
	 * 保留两位小数，四舍五入
	 * 
	 * @param temp
	 * @return
	 */
	private float getTwo(float temp) {
		float ft = 0;
		// The float is widened to double, so BigDecimal holds its exact binary value. For example,
		// 1.125 is exact and rounds half up to 1.13, then is narrowed back to float.
		BigDecimal bd = new BigDecimal(temp);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		ft = bd.floatValue();
		return ft;
	}

	/**
	 * Shows the loading dialog, which the callback is given so it can close it. The request
	 * carries the amount as typed, along with bindId and type.
	 */
	protected void cashSubmit(String price, String phone, String code) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).cashSubmit(price, bindId,
				type, phone, code,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							System.out.println("---" + s);
							JSONObject object = new JSONObject(s);
							// Code 200 closes the hosting activity. The server's msg is shown for
							// every response that parses.
							if (object.getInt("code") == 200) {
								getActivity().finish();
							}
							Toast.makeText(mContext,
									object.getString("msg"),
									Toast.LENGTH_SHORT).show();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Reads the user's default bank binding and hands it to loadBank.
	 */
	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).bindBank(
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								// data.obj is itself a JSON string, decoded with Gson; data.isDef
								// says whether a default card exists.
								String obj = object.getJSONObject("data")
										.getString("obj");
								isDef = object.getJSONObject("data").getString(
										"isDef");
								mData = new Gson().fromJson(obj,
										BindBankBean.class);
								loadBank(isDef, mData);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);

						System.out.println("----=============------");

					}

				});
	}

	/**
	 * Shows either the bound card or a prompt to bind one. Only the bound case sets bindId.
	 */
	protected void loadBank(String isDef, BindBankBean mData) {
		if (Integer.parseInt(isDef) == 1) {
			bankName.setText(mData.getBankName());
			bankAccount.setVisibility(View.VISIBLE);
			bankAccount.setText(mData.getBindAccount());
			bindId = mData.getBindId();
		} else {
			bankName.setText("请绑定银行卡");
			// Greys the prompt; onActivityResult sets the colour back to black when a card is
			// chosen.
			bankName.setTextColor(Color.parseColor("#DFDFDF"));
			bankAccount.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the balance, the cash-out switch, the description text and the two rates used by the
	 * amount preview.
	 */
	public void loadNewMoney() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadNewMoney(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							System.out.println("----------" + s);
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								JSONObject data = object.getJSONObject("data");
								name_Text.setText(SharedPreferencesUtil.read(
										mContext, "LOGIN_NAME"));
								// Type 1 shows commisionPoints and type 2 shows points. Any other
								// type leaves amount_Txt unchanged.
								if (type==1) {
									amount_Txt.setText("事业积分" + "  "
											+ data.getString("commisionPoints"));
								}
								if (type==2) {
									amount_Txt.setText("积分" + "   "
											+ data.getString("points"));
								}

								String isCash = data.getString("isCash");
								// isCash "0" disables submission and shows the server's content
								// text as the reason.
								if ("0".equals(isCash)) {
									Btn_Sub.setEnabled(false);
									Toast.makeText(mContext,
											data.getString("content"),
											Toast.LENGTH_SHORT).show();
								} else {
									Btn_Sub.setEnabled(true);

								}

								tv_msg.setText(data.getString("cashDes"));
								String pointsStr = data
										.getString("pointsScale");
								String cashCostStr = data.getString("cashCost");
								// These feed the TextWatcher formula; amounts typed before this
								// point are not recalculated.
								pointsScale = Float.parseFloat(pointsStr);
								cashCost = Float.parseFloat(cashCostStr);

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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQ_ADDRESS with RESULT_OK is handled, and the picked BindListBean arrives under
		// KEY_DATA.
		switch (requestCode) {
		case REQ_ADDRESS:
			if (resultCode == getActivity().RESULT_OK) {
				BindListBean d = (BindListBean) data
						.getSerializableExtra("KEY_DATA");
				bankName.setText(d.getBankName());
				bankName.setTextColor(Color.parseColor("#000000"));
				bankAccount.setVisibility(View.VISIBLE);
				bankAccount.setText(d.getBindAccount());
				// Replaces any default binding set by loadBank.
				bindId = d.getBindId();
			}
			break;
		}
	}

	/**
	 * Seconds left in the resend countdown, set by startAcodeAnim and counted down by
	 * acodeHandler.
	 */
	private int acodeIndex;
	// 验证码倒计时，每秒刷新一次按钮文字
	private Handler acodeHandler = new Handler() {
		// Shows the current count, then decrements it. Starting at 90, the ticks show 90 down to
		// 1. On the tick that shows 1 the count reaches 0, and the text is immediately reset and
		// the button re-enabled, about 89 seconds after the start.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			btnCode.setText(acodeIndex + "秒后重发");
			acodeIndex--;
			if (acodeIndex > 0) {
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				btnCode.setText("获取验证码");
				btnCode.setEnabled(true);
			}
		}
	};

	private void startAcodeAnim() {
		acodeIndex = 90;
		btnCode.setEnabled(false);
		// A zero delay makes the first tick show 90 at once.
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}

	@Override
	public void onDestroyView() {
		// Drops pending ticks so the handler stops touching btnCode after the view is destroyed.
		acodeHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * Requests an SMS code for the phone, passing the image captcha.
	 */
	private void loadAcode(String address, String code) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(2, address, code,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								// The countdown starts only on code 200, while any non-empty msg
								// is shown whether or not the request succeeded.
								startAcodeAnim();
							}
							if (!TextUtil.isEmpty(json.getString("msg"))) {
								Toast.makeText(mContext,
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

}
