/*
 * Submits a promotion order and then drives its payment. The launching intent carries the
 * promotion bean, the seller id and the order title. The user picks balance (type 1) or online
 * (type 2) payment, and for online a channel (payType 1, 2 or 5). Submitting posts the order:
 * balance orders return to the main screen, while online orders start the chosen payment SDK with
 * the parameters the server returns. The result then arrives by one of three routes, mHandler,
 * onActivityResult or onResume. Each route reports the outcome with the order key from the submit
 * response, then returns to the main screen.
 */
package com.quaratia.xfsc.app.activity.promotion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.AvailablePromotionBean;
import com.quaratia.xfsc.app.bean.IntegratePayBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.payutil.AliPayUtil;
import com.quaratia.xfsc.app.payutil.PayResult;
import com.quaratia.xfsc.app.payutil.UPPayUtil;
import com.quaratia.xfsc.app.payutil.WXPayUtil;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionSubmitActivity extends BaseActivity {
	private int sid;
	private TextView moneyTxt;
	/**
	 * Account balance from loadMoney; it stays 0 until that response parses, so before then any
	 * positive total fails the balance check.
	 */
	private float Money;
	/**
	 * Parsed from the bean's total price string in initDatas, and stays 0 when the intent has no
	 * bean.
	 */
	private float TotalPrice;
	/**
	 * 订单名称
	 */
	private String title;

	private AvailablePromotionBean mData;
	/**
	 * Order key from the submit response; loadPayCallBack sends it, so payment results are only
	 * meaningful after a successful submit.
	 */
	private String key;

	private RadioButton YE_pay, ZX_pay;
	private LinearLayout payWayView;
	private LoadingDialog mloadingDialog;
	protected static final String KEY_DATA = "KEY_DATA";
	/**
	 * The two pay views are inflated once and swapped in and out of payWayView by onPayType.
	 */
	private View warningview, YE_VIEW, ZX_VIEW;

	/**
	 * 支付方式初始值 1-支付宝 2-银联 5-微信
	 */
	private int payType = 1;
	/**
	 * 1-余额支付2-在线支付
	 */
	private int type = 2;

	/**
	 * Intent KEY 订单名称
	 */
	public final static String KEY_TITLE = "KEY_TITLE";

	/**
	 * Result of payment in Union Pay
	 */
	public final static int UNPAYRESULT = 10;

	public final static int COMMRESULT = 12;
	// 绑定手机
	public final static int BINDING = 11;
	/**
	 * Intent KEY 商家id
	 */
	public static final String KEY_SID = "KEY_SID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_submit_view);
		initNav("提交订单");
		// initDatas runs first because initView reads mData's total price for the price text.
		initDatas();
		initView();
	}

	@Override
	protected void initView() {
		mloadingDialog = new LoadingDialog(mContext);
		title = getIntent().getStringExtra(KEY_TITLE);
		TextView sNameTxt = (TextView) findViewById(R.id.SnameTxt);
		sNameTxt.setText("订单名称：" + title);
		TextView priceTxt = (TextView) findViewById(R.id.priceTxt);
		priceTxt.setText("订单金额：￥" + mData.getTotalPrice());

		TextView PhoneTxt = (TextView) findViewById(R.id.PhoneTxt);
		String phone = SharedPreferencesUtil.getUser(mContext).getCellPhone();
		// Masks the phone to its first 3 and last 4 characters, e.g. 12345678901 becomes
		// 123****8901.
		String bgStr = (String) phone.subSequence(0, 3);
		String endStr = (String) phone.subSequence(phone.length() - 4, phone.length());
		PhoneTxt.setText(String.valueOf(bgStr) + "****" + String.valueOf(endStr));

		// Inflated with no parent; onPayType attaches whichever view matches the checked radio
		// button.
		YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
		ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);

		YE_pay = (RadioButton) findViewById(R.id.YE_pay);
		ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
		payWayView = (LinearLayout) findViewById(R.id.payWayView);

		moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);

		warningview = YE_VIEW.findViewById(R.id.warningVieww);

		RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
		PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				onPayType();
			}
		});

		RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
		zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Updates the channel only on a change, so payType keeps its initial 1 until
				// another button is checked.
				switch (checkedId) {
				case R.id.pay_btn_wx:
					// 微信
					payType = 5;
					break;

				case R.id.pay_btn_al:
					// 支付宝
					payType = 1;
					break;

				case R.id.pay_btn_yl:
					// 银联
					payType = 2;
					break;
				}
			}
		});

		findViewById(R.id.NewPhoneTxt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getBinDingActivity(mContext);
				startActivityForResult(intent, BINDING);
			}
		});
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Balance payment is refused locally when the loaded balance is below the total,
				// e.g. Money 50 and TotalPrice 80.
				if (type == 1) {
					if (Money < TotalPrice) {
						Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The loading dialog is shown in every case except online payment with payType 1;
				// for example balance with payType 1 still shows it.
				if (payType != 1 || type != 2) {
					mloadingDialog.show();
				}
				loadSubmit();
			}
		});
		// Runs once so payWayView matches the radio buttons' initial state before any change
		// event.
		onPayType();
	}

	@Override
	protected void initDatas() {
		sid = getIntent().getIntExtra(KEY_SID, 0);
		mData = (AvailablePromotionBean) getIntent().getSerializableExtra(KEY_DATA);
		if (mData != null) {
			// Float.valueOf throws NumberFormatException when the total price string is not
			// numeric.
			TotalPrice = Float.valueOf(mData.getTotalPrice());
			loadMoney();
		}
	}

	private void loadMoney() {
		AsyncHttpClientUtil.getInstance(mContext).loadNewMoney(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					Money = (float) object.getJSONObject("data").getDouble("money");
					// The warning is shown only when the balance is below the total.
					warningview.setVisibility(Money >= TotalPrice ? View.GONE : View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs even after a JSONException, showing Money's current value, 0 if no
					// response has parsed yet.
					moneyTxt.setText(TextUtil.fomat(Money) + "元");
				}
			}
		});
	}

	private void onPayType() {
		// Both views are removed first; if neither button is checked, the container stays empty
		// and type keeps its previous value.
		payWayView.removeAllViews();
		if (YE_pay.isChecked()) {
			type = 1;
			payWayView.addView(YE_VIEW);
		}
		if (ZX_pay.isChecked()) {
			type = 2;
			payWayView.addView(ZX_VIEW);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Parses the string the message carries; status "9000" reports success (1) and any
			// other status reports failure (0), both under channel 1.
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				loadPayCallBack(1, 1);
			} else {
				loadPayCallBack(1, 0);
			}
		}
	};

	private void loadSubmit() {
		// payType is sent with type even for balance payment, so the server receives both values
		// together.
		AsyncHttpClientUtil.getInstance(mContext).loadPromotionSubmit(mData.getPromotionId(), sid, mData.getAmount(), mData.getTotalPrice(),
				payType, type, new DefaultAsyncCallback(mContext, mloadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								JSONObject items = object.getJSONObject("data");
								IntegratePayBean bean = new Gson().fromJson(String.valueOf(items), IntegratePayBean.class);
								key = bean.getObj().getKey();
								// 在线支付
								if (type == 2) {
									if (payType == 1) {
										IntegratePayBean.AliPayObjBean aliBean = bean.getAlipayObj();
										AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(), aliBean.getBody(),
												aliBean.getTotal_fee(), aliBean.getNotify_url(), 
												aliBean.getOut_trade_no(),
												aliBean.getRsa_private(), mHandler, (Activity) mContext);
									}
									if (payType == 5) {
										IntegratePayBean.weChatObjBean chatBean = bean.getWeChatObj();
										// The package value is read straight from the raw
										// weChatObj JSON and set on the bean before the pay call.
										chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
										WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(),
												chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
									}
									if (payType == 2) {
										IntegratePayBean.UnionpayObjBean unionpayObjBean = bean.getUnionpayObj();
										UPPayUtil.pay((Activity) mContext, unionpayObjBean.getTn());
									}
									return;
								}
								// With FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP, an
								// existing main activity is reused and the activities above it are
								// closed.
								Intent intent = AppIntent.getMainActivity(mContext);
								intent.putExtra("KEY_ACTION", 2);
								intent.putExtra("KEY_CHILD_ACTION", 1);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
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
	 * @param payTypeOf
	 *            支付方式1:支付宝 ; 5:微信支付 ; 2: 银联支付
	 * @param status
	 *            支付状态 0 – 失败 1 - 成功
	 */
	private void loadPayCallBack(int payTypeOf, final int status) {
		// The toast and the return to main happen only when this report succeeds; if it fails, the
		// user stays on this screen.
		AsyncHttpClientUtil.getInstance(mContext).loadICallBack(payTypeOf, key, status, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				Toast.makeText(mContext, status == 1 ? "支付成功 ！" : "支付失败", Toast.LENGTH_SHORT).show();
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.putExtra("KEY_ACTION", 2);
				intent.putExtra("KEY_CHILD_ACTION", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The phone number returned by the binding screen is masked the same way as in initView.
		if (resultCode == RESULT_OK && requestCode == BINDING) {
			TextView PhoneTxt = (TextView) findViewById(R.id.PhoneTxt);
			String phone = data.getStringExtra("PHONE_RESULT");

			String bgStr = (String) phone.subSequence(0, 3);
			String endStr = (String) phone.subSequence(phone.length() - 4, phone.length());
			PhoneTxt.setText(String.valueOf(bgStr) + "****" + String.valueOf(endStr));
		}
		if (resultCode == RESULT_OK && requestCode == UNPAYRESULT && data != null) {
			// "success" reports 1; "fail", "cancel" or any other string reports 0, all under
			// channel 2.
			String str = data.getExtras().getString("pay_result");
			int status = 0;
			if (str.equalsIgnoreCase("success")) {
				status = 1;
			} else if (str.equalsIgnoreCase("fail")) {
				status = 0;
			} else if (str.equalsIgnoreCase("cancel")) {
				status = 0;
			}
			loadPayCallBack(2, status);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		onWXPayResult();
	}

	/**
	 * 微信支付不走onActivityResult，在onResume中读取支付结果
	 */
	private void onWXPayResult() {
		if (payType == 5) {
			// On every resume while payType is 5, an open WXPayEntryActivity is looked up; errCode
			// 0 reports success and anything else reports failure.
			WXPayEntryActivity ac = (WXPayEntryActivity) mActivityManager.getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				loadPayCallBack(5, ((ac.getErrCode() == 0) ? 1 : 0));
			}
		}
	}
}
