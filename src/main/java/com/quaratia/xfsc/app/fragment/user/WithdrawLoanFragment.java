/*
 * Runs a withdrawal screen. On start it fetches the user's balance and withdrawal settings, the
 * default bound bank card and an image captcha. It then sends the amount entered, together with
 * the phone number and SMS code, as a withdrawal request. The int argument type picks which
 * balance is shown and is sent with the request. bindId names the card to pay to: loadBank sets it
 * from the server's default card, and onActivityResult sets it from a card the user picks. Every
 * network reply lands in a callback that writes into the views found in initView, so initView must
 * run before initDatas.
 */
package com.quaratia.xfsc.app.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawLoanFragment extends BaseFragment{
	/**
	 * Equals the request code 0 passed to startActivityForResult for card selection, so that
	 * result reaches the matching case in onActivityResult.
	 */
	public static final int REQ_ADDRESS = 0;
    TextView  tv_msg;
	private TextView  tv_get_money,Btn_Sub;
	private EditText EditText_item_con,et_image_code;
	private ImageView image_code;
	private int type;
	private TextView name_Text,amount_Txt,bankName,bankAccount,btnCode;
	private LoadingDialog mLoadingDialog;
	private float pointsScale;
	private float cashCost;
	private EditText etPhone;
	private EditText etCode;
	private BindBankBean mData;
	/**
	 * Card id sent with cashSubmit; it stays null until a default card is loaded or a card is
	 * picked.
	 */
	private String bindId;
	private String isDef;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_fragment_withdraw_loan, null);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initDatas();
	}


	@Override
	protected void initView() {
		mLoadingDialog = new LoadingDialog(mContext);
		// Fails if the fragment was created without arguments; a missing "type" key reads as 0,
		// which matches none of the balance cases in loadNewMoney.
		type = getArguments().getInt("type");
		System.out.println("------------"+type);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_get_money =  (TextView) findViewById(R.id.tv_get_money);
		name_Text = (TextView) findViewById(R.id.name_Text);
		amount_Txt = (TextView) findViewById(R.id.amount_Txt);
		bankName = (TextView) findViewById(R.id.bankName);
		bankAccount = (TextView) findViewById(R.id.bankAccount);
		EditText_item_con = (EditText) findViewById(R.id.EditText_item_con);
		findViewById(R.id.ll_bindBankCard).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=AppIntent.getMyBankAccountActivity(mContext);
				intent.putExtra("KEY_ACTION", 1);
				// Request code 0 routes the chosen card back through the REQ_ADDRESS case.
				startActivityForResult(intent, 0);
			}
		});
		loadNewMoney();
		Btn_Sub = (TextView) findViewById(R.id.Btn_Sub);
		Btn_Sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in the order phone, SMS code, amount; the first empty field shows a
				// toast and stops the submit. The amount is only trimmed, not parsed, before it is
				// sent.
				String inputCode=etCode.getText().toString();
				String inputPhone=etPhone.getText().toString();
				if(TextUtil.isEmpty(inputPhone)){
					Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
				}else if(TextUtil.isEmpty(inputCode)){
					Toast.makeText(mContext, "请输入短信验证码！", Toast.LENGTH_SHORT).show();
				}else{
					String price=EditText_item_con.getText().toString().trim();
					if(TextUtil.isEmpty(price)){
						Toast.makeText(mContext, "请输入提现积分", Toast.LENGTH_SHORT).show();
	
					}else{
						cashSubmit(price,inputPhone,inputCode);
					}
				}
				
			}
		});
		EditText_item_con.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_image_code=(EditText) findViewById(R.id.et_image_code);
		image_code=(ImageView) findViewById(R.id.image_code);
		// One captcha is fetched up front, and tapping the image replaces it with a fresh one.
		loadImgCode();
		image_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadImgCode();
				
			}
		});
		btnCode=(TextView)findViewById(R.id.btnCode);
		etPhone=(EditText)findViewById(R.id.etPhone);
		etCode=(EditText)findViewById(R.id.etCode);
		btnCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An SMS is requested only when both the phone and the image code are non-empty;
				// the server checks the image code.
				if(TextUtil.isEmpty(etPhone.getText().toString())){
					Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
				}else if(TextUtil.isEmpty(et_image_code.getText().toString())){
					Toast.makeText(mContext, "请输入图形验证码！", Toast.LENGTH_SHORT).show();
				}else{
					loadAcode(etPhone.getText().toString(),et_image_code.getText().toString());
				}
			
				
			}
		});
	}
	private void loadImgCode(){
		AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext) {
			@Override
			public void onSuccess(Bitmap bitmap) {
				super.onSuccess(bitmap);
				// Each new captcha bitmap replaces the previous one.
				image_code.setImageBitmap(bitmap);
			}
		});
	}

	protected void cashSubmit(String price, String phone,String code) {
		mLoadingDialog.show();
		// Passes the current bindId and type along with the raw amount text.
		AsyncHttpClientUtil.getInstance(mContext).cashSubmit(price, bindId, type,phone,code,				
				new DefaultAsyncCallback(mContext, mLoadingDialog) {						
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							System.out.println("---" + response);
							JSONObject result = new JSONObject(response);
							// Only code 200 closes the host activity, but the server's msg is
							// toasted in every case.
							if (result.getInt("code") == 200) {
								if (getActivity() != null) {
									getActivity().finish();
								}
							}
							Toast.makeText(mContext, result.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}					
				});
	}

	@Override
	protected void initDatas() {
		  // This request is given no loading dialog, unlike the other requests here.
		  AsyncHttpClientUtil.getInstance(mContext).bindBank(new DefaultAsyncCallback(mContext) {
			  @Override
			public void onSuccess(String response) {
				  super.onSuccess(response);
				  try {
					JSONObject result = new JSONObject(response);
					if (result.getInt("code") == 200) {
						// "obj" holds a JSON string nested inside data, which Gson then parses
						// into BindBankBean.
						String obj = result.getJSONObject("data").getString("obj");
						isDef = result.getJSONObject("data").getString("isDef");// isDef 为1表示有默认银行卡
						mData=new Gson().fromJson(obj,BindBankBean.class);
						loadBank(isDef,mData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			  @Override
			public void onFail(int code, String message) {
				super.onFail(code, message);
				System.out.println("----=============------");
			}
		});
	}
    protected void loadBank(String isDef,BindBankBean mData) {
		// isDef must be numeric text, since parseInt throws on anything else. Any value other than
		// 1 takes the no-card branch.
		if(Integer.parseInt(isDef)==1){
			bankName.setText(mData.getBankName());
			bankAccount.setVisibility(View.VISIBLE);
			bankAccount.setText(mData.getBindAccount());
			bindId = mData.getBindId();
		}else{
			bankName.setText("请绑定银行卡");
			// In the no-card branch the label is greyed, bindId is left unchanged, and the account
			// line is hidden.
			bankName.setTextColor(Color.parseColor("#DFDFDF"));
			bankAccount.setVisibility(View.GONE);
		}
		
	}

	public void loadNewMoney() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadNewMoney(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							System.out.println("----------" + response);
							JSONObject result = new JSONObject(response);
							if (result.getInt("code") == 200) {
								JSONObject data = result.getJSONObject("data");
								name_Text.setText(SharedPreferencesUtil.read(mContext, "LOGIN_NAME"));
								// Type 1 shows commission points, type 2 points and type 3 the
								// goods money.
								if (type == 1) {
									amount_Txt.setText("事业积分  "+ data.getString("commisionPoints"));
								}
								if (type == 2) {
									amount_Txt.setText("积分   "+ data.getString("points"));
								}
								if (type == 3) {
									amount_Txt.setText("货款   "+ data.getString("productPoints"));
								}
								// "0" disables submit and toasts the server's content text; any
								// other value enables it.
								String isCash = data.getString("isCash");
								if ("0".equals(isCash)) {
									Btn_Sub.setEnabled(false);
									Toast.makeText(mContext,data.getString("content"), Toast.LENGTH_SHORT).show();
								} else {
									Btn_Sub.setEnabled(true);
								}
								
								tv_msg.setText(data.getString("cashDes"));
								String _pointsScale = data.getString("pointsScale");
								String _cashCost = data.getString("cashCost");
								// Both values must be numeric strings, or parseFloat throws
								// NumberFormatException, which the JSONException catch does not
								// handle.
								pointsScale = Float.parseFloat(_pointsScale);
								cashCost = Float.parseFloat(_cashCost);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String message) {
						super.onFail(code, message);
						System.out.println("-----------");
					}
				});
	}
			
			
			
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_ADDRESS:
			// The returned intent must carry a BindListBean under KEY_DATA.
			if (resultCode == Activity.RESULT_OK) {
					BindListBean bindBean=(BindListBean) data.getSerializableExtra("KEY_DATA");
					bankName.setText(bindBean.getBankName());
					// Resets the text to black, because the no-card branch of loadBank may have
					// greyed the label.
					bankName.setTextColor(Color.parseColor("#000000"));
					bankAccount.setVisibility(View.VISIBLE);
					bankAccount.setText(bindBean.getBindAccount());
					// The picked card replaces any default, so the next submit pays to it.
					bindId = bindBean.getBindId();
				
			}
			break;
		}
	}
	 /**
	  * Each message shows the remaining seconds, decrements the counter and reschedules itself one
	  * second later while the counter is above zero. Starting at 90, the label shows 90 first and
	  * 1 about 89 seconds later. The counter then reaches 0, and the same message restores the
	  * label and re-enables the button.
	  */
	 private Handler acodeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				btnCode.setText(acodeIndex + "秒后重发");
				acodeIndex--;
				if(acodeIndex>0){
					acodeHandler.sendEmptyMessageDelayed(0, 1000);
				}else{
					btnCode.setText("获取验证码");
					btnCode.setEnabled(true);
				}
			}
		};
		private int acodeIndex;
		private void startAcodeAnim() {
			// The button is disabled so no further SMS can be requested during the countdown; the
			// first tick fires immediately.
			acodeIndex = 90;
			btnCode.setEnabled(false);
			acodeHandler.sendEmptyMessageDelayed(0, 0);
		}

		@Override
		public void onDestroyView() {
			// Drops pending countdown ticks so that none touches btnCode after the view is gone.
			acodeHandler.removeCallbacksAndMessages(null);
			super.onDestroyView();
		}
		
	
	private void loadAcode(String mobile,String imgCode) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(2,mobile,imgCode,new DefaultAsyncCallback(mContext,mLoadingDialog){
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json=new JSONObject(response);
					if(json.getInt("code")==200){
						// The countdown starts only when the SMS request returns code 200.
						startAcodeAnim();
					}
					// Any non-empty msg from the server is toasted, whether the request succeeded
					// or failed.
					if(!TextUtil.isEmpty(json.getString("msg"))){
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();   //此处为验证信息
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});


	}
		

}
