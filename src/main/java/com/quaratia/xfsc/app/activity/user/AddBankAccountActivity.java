/*
 * Lets the user add a bank card, or edit one when an "ID" extra is passed. initView wires three
 * taps. Choosing a bank opens BankListActivity for a result, choosing a city fetches a city list
 * and shows a picker, and submit checks the fields before bindSubmit sends them. The bank name
 * returned in onActivityResult and the address set by the picker stay on screen or in fields until
 * submit reads them. In edit mode BindDetail fills the form from the server, and bId goes out with
 * the submit.
 */
package com.quaratia.xfsc.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.BankListBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.order.bean.CityBean;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.CityPickerDialog;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankAccountActivity extends BaseActivity {

	/**
	 * Request code that onActivityResult matches for the bank picker.
	 */
	public static final int REQ_BANK =0;//银行卡列表
	private EditText et_name,et_account,et_bank_branch;
	private TextView bank_name,tv_city;
	private LoadingDialog mLoadingDialog;
	private String bId;//银行卡id
	private CityPickerDialog mCityDilog;
	/**
	 * address is the province plus the city from the picker, and it stays null until a city is
	 * chosen. bankName and bankId come from the bank picker's result.
	 */
	private String address,bankName,bankId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_bankaccount);
		
		bId = getIntent().getStringExtra("ID");
		
		initView();
	}

	@Override
	protected void initView() {
		
		mLoadingDialog = new LoadingDialog(mContext);
		et_name = (EditText) findViewById(R.id.EditText_item_name);
		et_account = (EditText) findViewById(R.id.EditText_item_account);
		et_bank_branch = (EditText) findViewById(R.id.et_bank_branch);//开户行
		bank_name = (TextView) findViewById(R.id.TextView_bank_name);//银行列表
		tv_city = (TextView) findViewById(R.id.tv_city);//银行支行城市
		
		// A non-empty bId means editing. The title changes, and the stored card is loaded into the
		// form.
		if(!TextUtils.isEmpty(bId)){
			initNav("修改银行卡");
			BindDetail();
		}else{
			initNav("添加银行卡");
		}
       //选择银行列表
		findViewById(R.id.ll_selectBank).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getBankListActivity(mContext);
				startActivityForResult(intent, REQ_BANK);
			}
		});
		//选择城市列表
		findViewById(R.id.ll_city).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoadCityList();
			}
		});
		//提交按钮
		findViewById(R.id.Btn_Sub).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String bank_name_content = bank_name.getText().toString();
				String et_bank_branch_content = et_bank_branch.getText().toString();
				String userName = et_name.getText().toString().trim();
				String account = et_account.getText().toString().trim();
				// Checks run in this order and stop at the first empty field, so each tap shows
				// one message at most. Name and account are trimmed, but the bank name and branch
				// are not, and the city is not checked at all.
				if (TextUtil.isEmpty(userName)) {
					Toast.makeText(mContext, "请输入姓名！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(account)) {
					Toast.makeText(mContext, "请输入银行卡号！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(bank_name_content)) {
					Toast.makeText(mContext, "请选择银行卡类型！", Toast.LENGTH_SHORT).show();
				} 
				else if (TextUtil.isEmpty(et_bank_branch_content)) {
					Toast.makeText(mContext, "请输入支行名称", Toast.LENGTH_SHORT).show();
				}
				 else {		
					//绑定银行卡
					bindSubmit(userName,account,bank_name_content,et_bank_branch_content);
				}
			}
		});
	}

	/**
	 * 提交绑定银行卡
	 */
	protected void bindSubmit(String userName,String account,String bank_name_content,String et_bank_branch_content) {
		mLoadingDialog.show();
		// Sends the card fields together with the picked address, which may still be null, and
		// bId, which is null when adding.
		AsyncHttpClientUtil.getInstance(mContext).bindSubmit(bank_name_content,account,userName,et_bank_branch_content,address,bId,new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String obj) {
    			super.onSuccess(obj);
    			try {
    				JSONObject jsonObj = new JSONObject(obj);
					//返回码200表示成功
					if (jsonObj.getInt("code") == 200) {
						// Success closes the screen. The server's msg is toasted in either case,
						// so on a failure code its text shows and the form stays open.
						finish();				
					}
					Toast.makeText(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}			
		});
		
	}
	
	/**
	 * 查看银行卡详情
	 */
	protected void BindDetail() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).BindDetail(bId, new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String obj) {
    			super.onSuccess(obj);
    			try {
					JSONObject jsonObject = new JSONObject(obj);
					// Fills only name, account, bank name and branch. The city text and the
					// address field are left as they were, so the address sent is only what is
					// picked afterwards.
					if (jsonObject.getInt("code") == 200) {
						JSONObject dataJsonObject = jsonObject.getJSONObject("data");
						et_name.setText(dataJsonObject.getString("bindName"));
						et_account.setText(dataJsonObject.getString("bindAccount"));
						bank_name.setText(dataJsonObject.getString("bankName"));
						et_bank_branch.setText(dataJsonObject.getString("bankSubbranchName"));
					}else{
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void initDatas() {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reads only a result from the bank picker with RESULT_OK. data carries the chosen
		// BankListBean under BankListActivity.REQ_BANK.
		if(requestCode == REQ_BANK && resultCode == RESULT_OK){
			BankListBean bankBean = (BankListBean) data.getSerializableExtra(BankListActivity.REQ_BANK);
			bankName = bankBean.getBankName();
			bankId = bankBean.getBankId();
			bank_name.setText(bankName);
			
		}
	}
	
	/**
	 * 加载城市列表数据
	 */
	private void LoadCityList() {
		mLoadingDialog.show();
		// Each tap fetches the list again and builds a new picker dialog.
		AsyncHttpClientUtil.getInstance(mContext).LoadCityList(new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String obj) {
    			super.onSuccess(obj);
    			try {
    				JSONObject jsonObj = new JSONObject(obj);
					//返回码200表示成功
					if (jsonObj.getInt("code") == 200) {
						String items=jsonObj.getJSONObject("data").getString("items");
						Type type = new TypeToken<List<CityBean>>(){}.getType();
						List<CityBean> mCity = new Gson().fromJson(items, type);
						mCityDilog = new CityPickerDialog(mContext, mCity, 2);
						mCityDilog.show();
						mCityDilog.setCallback(new CityPickerDialog.OnClickCallback() {
							@Override
							public void onSure(String province, String city,
									String region, String provinceId, String cityId,
									String regionId) {
								// Region and all ids are ignored. Province and city are joined
								// with no separator, so province "A" and city "B" give "AB".
								address = province+city;
								tv_city.setText(address);
							}

							@Override
							public void onCancel() {
								// Cancel only dismisses the picker, and address keeps its earlier
								// value.
								mCityDilog.dismiss();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
