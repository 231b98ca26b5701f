/*
 * Runs an offline order form: buyer phone, password, title, quantity, unit price, remark and up to
 * five uploaded images, followed by submission and payment. The quantity and price watchers
 * recompute the total and the charge (total times tidianScale, rounded to two decimals). doMoney
 * and onPayType then set the `type` code from whether the loaded balance covers that charge.
 * Submit validates the fields and opens SureDialog, whose confirm button calls loadSubmit; unless
 * type is 4, that starts Alipay, UnionPay or WeChat according to payType. Alipay results arrive
 * through mHandler and WeChat results are read in onResume; a successful payment finishes the
 * activity.
 */
package com.quaratia.xfsc.app.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.IntegratePayBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.payutil.AliPayUtil;
import com.quaratia.xfsc.app.payutil.PayResult;
import com.quaratia.xfsc.app.payutil.UPPayUtil;
import com.quaratia.xfsc.app.payutil.WXPayUtil;
import com.quaratia.xfsc.app.util.ImageUtil;
import com.quaratia.xfsc.app.util.MD5Util;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.dialog.SureDialog;
import com.quaratia.xfsc.app.wxapi.WXPayEntryActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LineOrderActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request codes that let onActivityResult tell a camera capture from an album pick.
	 */
	public static final int REQ_CAMERA = 0x01;
	public static final int REQ_ALBUM = 0x02;
	private LinearLayout payWayView,payWayView1;
	private EditText etPhone, etNum, etPass, etTitle,etPrice, etRemark;
	private TextView tvSub, tvAdd, tvSubmit, tvAll,tvCharge, moneyTxt,
			tv_name_msg, tv_choose_pay,tv_third_money;
	private View YE_VIEW, ZX_VIEW,warningview;
	private RadioButton YE_pay, ZX_pay;

	private LoadingDialog mLoadingDlg;
	private SureDialog mSureDialog;
	/**
	 * type is sent with the order and set only by onPayType: 2 when the balance is not used, 4
	 * when the balance covers the charge, 5 when the balance is used and a remainder is paid
	 * elsewhere. payType picks the external channel: 1 Alipay, 2 UnionPay, 5 WeChat; it starts at
	 * 1 until zx_group changes it.
	 */
	private int type = 2, payType = 1;
	/**
	 * Multiplier applied to the order total to get the charge; read once in initView.
	 */
	private float tidianScale;
	/**
	 * totalPrice is buyPrice * buyNum, unrounded; it is shown in tvAll.
	 */
	private float totalPrice = 0,buyPrice;
	private int buyNum = 0;
	/**
	 * The rounded charge shown in tvCharge; onPayType compares it with myMoney.
	 */
	private float payMoney = 0;
	private String key;
	private float myMoney;// 我的余额积分

	private ImageView img_add;
	private LinearLayout ll_imgs;
	/**
	 * URLs returned by the upload call, kept in display order; at most five are allowed, and
	 * loadSubmit joins them with commas.
	 */
	private List<String> list_imgs = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_order);
		initNav("线下做单", true, false);
		initView();
		// initDatas must run after initView, because the balance callback writes to tv_choose_pay
		// and moneyTxt, which initView creates.
		initDatas();
	}

	@Override
	protected void initView() {
		String scale = SharedPreferencesUtil.read(mContext, "tidianScale");
		// The stored preference must parse as a float, otherwise parseFloat throws here and the
		// activity fails to start.
		tidianScale = Float.parseFloat(scale);
		tvCharge = (TextView) findViewById(R.id.tv_charge);
		mLoadingDlg = new LoadingDialog(this);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPass = (EditText) findViewById(R.id.et_pass);
		etTitle = (EditText) findViewById(R.id.et_title);
		tvSub = (TextView) findViewById(R.id.tv_sub);
		etNum = (EditText) findViewById(R.id.et_num);
		tvAdd = (TextView) findViewById(R.id.tv_add);
		etPrice = (EditText) findViewById(R.id.et_price);
		tvAll = (TextView) findViewById(R.id.tv_all);
		etRemark = (EditText) findViewById(R.id.et_remark);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		tv_name_msg = (TextView) findViewById(R.id.tv_name_msg);
		payWayView = (LinearLayout) findViewById(R.id.payWayView);
		YE_pay = (RadioButton) findViewById(R.id.YE_pay);
		ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
		
		// Both payment panels are inflated without a parent and attached further down, payWayView
		// getting YE_VIEW and payWayView1 getting ZX_VIEW.
		YE_VIEW = LayoutInflater.from(mContext).inflate(
				R.layout.pay_ye_view, null);
		ZX_VIEW = LayoutInflater.from(mContext).inflate(
				R.layout.pay_zx_view, null);
		
		moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
		
		warningview = YE_VIEW.findViewById(R.id.warningVieww);
		mSureDialog = new SureDialog(mContext);
		tvSubmit.setOnClickListener(this);
		tvSub.setOnClickListener(this);
		tvAdd.setOnClickListener(this);
		// Confirming this dialog is the only path to loadSubmit; the tv_submit branch shows it
		// only after its empty-field check passes.
		mSureDialog.setOnTrueClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadSubmit();
				mSureDialog.dismiss();
			}
		});
		
		etNum.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Example: price 12.5, quantity 3, scale 0.1 gives total 37.5 and charge
					// getTwo(3.75) = 3.75. A parse failure, such as a price of ".", is caught and
					// logged, so the earlier values stay. The empty branch zeroes both amounts.
					// Either way doMoney runs afterwards, so every edit also re-decides the
					// balance option.
					if(!TextUtils.isEmpty(s.toString())&&!TextUtils.isEmpty(etPrice.getText().toString())){
						buyNum   = Integer.parseInt(s.toString());
						buyPrice = Float.parseFloat(etPrice.getText().toString());
						totalPrice = buyPrice*buyNum;
						payMoney = getTwo(totalPrice*tidianScale);
						tvCharge.setText(payMoney+"");
						tvAll.setText(totalPrice + "");
						doMoney();
					}else{
						totalPrice = 0;
						payMoney = 0;
						tvAll.setText(totalPrice + "");
						tvCharge.setText(totalPrice+"");
						doMoney();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// Mirror of the quantity watcher; here the new text is the price and the quantity is read
		// from etNum.
		etPrice.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					if(!TextUtils.isEmpty(s.toString())&&!TextUtils.isEmpty(etNum.getText().toString())){
						buyNum   = Integer.parseInt(etNum.getText().toString());
						buyPrice = Float.parseFloat(s.toString());
						totalPrice = buyPrice*buyNum;
						payMoney = getTwo(totalPrice*tidianScale);
						tvCharge.setText(payMoney+"");
						tvAll.setText(totalPrice + "");
						doMoney();
					}else{
						totalPrice = 0;
						payMoney = 0;
						tvAll.setText(totalPrice + "");
						tvCharge.setText(totalPrice+"");
						doMoney();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The name lookup fires on each change once the text is longer than 10 characters;
				// shorter input just clears the name label.
				if (!TextUtils.isEmpty(s.toString())
						&& s.toString().length() > 10) {
					LoadUserName(s.toString());
				} else {
					tv_name_msg.setText("");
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
		RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
		PayType.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});

		RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
		zx_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the selected external channel to the payType code that loadSubmit uses to
				// pick a payment utility; unknown ids leave payType unchanged.
				switch (checkedId) {
				case R.id.pay_btn_al:
					payType = 1;
					break;
				case R.id.pay_btn_yl:
					payType = 2;
					break;
				case R.id.pay_btn_wx:
					payType = 5;
					break;
				default:
					break;
				}
			}
		});
		
		payWayView1   = (LinearLayout) findViewById(R.id.payWayView1);
		payWayView.addView(YE_VIEW);
		payWayView1.addView(ZX_VIEW);
		tv_choose_pay = (TextView) YE_VIEW.findViewById(R.id.tv_choose_pay);
		tv_third_money = (TextView) ZX_VIEW.findViewById(R.id.tv_third_money);
		
		tv_choose_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the balance choice and recomputes type; loadMoney and doMoney control
				// whether this view is enabled at all.
				tv_choose_pay.setSelected(!tv_choose_pay.isSelected());
				onPayType(tv_choose_pay.isSelected());
			}});
		
		
		// 上传的图片
		ll_imgs = (LinearLayout) findViewById(R.id.ll_imgs);
		img_add = (ImageView) findViewById(R.id.img_add);
		img_add.setOnClickListener(this);
		// The add button is a square one-sixth of the screen width minus
		// ScreenUtil.getPixel(mContext, 6).
		int width = ScreenUtil.getScreenWidth(mContext) / 6
				- ScreenUtil.getPixel(mContext, 6);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				width);
		img_add.setLayoutParams(params);
		// First render with an empty list shows only the add button.
		setImageShow();
	}

	private void setImageShow() {
		// Rebuilds the whole strip from list_imgs on every call, and hides the add button once
		// five images are present.
		ll_imgs.removeAllViews();
		img_add.setVisibility(list_imgs.size() < 5 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < list_imgs.size(); i++) {
			// Each delete button captures its own index; because the strip is rebuilt after every
			// removal, indices always match positions again.
			final int num = i;
			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.item_order_image, null);
			RelativeLayout rl_item = (RelativeLayout) itemView
					.findViewById(R.id.rl_item);
			ImageView img_conent = (ImageView) itemView
					.findViewById(R.id.img_conent);
			ImageView img_delete = (ImageView) itemView
					.findViewById(R.id.img_delete);
			// Image cells use minus 4 instead of the add button's minus 6 and get a right margin
			// from getPixel(mContext, 3).
			int width = ScreenUtil.getScreenWidth(mContext) / 6
					- ScreenUtil.getPixel(mContext, 4);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, width);
			params.setMargins(0, 0, ScreenUtil.getPixel(mContext, 3), 0);
			rl_item.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(list_imgs.get(i), img_conent);
			img_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					list_imgs.remove(num);
					setImageShow();
				}
			});
			ll_imgs.addView(itemView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sub:
			String snum = etNum.getText().toString();
			if (!TextUtils.isEmpty(snum)) {
				int fnum = Integer.parseInt(snum);
				// The minus button never goes below 1; the plus button has no upper bound. Both do
				// nothing when the field is empty, and setText fires the quantity watcher, which
				// recomputes the amounts.
				if (fnum > 1) {
					buyNum   = fnum;
					buyNum   -= 1;
					etNum.setText(buyNum + "");
				}
			}
			break;
		case R.id.tv_add:
			String anum = etNum.getText().toString();
			if (!TextUtils.isEmpty(anum)) {
				int fnum = Integer.parseInt(anum);
				buyNum      = fnum + 1;
				etNum.setText(buyNum + "");
			}
			break;
		case R.id.img_add:
			if (list_imgs.size() < 5) {
				selectLoadImgActions();
			}
			break;
		case R.id.tv_submit:
			String phone = etPhone.getText().toString();
			String num = etNum.getText().toString();
			String title = etTitle.getText().toString();
			String pass = etPass.getText().toString();
			String price = etPrice.getText().toString();
			// Only emptiness is checked; remark and images are optional.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(num)
					|| TextUtils.isEmpty(title) || TextUtils.isEmpty(pass)
					|| TextUtils.isEmpty(price)) {
				Toast.makeText(mContext, "请完善信息", Toast.LENGTH_SHORT).show();
				return;
			}
			mSureDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initDatas() {
		// 加载余额
		loadMoney();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The WeChat result is read on every resume; onWXPayResult does nothing unless payType is
		// 5 and a WXPayEntryActivity instance is found.
		onWXPayResult();
	}
	
	private void onPayType(boolean isChoose){
		if(isChoose){
			// Example: charge 3.75 with balance 2.0 gives type 5 and shows ￥1.75 as the remainder,
			// while a balance of 5.0 gives type 4 and hides the external channels. With the
			// balance unchosen, the full charge is shown.
			if(payMoney<=myMoney){
				type = 4;
				payWayView1.setVisibility(View.GONE);
			}else{
				type = 5;
				payWayView1.setVisibility(View.VISIBLE);
				tv_third_money.setText("￥"+(payMoney-myMoney)+"");
			}
		}else{
			type = 2;
			payWayView1.setVisibility(View.VISIBLE);
			tv_third_money.setText("￥"+payMoney+"");
		}
		System.out.println("------支付---"+type);
	}

	private void loadSubmit() {
		final String phone = etPhone.getText().toString(); // 手机号
		String num = etNum.getText().toString(); // 数量
		String title = etTitle.getText().toString(); // 订单标题
		String pass = etPass.getText().toString(); // 密码
		String price = etPrice.getText().toString(); // 单价
		final String remark = etRemark.getText().toString(); // 备注

		// Joins the image URLs with commas, with no trailing comma: ["a","b"] becomes "a,b" and an
		// empty list becomes "".
		String imgs = "";
		for (int i = 0; i < list_imgs.size(); i++) {
			imgs += list_imgs.get(i);
			if (i < list_imgs.size() - 1)
				imgs += ",";
		}
		// The password is sent as its MD5 digest, and payType and type are sent as decimal
		// strings.
		AsyncHttpClientUtil
				.getInstance(mContext)
				.LoadSubmitOrder(phone, MD5Util.toMD5(pass), title, num, price,
						remark, payType + "", type + "", imgs,
						new DefaultAsyncCallback(mContext, mLoadingDlg) {
							@Override
							public void onSuccess(String s) {
								super.onSuccess(s);
								try {
									JSONObject object = new JSONObject(s);
									if (object.getInt("code") == 200) {
										final JSONObject items = object
												.getJSONObject("data");
										IntegratePayBean bean = new Gson()
												.fromJson(items.toString(),
														IntegratePayBean.class);
										key = bean.getObj().getKey();
										// Any type other than 4 goes to the external channel
										// chosen by payType. Type 4 means the balance alone paid,
										// so the message is shown and the screen closes.
										if(type != 4){// 需第三方支付
											if (payType == 1) {// 支付宝
												IntegratePayBean.AliPayObjBean aliBean = bean
														.getAlipayObj();
												
												AliPayUtil.pay(
														aliBean.getPartner(),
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
											if (payType == 5) {// 微信
												IntegratePayBean.weChatObjBean chatBean = bean
														.getWeChatObj();
												// package 字段从原始 JSON 单独读取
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
											if (payType == 2) {// 银联
												IntegratePayBean.UnionpayObjBean unionpayObjBean = bean
														.getUnionpayObj();
												UPPayUtil
														.pay((Activity) mContext,
																unionpayObjBean
																		.getTn());
											}
										}else{
											if(!TextUtils.isEmpty(object.getString("msg"))){
												Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
											}
											finish();
										}
									} else {
										// A non-200 code only shows the server message; getString
										// throws if msg is absent, and that is caught below, as is
										// any other JSON error.
										if (!TextUtils.isEmpty(object
												.getString("msg")))
											Toast.makeText(
													mContext,
													object.getString("msg"),
													Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

	}

	private void loadMoney() {
		AsyncHttpClientUtil.getInstance(mContext).loadNewMoney(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							System.out.println("-----------余额"+s);
							JSONObject object = new JSONObject(s);
							// data.rechargePoints becomes myMoney; both branches reset the balance
							// option to unselected and type to 2.
							myMoney = (float) object.getJSONObject("data")
									.getDouble("rechargePoints");
							// 余额为零时不可选择余额支付
							if(0.0f == myMoney){
								tv_choose_pay.setSelected(false);
								tv_choose_pay.setEnabled(false);
								onPayType(false);
							}else{
								tv_choose_pay.setEnabled(true);
								tv_choose_pay.setSelected(false);
								onPayType(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs even when parsing failed, showing whatever myMoney held before
							// (0 on the first load).
							moneyTxt
									.setText(TextUtil
											.fomat(myMoney));
						}
					}
				});
	}

	// 根据余额更新支付方式
	private void doMoney(){
		// An exact zero balance disables the option. Any other balance selects it on every amount
		// change, overriding an earlier manual deselect.
		if(0.0f == myMoney){
			tv_choose_pay.setSelected(false);
			tv_choose_pay.setEnabled(false);
			onPayType(false);
		}else{
			tv_choose_pay.setEnabled(true);
			tv_choose_pay.setSelected(true);
			onPayType(true);
		}
	}
	/* ======================微信/支付宝支付回调数据======================== */
	private void loadPayCallBack(final int payTypeOf, final int status) {
		// Only a successful payment closes the screen; a failure leaves the form open.
		Toast.makeText(mContext, status == 1 ? "支付成功 ！" : "支付失败",
				Toast.LENGTH_SHORT).show();
		if(status == 1)finish();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			int payStatus = 0;
			if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
				payStatus = 1;
			}
			loadPayCallBack(1, payStatus);
		}
	};

	private void onWXPayResult() {
		int payStatus = 0;
		if (payType == 5) {
			// mActivityManager is expected to hold the WXPayEntryActivity instance; an errCode of
			// 0 counts as success and anything else as failure.
			WXPayEntryActivity ac = (WXPayEntryActivity) mActivityManager
					.getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				if (ac.getErrCode() == 0)
					payStatus = 1;
				else
					payStatus = 0;
				loadPayCallBack(5, payStatus);
			}
		}
	}

	private float getTwo(float temp) {
		// new BigDecimal(float) keeps the float's exact binary value before rounding half-up to
		// two places. So 3.14159f gives 3.14, but 2.675f, stored as about 2.67499995, gives 2.67.
		BigDecimal bd = new BigDecimal(temp);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		float ft = bd.floatValue();
		return ft;
	}
	
	
	private void selectLoadImgActions() {

		new AlertDialog.Builder(this).setTitle("选择方式")
				.setItems(new String[] { "使用相机拍照", "从相册选择" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Item 0 opens the camera; any other item opens the album.
								if (which == 0) {
									loadImgFromCamera();
								} else {
									loadImgFromAlbum();
								}
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera branch reads the Bitmap from the "data" extra, which ACTION_IMAGE_CAPTURE
		// returns when no output Uri is given. The album branch loads the full image and passes it
		// through ImageUtil.resizeImage with 720, 720 before uploading. Cancelled results are
		// ignored, and read errors are logged without uploading.
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
			Bitmap bmp = (Bitmap) data.getExtras().get("data");
			InputStream is = ImageUtil.bitmapToInputStream(bmp);
			uploadHeadIcon(is);
		} else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
			ContentResolver resolver = getContentResolver();
			Uri originalUri = data.getData();
			try {
				Bitmap bmps = MediaStore.Images.Media.getBitmap(resolver,
						originalUri);
				Bitmap bmp = ImageUtil.resizeImage(bmps, 720, 720);
				InputStream is = ImageUtil.bitmapToInputStream(bmp);
				uploadHeadIcon(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void loadImgFromAlbum() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}

	private void loadImgFromCamera() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, REQ_CAMERA);
	}

	private void uploadHeadIcon(InputStream is) {
		// The loading dialog is handed to DefaultAsyncCallback too. On code 200 the returned
		// data.url is appended and the strip is rebuilt; any other code shows the server message.
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadupload(is,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject json = new JSONObject(t);
							if (json.getInt("code") == 200) {
								String url = json.getJSONObject("data")
										.getString("url");
								list_imgs.add(url);
								setImageShow();
							} else {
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
	
	private void LoadUserName(String name) {
		AsyncHttpClientUtil.getInstance(mContext).LoadUserName(name,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							// The result label turns green with the user name on code 200, and red
							// with the server message otherwise.
							if (json.getInt("code") == 200) {
								String userName = json.getJSONObject("data")
										.getString("userName");
								tv_name_msg.setTextColor(Color.GREEN);
								tv_name_msg.setText(userName);
							} else {
								tv_name_msg.setTextColor(Color.RED);
								tv_name_msg.setText(json.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
