/*
 * Shows a screen that re-pays an existing order, passed in the launching Intent, with a points
 * balance, a third-party payment app, or both. initDatas starts the asynchronous points request
 * and builds the views through initView; the points callback then updates those views. The radio
 * group and the points toggle set the shared fields payType and type, and loadSubmit sends both
 * with the order id. The server reply either starts the Alipay, WeChat or UnionPay SDK or, for
 * points only, returns to the main screen. Each SDK result comes back through mHandler, onResume
 * or onActivityResult and ends in loadPayCallBack.
 */
package com.quaratia.xfsc.app.activity.integrate;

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
import com.quaratia.xfsc.app.bean.IntegratePayBean;
import com.quaratia.xfsc.app.bean.OrderDetailBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.manager.ActivityManager;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.payutil.AliPayUtil;
import com.quaratia.xfsc.app.payutil.PayResult;
import com.quaratia.xfsc.app.payutil.UPPayUtil;
import com.quaratia.xfsc.app.payutil.WXPayUtil;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class: 积分提交订单
 */

public class IPayAgainActivity extends BaseActivity {

	private RadioButton YE_pay, ZX_pay;
	/**
	 * Order total parsed in initView. It stays 0 if the total string is not a valid float.
	 */
	private float TotalPrice;
	private LoadingDialog mloadingDialog;// 等待框
	private int payType = 1; // 第三方支付类型:1支付宝 2银联 5微信
	private int type = 2; // 2第三方 4积分 5积分+第三方
	public static final String DATA_KEY = "DATA_KEY";
	public OrderDetailBean mData;
	private View YE_VIEW ,ZX_VIEW;
	private LinearLayout payWayView;
	private LinearLayout payWayView1;
	private TextView moneyTxt;
	private View warningview;
	/**
	 * Points balance from the server's "rechargePoints" field. It is 0 until loadMoney's callback
	 * succeeds.
	 */
	private int Money;
	/**
	 * Request code that onActivityResult matches to read the UnionPay result.
	 */
	public static final int UNPAYRESULT = 10; // 银联
	
	private TextView tv_choose_pay;
	private TextView tv_third_money;// 第三方价格

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功

