/*
 * Runs the checkout screen for an order paid with points, money or both. It builds the summary
 * from a ScoreSubmitCartBean passed in the Intent and lets the user choose an address and a
 * payment option. It then submits the order and hands the returned parameters to the Alipay,
 * WeChat or UnionPay helper. loadIfData sets the order type sent to the server from the totals,
 * and it runs again just before each submit. Alipay results arrive through mHandler and WeChat
 * results are picked up in onResume. Both end in loadPayCallBack, which opens the exchange list
 * and closes this screen.
 */
package com.quaratia.xfsc.app.activity.score;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.AddrBean;
import com.quaratia.xfsc.app.bean.IntegratePayBean;
import com.quaratia.xfsc.app.bean.ScoreSubmitCartBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.database.DBManager;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.payutil.AliPayUtil;
import com.quaratia.xfsc.app.payutil.PayResult;
import com.quaratia.xfsc.app.payutil.UPPayUtil;
import com.quaratia.xfsc.app.payutil.WXPayUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreProductPayActivity extends BaseActivity {

	/**
	 * Intent extra holding the serializable ScoreSubmitCartBean that fills the summary.
	 */
	public static final String KEY_BEAN = "KEY_BEAN";
	/**
	 * Intent extra whose string is forwarded unchanged to submitOrderScore.
	 */
	public static final String KEY_PITEMS = "KEY_PITEMS";

	private TextView Btn_submit;

	private LoadingDialog mLoadingDialog;
	/**
	 * Request code for the address picker, matched in onActivityResult.
	 */
	public final static int REQ_ADDRESS = 0;

	private int BuyNum = 1;
	private int OBuyNum = -1;

	private TextView title;
	private TextView NumTxt;
	private TextView productPrice, productScore;
	private TextView userInfo;
	private TextView userAddress;
	private TextView tv_my_score, tv_lucky_money;

	private ImageView alipayImg;
	private ImageView wechartImg;

	private ImageView choose_iv;

	private int ComSum;

	private ScoreSubmitCartBean mData;

	private Double TotalPrice;

	private TextView anyMoney;

	/**
	 * 1 is Alipay and 5 is WeChat, set by the two option buttons; submitOrder also handles 2
	 * through UnionPay.
	 */
	private int payType = 1; // 支付方式

	private String key;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			boolean paySuccess = TextUtils.equals(resultStatus, "9000");
			// Reports the Alipay outcome as 1 for success and 0 otherwise, then leaves the screen.
			loadPayCallBack(1,
					paySuccess ? 1 : 0);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_product_pay);

		initNav("提交订单");
		// The extras must be read before initView, which builds everything from mData.
		initDatas();

	}

	private LinearLayout ll_payType;
	private LinearLayout ll_warn;
	private LinearLayout ll_score_product_items;
	private String pitems;
	private int type;

	@Override
	protected void initDatas() {
		pitems = getIntent().getStringExtra(KEY_PITEMS);
		System.out.println("pitems-----------" + pitems);
		// If the extra is absent, mData is null and initView skips the whole summary block.
		mData = (ScoreSubmitCartBean) getIntent().getSerializableExtra(KEY_BEAN);
		initView();
	}

	/**
	 * Defaults to 0 so an empty FuDou value falls into the no-lucky-money branch of loadIfData.
	 */
	private Double lucky_money = 0d;
	/**
	 * Boxed and assigned only when mData is present; loadIfData unboxes it, as it does TotalPrice.
	 */
	private Double TotalScore;

	@Override
	protected void initView() {
		mLoadingDialog = new LoadingDialog(mContext);
		userInfo = (TextView) findViewById(R.id.TextView_userInfo);
		userAddress = (TextView) findViewById(R.id.TextView_userAddress);
		productPrice = (TextView) findViewById(R.id.TextView_item_price);
		tv_my_score = (TextView) findViewById(R.id.tv_my_score);
		tv_lucky_money = (TextView) findViewById(R.id.tv_lucky_money);
		anyMoney = (TextView) findViewById(R.id.TextView_item_money);
		Btn_submit = (TextView) findViewById(R.id.Btn_submit);

		choose_iv = (ImageView) findViewById(R.id.choose_iv);

		alipayImg = (ImageView) findViewById(R.id.ImageView_online);
		wechartImg = (ImageView) findViewById(R.id.ImageView_after);
		ll_payType = (LinearLayout) findViewById(R.id.ll_payType);
		ll_warn = (LinearLayout) findViewById(R.id.ll_warn);

		ll_score_product_items = (LinearLayout) findViewById(R.id.ll_score_product_items);

		final View recommend_Btn = findViewById(R.id.recommend_Btn);

		if (mData != null) {

			// 包含的商品
			ll_score_product_items.removeAllViews();
			// Inflates one row per product; the locals below shadow the fields of the same name,
			// so the productPrice field keeps pointing at the summary total view.
			for (ScoreSubmitCartBean.ProductListBean bean : mData.getPlist()) {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_product_score_item, null);
				TextView title = (TextView) v.findViewById(R.id.TextView_item_title);
				TextView content = (TextView) v.findViewById(R.id.TextView_item_content);
				TextView NumTxt = (TextView) v.findViewById(R.id.TextView_item_num);
				TextView productPrice = (TextView) v.findViewById(R.id.tv_pay_item_price);
				TextView productScore = (TextView) v.findViewById(R.id.TextView_item_score);
				title.setText(bean.getTitle());
				content.setText(bean.getSpecsName());
				NumTxt.setText("x" + bean.getNum());

				productPrice.setText("￥" + bean.getPrice());
				productScore.setText(bean.getPoint() + "积分");
				ll_score_product_items.addView(v);
			}
			if (!TextUtils.isEmpty(mData.getObj().getFuDou())) {
				// Double.valueOf throws NumberFormatException on non-numeric text, as it does for
				// the two totals below.
				lucky_money = Double.valueOf(mData.getObj().getFuDou());
			}
			TotalPrice = Double.valueOf(mData.getObj().getPayPrice());
			TotalScore = Double.valueOf(mData.getObj().getPayPoint());
			// 积分 加上价格的 展示
			String temp = "￥" + TotalPrice + "<font color='#28B28E'>+" + TotalScore + "积分</font>";
			// For example, TotalPrice 12.5 and TotalScore 300.0 give "￥12.5" followed by a green
			// "+300.0积分".
			productPrice.setText(Html.fromHtml(temp));
			tv_my_score.setText(mData.getObj().getMypoints() + "");
			tv_lucky_money.setText(mData.getObj().getFuDou() + "");
			// An empty Aid means no default address, so aId stays null and submit is blocked until
			// one is picked.
			if (!mData.getObj().getAid().equals("")) {
				userAddress.setVisibility(View.VISIBLE);
				aId = mData.getObj().getAid();
				userInfo.setText(mData.getObj().getUserName() + "         "
						+ mData.getObj().getCellPhone());
				userAddress.setText(mData.getObj().getAddress());
			} else {
				userInfo.setText("请选择地址");
				userAddress.setVisibility(View.GONE);
			}

			// Sets the initial order type and the visibility of the payment section before any
			// user action.
			loadIfData(recommend_Btn);

			// 积分不为0时才可切换
			if (Double.parseDouble(mData.getObj().getMypoints()) != 0) {
				recommend_Btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flips the selected state and recomputes type and visibility from the
						// current totals.
						recommend_Btn.setSelected(!recommend_Btn.isSelected());
						loadIfData(recommend_Btn);
					}
				});
			}
		}

		findViewById(R.id.Btn_defaultAddress).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// KEY_ACTION 1 is passed to the address list, and the chosen address comes back
				// through onActivityResult.
				Intent intent = (AppIntent.getMyAddressActivity(mContext));
				intent.putExtra("KEY_ACTION", 1);
				startActivityForResult(intent, REQ_ADDRESS);

			}
		});

		findViewById(R.id.Btn_online).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The gender_sel and gender_unsel drawables act as radio indicators for the two
				// payment options.
				alipayImg.setImageResource(R.drawable.gender_sel);
				wechartImg.setImageResource(R.drawable.gender_unsel);
				payType = 1;
			}
		});

		findViewById(R.id.Btn_after).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wechartImg.setImageResource(R.drawable.gender_sel);
				alipayImg.setImageResource(R.drawable.gender_unsel);
				payType = 5;
			}

		});

		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(aId)) {
					Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
					return;
				}
				// Recomputes type right before the request so the values sent match the current
				// totals.
				loadIfData(recommend_Btn);
				submitOrder();
			}

		});

	}

	/**
	 * Posts the order and, on code 200, starts the SDK payment that matches payType, unless the
	 * order is points-only (type 4), which completes at once. A non-200 code shows the server's
	 * msg. A JSONException is only printed.
	 */
	protected void submitOrder() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).submitOrderScore(aId, pitems, payType, type,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject obj = new JSONObject(content);
							int code = obj.getInt("code");
							if (code == 200) {

								JSONObject data = obj.getJSONObject("data");
								IntegratePayBean bean = new Gson().fromJson(
										String.valueOf(data), IntegratePayBean.class);
								key = bean.getObj().getKey();

								if (type != 4) {
									if (payType == 1) {

										IntegratePayBean.AliPayObjBean aliBean = bean
												.getAlipayObj();

										// Alipay delivers its result to mHandler, which finishes
										// the flow.
										AliPayUtil.pay(aliBean.getPartner(),
												aliBean.getSeller_id(), aliBean.getSubject(),
												aliBean.getBody(), aliBean.getTotal_fee(),
												aliBean.getNotify_url(), aliBean.getOut_trade_no(),
												aliBean.getRsa_private(), mHandler,
												(Activity) mContext);

									}
									if (payType == 5) {
										IntegratePayBean.weChatObjBean chatBean = bean
												.getWeChatObj();
										// The "package" key is a Java reserved word and cannot be
										// a field name, so it is read from the raw JSON and set on
										// the bean by hand.
										JSONObject object = data.getJSONObject("weChatObj");
										String pack = object.getString("package");
										chatBean.setPackageWeChat(pack);
										// The WeChat result is not returned here; onResume picks
										// it up through onWXPayResult.
										WXPayUtil.pay(mContext, chatBean.getAppid(),
												chatBean.getPartnerid(), chatBean.getPrepayid(),
												chatBean.getPackageWeChat(), chatBean.getNoncestr(),
												chatBean.getTimestamp(), chatBean.getSign());
									}
									if (payType == 2) {
										IntegratePayBean.UnionpayObjBean unionpayObjBean = bean
												.getUnionpayObj();
										UPPayUtil.pay((Activity) mContext,
												unionpayObjBean.getTn());
									}
								} else {// 仅积分支付
									Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
									Intent intent = AppIntent.getMyExchangeActivity(mContext);
									// CLEAR_TOP with SINGLE_TOP reuses a running exchange list and
									// drops the screens above it.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(intent);
									finish();
								}
								// Clears the local cart once the server accepts the order, before
								// any SDK payment result is known.
								if (getIntent().getBooleanExtra("CLEAR", false)) {
									DBManager.getInstance(mContext).getCartHandler().clearCart();
								}
							} else {
								Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * Shows success when success is 1 and failure otherwise, opens the exchange list with the same
	 * reuse flags as a points-only order, and finishes this screen.
	 */
	private void loadPayCallBack(int payTypeOf, int success) {
		// 回调打当前页面 关闭
		Toast.makeText(mContext, success == 1 ? "支付成功 ！" : "支付失败",
				Toast.LENGTH_SHORT).show();
		Intent intent = AppIntent.getMyExchangeActivity(mContext);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Chooses type from the totals. With points and money both above zero, type is 6 if
	 * lucky_money exceeds TotalScore, 7 if lucky_money is merely positive, and 5 otherwise. With
	 * TotalScore 300, lucky_money 500 gives 6, 100 gives 7 and 0 gives 5. Points with no money
	 * gives 4 and hides the payment options. No points gives 2 and hides the points toggle.
	 */
	private void loadIfData(View recommend_Btn) {
		if (TotalScore > 0) {
			recommend_Btn.setVisibility(View.VISIBLE);

			if (TotalPrice > 0) {
				ll_payType.setVisibility(View.VISIBLE);
				myPoints = Double.parseDouble(mData.getObj().getMypoints());
				if (lucky_money > TotalScore) {
					type = 6;
				} else if (lucky_money > 0) {
					type = 7;
				} else {
					type = 5;
				}
			} else {
				ll_payType.setVisibility(View.GONE);
				type = 4;
				myPoints = TotalPrice;
			}
		} else {
			recommend_Btn.setVisibility(View.GONE);
			ll_payType.setVisibility(View.VISIBLE);
			type = 2;
			myPoints = 0d;
		}

		// Formatting runs on every branch, so the money label always tracks TotalPrice.
		String anyPrices = TextUtil.fomat(TotalPrice);
		anyMoney.setText("￥" + anyPrices);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick is applied; the returned Intent is expected to carry an AddrBean
		// under KEY_DATA.
		if (requestCode == REQ_ADDRESS && resultCode == Activity.RESULT_OK) {
			AddrBean d = (AddrBean) data.getSerializableExtra("KEY_DATA");
			userInfo.setText(d.getName() + "         " + d.getPhone());
			userAddress.setText(d.getAddress());
			userAddress.setVisibility(View.VISIBLE);
			aId = String.valueOf(d.getAid());
		}

	}

	private String aId;
	private Double myPoints;

	@Override
	protected void onResume() {
		super.onResume();
		// Checks for a finished WeChat payment each time this screen returns to the foreground.
		onWXPayResult();
	}

	/**
	 * Acts only when WeChat is the selected option and the activity manager still holds a
	 * WXPayEntryActivity; an error code of 0 counts as success.
	 */
	private void onWXPayResult() {
		if (payType == 5) {
			WXPayEntryActivity ac = (WXPayEntryActivity) mActivityManager
					.getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				boolean success = ac.getErrCode() == 0;
				loadPayCallBack(5, success ? 1 : 0);
			}
		}
	}
}
