/*
 * Lets the user top up an account by entering an amount and choosing Alipay, WeChat Pay or
 * UnionPay, then starting that provider's payment. loadSubmit sends the amount and payType to the
 * server, stores the returned key and launches the provider SDK with the returned parameters. The
 * key must be set before loadPayCallBack runs, because the result is reported under that key.
 * Alipay results arrive through mHandler and WeChat results are read in onResume from
 * WXPayEntryActivity. Both paths end in loadPayCallBack, which closes the screen only after a
 * reported success.
 */
package com.quaratia.xfsc.app.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.IntegratePayBean;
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

/**
 *充值界面
 */
public class RechargeActivity extends BaseActivity {
	
	private LoadingDialog mLoadingDlg;
	private TextView tv_submit;
	private EditText et_money;
	/**
	 * Payment method code sent to the server: 1 for Alipay, which is the default if no radio
	 * change occurs, 5 for WeChat and 2 for UnionPay.
	 */
	private int payType = 1;
	/**
	 * Order key from the latest submit response; loadPayCallBack sends it, so it always refers to
	 * the most recent recharge.
	 */
	private String key;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initNav("充值");
		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		et_money = (EditText) findViewById(R.id.et_money);
		mLoadingDlg = new LoadingDialog(this);
		RadioGroup zx_group = (RadioGroup) findViewById(R.id.zx_group);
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
				}
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = et_money.getText().toString();
				// Only emptiness is checked here; the raw text is sent as the amount with no
				// further parsing.
				if(!TextUtils.isEmpty(str)){
					loadSubmit(str);
				}else{
					Toast.makeText(mContext, "请输入充值金额", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultInfo = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			loadPayCallBack(1, TextUtils.equals(resultInfo, "9000") ? 1 : 0);
		};
	};

	
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first display; onWXPayResult does nothing unless WeChat is the selected
		// method.
		onWXPayResult();
	}

	@Override
	protected void initDatas() {
		
	}
	
	private void loadSubmit(String str){
		AsyncHttpClientUtil.getInstance(mContext).LoadRechargeSubmit(str, String.valueOf(payType), new DefaultAsyncCallback(mContext,mLoadingDlg){
			public void onSuccess(String json) {
				super.onSuccess(json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getInt("code") == 200) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("data");
						IntegratePayBean bean = new Gson().fromJson(String.valueOf(jsonObject2), IntegratePayBean.class);
						
						// Read before the provider branches, so obj must be present in every
						// successful response; the key is kept for the later result report.
						key = bean.getObj().getKey();
						/**ali pay */
						if(payType == 1){
							IntegratePayBean.AliPayObjBean aliPayObjBean = bean.getAlipayObj();
                            AliPayUtil.pay(aliPayObjBean.getPartner(), aliPayObjBean.getSeller_id(), aliPayObjBean.getSubject(), aliPayObjBean.getBody(), aliPayObjBean.getTotal_fee(), aliPayObjBean.getNotify_url(),
                                    aliPayObjBean.getOut_trade_no(), aliPayObjBean.getRsa_private(), mHandler, (Activity)mContext);
						}
						
						/**wx pay */
						if(payType == 5){
							IntegratePayBean.weChatObjBean weChatObjBean = bean.getWeChatObj();
							// Because package is a Java reserved word, this value is copied from
							// the raw weChatObj JSON into packageWeChat before the call.
							JSONObject json2 = jsonObject2.getJSONObject("weChatObj");
							weChatObjBean.setPackageWeChat(json2.getString("package"));
							WXPayUtil.pay(mContext, weChatObjBean.getAppid(), weChatObjBean.getPartnerid(), 
									weChatObjBean.getPrepayid(), weChatObjBean.getPackageWeChat(), 
									weChatObjBean.getNoncestr(), weChatObjBean.getTimestamp(), weChatObjBean.getSign());
						}
						
						/**unionpay*/
						if(payType == 2){
							IntegratePayBean.UnionpayObjBean unionPayObjBean = bean.getUnionpayObj();
							UPPayUtil.pay((Activity)mContext, unionPayObjBean.getTn());
						}
					}else{
						// Non-200 responses show the server's msg text, while a JSONException is
						// only printed.
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void loadPayCallBack(int type,final int status){
		// Unlike the submit request, this callback is given no loading dialog.
		AsyncHttpClientUtil.getInstance(mContext).LoadRechargePay(key,String.valueOf(type),String.valueOf(status), new DefaultAsyncCallback(mContext){
			public void onSuccess(String json) {
				super.onSuccess(json);
				System.out.println("---------"+json);
				Toast.makeText(mContext, status == 1 ? "支付成功 ！" : "支付失败", Toast.LENGTH_SHORT).show();
				// A failed payment leaves the screen open so the user can try again.
				if(status == 1) finish();
			}
		});
	}

	private void onWXPayResult(){
		if(payType == 5){
			// Looks up a WeChat result screen held by the activity manager; when it is null,
			// nothing is reported.
			WXPayEntryActivity wxpa = (WXPayEntryActivity) mActivityManager.getActivity(WXPayEntryActivity.class);
			if(wxpa!=null){
				// An errCode of 0 is reported as success (status 1), and any other value as
				// failure (0).
				loadPayCallBack(5, wxpa.getErrCode() == 0 ? 1 : 0);
			}
		}
	}
	
}
