/*
 * Shows the bank list from the server and returns the tapped bank to the caller. initView sets up
 * an empty list and adapter, and initDatas fills the list once the reply arrives. A tap puts the
 * chosen BankListBean into the result intent under REQ_BANK and closes the screen.
 */
package com.quaratia.xfsc.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.user.BankListAdapter;
import com.quaratia.xfsc.app.bean.BankListBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BankListActivity extends BaseActivity {

	/**
	 * Extra key shared with AddBankAccountActivity, which uses it to read back the chosen bean.
	 */
	public static final String REQ_BANK = "REQ_BANK";
	private ListView listView;
	private BankListAdapter mAdapter;
	private List<BankListBean> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banklist);

		initNav("选择银行卡");

		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.listview);
		mData = new ArrayList<BankListBean>();
		mAdapter = new BankListAdapter(mContext, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used directly as an index into mData, so it has to equal the row's
				// position in the list.
				int which = (int) id;
				if (which >= 0) {
					mAdapter.setSelIndex(which);
					mAdapter.notifyDataSetChanged();
					// Reuses the starting intent as the result intent, so the caller gets back its
					// own extras along with the selection.
					Intent intent =getIntent();
					intent.putExtra(REQ_BANK, mData.get(which));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initDatas() {

		AsyncHttpClientUtil.getInstance(mContext).LoadBankList(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String obj) {
						super.onSuccess(obj);
						try {
							JSONObject jsonObj = new JSONObject(obj);
							// 返回码200表示成功
							if (jsonObj.getInt("code") == 200) {

								String items = jsonObj.getJSONObject("data")
										.getString("items");
								Type type = new TypeToken<List<BankListBean>>() {
								}.getType();
								List<BankListBean> bankList = new Gson()
										.fromJson(items, type);
								// A null list from Gson leaves mData empty. Rows are only ever
								// appended, because the list is loaded once in onCreate.
								if(bankList != null){									
									mData.addAll(bankList);
									mAdapter.notifyDataSetChanged();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
