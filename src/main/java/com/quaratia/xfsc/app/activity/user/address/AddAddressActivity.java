/*
 * A form that creates or edits an address with name, phone, detail text, gender, a default flag
 * and three region ids. The KEY_ID intent extra picks the mode: if it is present, the title
 * changes and loadEditData fills the form from the server. Tapping the address text fetches the
 * city list and opens a CityPickerDialog. Its onSure stores the chosen region ids and shows the
 * joined names. Save checks the name, phone and detail address, then posts everything through
 * saveAddr and finishes on code 200.
 */
package com.quaratia.xfsc.app.activity.user.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.AddrBean;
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

public class AddAddressActivity extends BaseActivity {
	/**
	 * Intent extra key under which callers pass the id of the address to edit.
	 */
	public final static String KEY_ID = "KEY_ID";
	private EditText nameEt;
	private EditText addrEt;
	private EditText phoneEt;
	/**
	 * Null when creating an address; it drives the title and whether loadEditData runs, and save
	 * passes it along unchanged.
	 */
	private String aid;
	private ImageView bImg;
	private ImageView gImg;
	/**
	 * Starts at 1 and is changed only by the value loaded in loadEditData; save sends whatever it
	 * holds.
	 */
	private int gender = 1;
	private LoadingDialog mLoadingDialog;
	private CheckBox cb_default;// 是否设为默认
	private TextView tv_address;// 地址
	private CityPickerDialog mCityDilog;
	/**
	 * Set only in the picker's onSure, so these stay null until a region is picked.
	 */
	private String cId1;
	private String cId2;
	private String cId3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		aid = getIntent().getStringExtra(KEY_ID);
		initNav(TextUtils.isEmpty(aid) ? "增加地址" : "修改地址");
		initView();
		// initDatas is empty; loading for edit mode already started inside initView.
		initDatas();
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initView() {
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.setMessage("loading...");
		nameEt = (EditText) findViewById(R.id.EditText_name);
		addrEt = (EditText) findViewById(R.id.EditText_addr);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		bImg = (ImageView) findViewById(R.id.ImageView_boy);
		gImg = (ImageView) findViewById(R.id.ImageView_girl);
		cb_default = (CheckBox) findViewById(R.id.cb_default);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shown here rather than in LoadCityList; the callback created there is handed the
				// same dialog.
				mLoadingDialog.show();
				LoadCityList();
			}
		});

		findViewById(R.id.Btn_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sent as 0, or as 1 when the checkbox is ticked.
				int isDef = 0;
				String name = nameEt.getText().toString();
				String addr = addrEt.getText().toString();
				String phone = phoneEt.getText().toString();
				// The keyboard is hidden before validation, so it also closes when a toast rejects
				// the input.
				collapseSoftInputMethod(nameEt);
				collapseSoftInputMethod(addrEt);
				collapseSoftInputMethod(phoneEt);
				// Checks run in order name, phone, address; the region picked in the dialog is not
				// required.
				if (TextUtil.isEmpty(name)) {
					Toast.makeText(mContext, "请输入用户名！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请输入电话！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(addr)) {
					Toast.makeText(mContext, "请输入地址！", Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDialog.show();
					save(name, addr, phone, cb_default.isChecked() ? 1 : isDef);
				}
			}
		});
		if (!TextUtils.isEmpty(aid)) {
			loadEditData();
		}
	}

	private void save(String name, String addr, String phone, int isDef) {
		// Arguments reach saveAddr in the order id, name, phone, detail address, default flag,
		// three region ids, gender.
		AsyncHttpClientUtil.getInstance(mContext).saveAddr(aid, name, phone, addr, isDef, cId1, cId2, cId3, gender,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							// finish() is called on code 200, yet the msg toast below still shows
							// for any code, because it uses mContext.
							if (json.getInt("code") == 200) {
								finish();
							}
							if (!TextUtils.isEmpty(json.getString("msg"))) {
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 请求城市列表
	 */
	private void LoadCityList() {
		AsyncHttpClientUtil.getInstance(mContext).LoadCityList(new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						// data.items holds the list as a JSON string; the TypeToken gives Gson the
						// full List<CityBean> type, which a plain class literal cannot express.
						JSONObject jsonObject = json.getJSONObject("data");
						String items = jsonObject.getString("items");
						Gson gson = new Gson();
						Type type = new TypeToken<List<CityBean>>() {
						}.getType();
						List<CityBean> temp = gson.fromJson(items, type);
						// A new picker is built on every tap, from freshly loaded data. If the
						// code is not 200, no picker is shown and no message appears.
						mCityDilog = new CityPickerDialog(mContext, temp, 3);
						mCityDilog.show();
						mCityDilog.setCallback(new CityPickerDialog.OnClickCallback() {
							@Override
							public void onSure(String province, String city, String county, String cid1, String cid2,
									String cid3) {
								System.out.println("--------" + cid1 + "------" + cid2 + "------" + cid3);
								cId1 = cid1;
								cId2 = cid2;
								cId3 = cid3;
								// Names are joined with no separator, e.g. province "A", city "B",
								// county "C" shows "ABC".
								tv_address.setText(province + city + county);
							}

							@Override
							public void onCancel() {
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

	private void loadEditData() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadAddrDetail(aid,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("code") == 200) {
								// data.obj is a JSON string parsed into AddrBean. It fills name,
								// address, phone, gender and the default flag, where only isDef ==
								// 1 ticks the box. The region text and ids are left as they are.
								JSONObject jsonObject = json.getJSONObject("data");
								String obj = jsonObject.getString("obj");

								Gson gson = new Gson();
								AddrBean addrBean = gson.fromJson(obj, AddrBean.class);
								nameEt.setText(addrBean.getName());
								addrEt.setText(addrBean.getAddress());
								phoneEt.setText(addrBean.getPhone());
								gender = addrBean.getGender();
								cb_default.setChecked(addrBean.getIsDef() == 1 ? true : false);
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