			int payStatus = TextUtils.equals(resultStatus, "9000") ? 1 : 0;
			// Reports the result with payType 1, the Alipay code, whatever option is currently
			// selected.
			loadPayCallBack(1, payStatus);
		}
	};
	public OrderDetailBean.OrderObjBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integrate_again_pay);
		initNav("提交订单");
		initDatas();
	}

	@Override
	protected void initDatas() {
		mData = (OrderDetailBean) getIntent().getSerializableExtra(DATA_KEY);
		// The points request starts before the views exist. Its callback writes to views that
		// initView creates.
		loadMoney();
		// Without an order, initView never runs and the screen stays unfilled.
		if (mData != null)
			initView();
	}

	@Override
	protected void initView() {
		mloadingDialog = new LoadingDialog(mContext);
		// Every later step reads this order object, so it must not be null.
		bean = mData.getObj();
		try {
			// 第三方价格
			TotalPrice = Float.valueOf(bean.getTotalPrice());
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		TextView tv_spec = (TextView) findViewById(R.id.tv_spec);
		TextView tv_address = (TextView) findViewById(R.id.tv_address);

		tv_name.setText(bean.getUserName() + "    " + bean.getCellPhone());
		tv_address.setVisibility(View.VISIBLE);
		tv_address.setText(bean.getAddress());
		tv_spec.setText(bean.getSpecsName());

		TextView sNameTxt = (TextView) findViewById(R.id.SnameTxt);
		sNameTxt.setText(bean.getTitle());
		TextView priceTxt = (TextView) findViewById(R.id.priceTxt);
		priceTxt.setText("￥" + bean.getPrice());
		TextView NumTxt = (TextView) findViewById(R.id.NumTxt);
		TextView TotalPriceTxt = (TextView) findViewById(R.id.TotalPriceTxt);
		TextView PhoneTxt = (TextView) findViewById(R.id.PhoneTxt);

		String phone = SharedPreferencesUtil.getUser(mContext).getCellPhone();
		// Masks the bound phone as its first 3 characters, "****", then its last 4. A number
		// shorter than 4 characters makes subSequence throw.
		String bgStr = (String) phone.subSequence(0, 3);
		String endStr = (String) phone.subSequence(phone.length() - 4,
				phone.length());

		PhoneTxt.setText("您绑定的手机号：" + bgStr + "****" + endStr);
		TotalPriceTxt.setText("￥" + bean.getTotalPrice());
		NumTxt.setText(bean.getNum());
		LinearLayout ll_score_product_items = (LinearLayout) findViewById(R.id.ll_score_product_items);
		// Clears the container so that items are not duplicated if this runs again.
		ll_score_product_items.removeAllViews();// 首先要把所有的子容器干掉
		// Inflates one row per product in the order's item list. This loop variable hides the bean
		// field.
		for (OrderDetailBean.ParryBean bean : mData.getObj().getParry()) {
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.view_product_normal_item, null);
			TextView title = (TextView) v
					.findViewById(R.id.TextView_item_title);
			TextView content = (TextView) v
					.findViewById(R.id.TextView_item_content);
			TextView NumTxt1 = (TextView) v.findViewById(R.id.TextView_item_num);
			TextView productPrice = (TextView) v.findViewById(R.id.tv_pay_item_price);
			TextView view = (TextView) v
					.findViewById(R.id.TextView_item_score);

			title.setText(bean.getTitle());
			content.setText(bean.getSpecsName());
			NumTxt1.setText("x" + bean.getNum());
			productPrice.setText("￥" + bean.getPrice());
			ll_score_product_items.addView(v);
		}

		// The points row and the third-party row are inflated here and added to their containers
		// further down.
		YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
		ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view,
				null);
		YE_pay = (RadioButton) findViewById(R.id.YE_pay);
		ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
		payWayView = (LinearLayout) findViewById(R.id.payWayView);
		moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
		warningview = YE_VIEW.findViewById(R.id.warningVieww);
		RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
		PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});
		// payType - 1：支付宝 2：银联 5：微信
		RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
		// Maps the selected third-party button to the server's payType code. Any other id leaves
		// the previous value.
		zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.pay_btn_al:
					payType = 1;

					break;
				case R.id.pay_btn_wx:
					payType = 5;
					break;
				case R.id.pay_btn_yl:

					payType = 2;
					break;
				default:
					break;
				}

			}
		});
		findViewById(R.id.submitBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 先进行支付宝判断
						if (payType == 1 && type == 2) {

						} else {
							mloadingDialog.show();
						}
						loadSubmit(bean.getOid());
					}
				});

		payWayView1 = (LinearLayout) findViewById(R.id.payWayView1);
		payWayView.addView(YE_VIEW);
		payWayView1.addView(ZX_VIEW);
		tv_choose_pay = (TextView) YE_VIEW.findViewById(R.id.tv_choose_pay);
		tv_third_money = (TextView) ZX_VIEW.findViewById(R.id.tv_third_money);
		// Flips the points toggle and recomputes the payment type from its new state.
		tv_choose_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_choose_pay.setSelected(!tv_choose_pay.isSelected());
				onPayType(tv_choose_pay.isSelected());
			}
		});
	}

	/**
	 * 积分+第三方
	 */
	private void onPayType(boolean isChoose) {
		// Chooses type 4, 5 or 2 and what the third-party row shows. For example, a total of 80
		// with 100 points gives type 4 and hides the row. A total of 120 with 100 points gives
		// type 5 and shows ¥20.0 as the amount still to pay.
		if (isChoose) {
			if (TotalPrice<=Money) {
				type = 4;
				payWayView1.setVisibility(View.GONE);
			}else{
				type = 5;
				payWayView1.setVisibility(View.VISIBLE);
				tv_third_money.setText("￥" + (TotalPrice - Money));
			}
		}else{
			type = 2;
			payWayView1.setVisibility(View.VISIBLE);
			tv_third_money.setText("￥" + TotalPrice);
		}
		System.out.println("------支付---"+type);
	}
	/**
	 * 积分+第三方
	 */
	private void changePrice() {
		// Runs once the balance arrives. With no points the toggle is disabled and third-party
		// only is forced; otherwise points are preselected.
		if (Money == 0) {
			tv_choose_pay.setSelected(false);
			tv_choose_pay.setEnabled(false);
			onPayType(false);
		} else {
			tv_choose_pay.setEnabled(true);
			tv_choose_pay.setSelected(true);
			onPayType(true);
		}
	}

	/**
	 * DESC: 加载我的积分
	 */
	private void loadMoney() {
		AsyncHttpClientUtil.getInstance(mContext).loadNewMoney(
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							Money = (object.getJSONObject("data"))
									.getInt("rechargePoints");
							// The preselection uses the balance that was just parsed, so Money
							// must be set before this call.
							changePrice();
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							try {
								moneyTxt.setText(String.valueOf(Money));
								
							} catch (Exception e) {
							}
						}

					}
				});
	}

	/**
	 * DESC: 提交
	 * 
	 * @param oid
	 *            订单id
	 */
	private void loadSubmit(String oid) {
		AsyncHttpClientUtil.getInstance(mContext).loadBuyOrderAgainSubmit(oid,
				payType, type, new DefaultAsyncCallback(mContext, mloadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							System.out.println("----------" + s);
							JSONObject object = new JSONObject(s);
							// Only code 200 goes on to payment. Any other code shows the server's
							// "msg" as a toast.
							if (object.getInt("code") == 200) {
								JSONObject items = object.getJSONObject("data");

								IntegratePayBean bean = new Gson().fromJson(
										String.valueOf(items),
										IntegratePayBean.class);

								// Type 4 is paid fully with points, so no SDK is started and the
								// user is sent to the main screen. Types 2 and 5 pick the SDK from
								// payType.
								if (type != 4) {
									if (payType == 1) {
										IntegratePayBean.AliPayObjBean aliBean = bean
												.getAlipayObj();
										AliPayUtil.pay(aliBean.getPartner(),
												aliBean.getSeller_id(),
												aliBean.getSubject(),
												aliBean.getBody(),
												aliBean.getTotal_fee(),
												aliBean.getNotify_url(),
												aliBean.getOut_trade_no(),
												aliBean.getRsa_private(),
												mHandler, (Activity) mContext);
									}
									if (payType == 5) {
										IntegratePayBean.weChatObjBean chatBean = bean
												.getWeChatObj();
										// Copies the raw "package" value from the JSON into the
										// bean before the WeChat call uses it.
										chatBean.setPackageWeChat(items
												.getJSONObject("weChatObj")
												.getString("package"));
										WXPayUtil.pay(mContext,
												chatBean.getAppid(),
												chatBean.getPartnerid(),
												chatBean.getPrepayid(),
												chatBean.getPackageWeChat(),
												chatBean.getNoncestr(),
												chatBean.getTimestamp(),
												chatBean.getSign());
									}
									if (payType == 2) {
										IntegratePayBean.UnionpayObjBean unionpayObjBean = bean
												.getUnionpayObj();
										// UnionPay reports its result through onActivityResult.
										UPPayUtil.pay((Activity)mContext, unionpayObjBean.getTn());
									}
								}else{
									Intent intent = AppIntent.getMainActivity(mContext);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(intent);
								}
							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * @param payType
	 *            1支付宝 , 5 微信/银联
	 * @param status
	 *            0 失败 1 成功
	 */
	private void loadPayCallBack(int payType, int status) {
		// Shows the outcome, clears the activities above the main screen and closes this one. The
		// payType argument has no effect here.
		Toast.makeText(mContext, status == 1 ? "支付成功 ！" : "支付失败",
				Toast.LENGTH_SHORT).show();

		Intent intent = AppIntent.getMainActivity(mContext);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks for a WeChat result each time the screen resumes.
		onWXPayResult();
	}

	/**
	 * 微信支付回调
	 */
	private void onWXPayResult() {
		if (payType == 5) {
			// Reads the result from the WeChat entry activity if ActivityManager still tracks it.
			// An errCode of 0 counts as success and any other value as failure.
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager
					.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				int payStatus = ac.getErrCode() == 0 ? 1 : 0;
				loadPayCallBack(payType, payStatus);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK responses with request code UNPAYRESULT are handled.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			
			case UNPAYRESULT:
				if (data != null) {
					String str = data.getExtras().getString("pay_result");
					// "success" maps to 1. "fail", "cancel" and any other string stay 0.
					int payStatus=0;
					if (str.equalsIgnoreCase("success")) {
					    payStatus = 1;
					} else if (str.equalsIgnoreCase("fail")) {
						payStatus = 0;
					} else if (str.equalsIgnoreCase("cancel")) {
						payStatus = 0;
					}
					loadPayCallBack(5, payStatus);
					}
					break;
			default:
				break;
			}
		}
	}
	
	

}
