/*
 * Lets the user pay again for an existing points-mall order, showing the recipient, the item
 * lines, the totals and a choice of Alipay or WeChat. onCreate calls initDatas, which reads the
 * order bean from the intent and then builds the view, so the views are bound only after mData is
 * set. Submitting first derives an order type by comparing the lucky-money balance with the summed
 * item points, then posts the order id, pay method, type and points; the reply drives the matching
 * payment SDK. Alipay results return through mHandler and WeChat results are picked up in
 * onResume. Both end in loadPayCallBack, which opens the exchange list and finishes.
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
import com.quaratia.xfsc.app.bean.IntegratePayBean;
import com.quaratia.xfsc.app.bean.OrderPointsDetailBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.payutil.AliPayUtil;
import com.quaratia.xfsc.app.payutil.PayResult;
import com.quaratia.xfsc.app.payutil.UPPayUtil;
import com.quaratia.xfsc.app.payutil.WXPayUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * @ClassName: ScoreProductAgainPayActivity
 * @Description: 积分商场 -- 订单详细
 */
public class ScoreProductAgainPayActivity extends BaseActivity {
	public static final String DATA_KEY = "DATA_KEY";
	private OrderPointsDetailBean mData;
	private LoadingDialog mLoadingDialog;
	private TextView userInfo, userAddress, productPrice, anyMoney, Btn_submit,
			tv_my_score;
	private String key, points;
	/**
	 * lucky_money stays null when the order carries no FuDou value; TotalScore holds the summed
	 * item points that loadIsType compares against it.
	 */
	private Double lucky_money, TotalPrice, TotalScore;
	/**
	 * payType 1 selects the Alipay branch, 5 the WeChat branch and 2 the UnionPay branch in
	 * submitOrder; it starts at 1, and the two buttons switch it between 1 and 5.
	 */
	private int payType = 1, type;
	private ImageView alipayImg, wechartImg, choose_iv;
	private LinearLayout ll_payType, ll_score_product_items;
	private TextView tv_lucky_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_again_pay);
		initNav("订单详情");
		initDatas();
	}

	@Override
	protected void initView() {

		mLoadingDialog = new LoadingDialog(mContext);
		userInfo = (TextView) findViewById(R.id.TextView_userInfo);
		userAddress = (TextView) findViewById(R.id.TextView_userAddress);
		productPrice = (TextView) findViewById(R.id.TextView_item_price);
		tv_my_score = (TextView) findViewById(R.id.tv_my_score);
		anyMoney = (TextView) findViewById(R.id.TextView_item_money);
		Btn_submit = (TextView) findViewById(R.id.Btn_submit);
		choose_iv = (ImageView) findViewById(R.id.choose_iv);
		alipayImg = (ImageView) findViewById(R.id.ImageView_online);
		wechartImg = (ImageView) findViewById(R.id.ImageView_after);
		ll_payType = (LinearLayout) findViewById(R.id.ll_payType);
		final View recommend_Btn = findViewById(R.id.recommend_Btn);
		ll_score_product_items = (LinearLayout) findViewById(R.id.ll_score_product_items);
		// Every text and listener, including the submit handler, is set up only when the intent
		// carried an order.
		if (mData != null) {
			userInfo.setText(mData.getObj().getUserName() + "         "
					+ mData.getObj().getCellPhone());
			userAddress.setText(mData.getObj().getAddress());

			// The container is emptied first, so each item is inflated into it exactly once.
			ll_score_product_items.removeAllViews();
			BigDecimal count_money = BigDecimal.ZERO;
			double count_point = 0;
			for (OrderPointsDetailBean.OrderDetailItemsBean bean : mData.getItems()) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.view_product_score_item, null);
				TextView title = (TextView) v
						.findViewById(R.id.TextView_item_title), NumTxt = (TextView) v
						.findViewById(R.id.TextView_item_num), productScore = (TextView) v
						.findViewById(R.id.TextView_item_score), tv_pay_item_price = (TextView) v
						.findViewById(R.id.tv_pay_item_price);

				title.setText(bean.getTitle());
				NumTxt.setText("x" + bean.getNum());
				tv_pay_item_price.setText("￥" + bean.getPrice());
				productScore.setText(bean.getPoint()+"积分");
				ll_score_product_items.addView(v);

				// Money is summed as BigDecimal from the trimmed price string, e.g. price "12.50"
				// with num "2" adds 25.00, while points are summed as double, e.g. point "100"
				// with num "2" adds 200.0.
				count_money = count_money.add(new BigDecimal(bean.getPrice().trim())
						.multiply(new BigDecimal(Integer.parseInt(bean.getNum()))));
				count_point += (Double.parseDouble(bean.getPoint()) * Integer
						.parseInt(bean.getNum()));
			}
			// With the sums above, this renders as "￥25.00+200.0积分", with the points part in
			// green.
			String temp = "￥" + count_money + "<font color='#28B28E'>+"
					+ count_point + "积分" + "</font>";
			productPrice.setText(Html.fromHtml(temp));
			TotalScore = count_point;
			// 福豆
			if (!TextUtils.isEmpty(mData.getObj().getFuDou())) {
				lucky_money = Double.valueOf(mData.getObj().getFuDou());
			}
			TotalPrice = Double.valueOf(mData.getObj().getPayPrice());
			String s1 = "：<font color='#F00101'>" + mData.getObj().getMypoints()
					+ "</font>" + "";
			tv_my_score.setText(mData.getObj().getMypoints());
			anyMoney.setText("￥" + mData.getObj().getPayPrice());
			// The recommend view is shown only when the order still requires a positive number of
			// points.
			if (Double.parseDouble(mData.getObj().getPayPoints()) > 0) {
				recommend_Btn.setVisibility(View.VISIBLE);
			} else {
				recommend_Btn.setVisibility(View.GONE);
			}
			findViewById(R.id.Btn_online).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alipayImg.setImageResource(R.drawable.gender_sel);
							wechartImg.setImageResource(R.drawable.gender_unsel);
							payType = 1;
						}
					});
			findViewById(R.id.Btn_after).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							wechartImg.setImageResource(R.drawable.gender_sel);
							alipayImg
									.setImageResource(R.drawable.gender_unsel);
							payType = 5;
						}
					});

			findViewById(R.id.Btn_submit).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// loadIsType must run first, because it sets the type and points
							// fields that submitOrder sends.
							loadIsType();
							submitOrder();
						}
					});

		}

	}

	protected void loadIsType() {
		points = mData.getObj().getPayPoints();
		// With TotalScore 200, a lucky_money of 300 gives type 6, a lucky_money of 50 gives 7, and
		// a null or zero lucky_money gives 5.
		if (lucky_money != null && lucky_money > TotalScore) {
			type = 6;
		} else if (lucky_money != null && lucky_money > 0) {
			type = 7;
		} else {
			type = 5;
		}
	}

	@Override
	protected void initDatas() {
		mData = (OrderPointsDetailBean) getIntent().getSerializableExtra(
				DATA_KEY);
		initView();
	}

	protected void submitOrder() {
		// The same dialog is handed to the callback along with the context.
		mLoadingDialog.show();
		AsyncHttpClientUtil
				.getInstance(mContext)
				.submitAgainOrderScore(mData.getObj().getOid(), payType, type,
						points,
						new DefaultAsyncCallback(mContext, mLoadingDialog) {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								try {
									JSONObject object = new JSONObject(content);
									int code = object.getInt("code");
									if (code == 200) {
										JSONObject items = object
												.getJSONObject("data");
										IntegratePayBean bean = new Gson()
												.fromJson(String.valueOf(items),
														IntegratePayBean.class);
										// The returned key is kept in a field.
										key = bean.getObj().getKey();
										// For type 4 no payment SDK is started; the code reports
										// success and opens the exchange list without finishing
										// this screen.
										if (type != 4) {
											if (payType == 1) {
												IntegratePayBean.AliPayObjBean aliBean = bean
														.getAlipayObj();
												AliPayUtil.pay(aliBean
														.getPartner(),
														aliBean.getSeller_id(),
														aliBean.getSubject(),
														aliBean.getBody(),
														aliBean.getTotal_fee(),
														aliBean.getNotify_url(),
														aliBean.getOut_trade_no(),
														aliBean.getRsa_private(),
														mHandler,
														(Activity) mContext);
											}
											if (payType == 5) {
												IntegratePayBean.weChatObjBean chatBean = bean
														.getWeChatObj();
												// The WeChat package value is copied from the raw
												// JSON object into the bean before it is passed on
												// to WXPayUtil.
												chatBean.setPackageWeChat(items
														.getJSONObject(
																"weChatObj")
														.getString("package"));
												WXPayUtil
														.pay(mContext,
																chatBean.getAppid(),
																chatBean.getPartnerid(),
																chatBean.getPrepayid(),
																chatBean.getPackageWeChat(),
																chatBean.getNoncestr(),
																chatBean.getTimestamp(),
																chatBean.getSign());
											}
											if (payType == 2) {
												IntegratePayBean.UnionpayObjBean la = bean
														.getUnionpayObj();
												UPPayUtil.pay(
														(Activity) mContext,
														la.getTn());
											}
										} else {
											Toast.makeText(mContext, "支付成功",
													Toast.LENGTH_SHORT).show();
											Intent intent = AppIntent
													.getMyExchangeActivity(mContext);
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

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			PayResult payResult = new PayResult((String) msg.obj);
			// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
			String resultStatus = payResult.getResultStatus();
			//支付成功
			int status = 0;
			// Only status "9000" counts as success; any other status, including null, is reported
			// as a failure.
			if (TextUtils.equals(resultStatus, "9000")) {
				status = 1;
			}
			// The Alipay path always reports pay type 1 to the callback.
			loadPayCallBack(1, status);
			
		}

	};

	private void loadPayCallBack(int payType, int status) {
		Toast.makeText(mContext, status == 1 ? "支付成功 ！" : "支付失败",
				Toast.LENGTH_SHORT).show();
		// CLEAR_TOP with SINGLE_TOP brings back an existing exchange-list instance and removes the
		// screens above it, instead of stacking a new copy; this screen then finishes itself.
		Intent intent = AppIntent.getMyExchangeActivity(mContext);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onWXPayResult();
	}

	private void onWXPayResult() {
		// This check runs on every resume, including the first one, but it acts only once WeChat
		// is selected and the WeChat entry activity is registered with mActivityManager. An error
		// code of 0 counts as success, and any other code counts as a failure.
		if (payType == 5) {
			WXPayEntryActivity ac = (WXPayEntryActivity) mActivityManager
					.getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				int status = 0;
				if (ac.getErrCode() == 0) {
					status = 1;
				}
				loadPayCallBack(5, status);
			}
		}
	}
}
