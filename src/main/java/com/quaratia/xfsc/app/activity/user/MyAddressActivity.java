/*
 * Shows the user's shipping addresses with add, edit and delete. When started with KEY_ACTION set
 * to ACTION_FOR_RESULT, it returns the tapped address as KEY_DATA. Every onResume reloads the
 * whole list through loadAddrs, so coming back from the add or edit screen shows fresh data;
 * pull-to-refresh does the same with state 1. doRes refills mData in place because the adapter
 * holds that same list. Deletion asks for confirmation, calls delAddr and removes the row locally
 * on code 200.
 */
package com.quaratia.xfsc.app.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.user.MyAddressAdapter;
import com.quaratia.xfsc.app.bean.AddrBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的地址(收货地址管理)页面
 */
public class MyAddressActivity extends BaseActivity {
	/**
	 * Read in initDatas; when it is absent the screen uses ACTION_FOR_CHECK, where tapping a row
	 * does nothing.
	 */
	public static final String KEY_ACTION = "KEY_ACTION";
	public static final int ACTION_FOR_CHECK = 0;// 多用于仅仅编辑、删除收货地址
	public static final int ACTION_FOR_RESULT = 1;// 多用于选择收货地址，作为订单 的参数
	/**
	 * The value is an AddrBean passed as an intent extra.
	 */
	public static final String KEY_DATA = "KEY_DATA";
	private int action;
	private XListView xListView;
	private MyAddressAdapter mAdapter;
	/**
	 * Shared by reference with mAdapter, so it must only be changed in place and followed by
	 * notifyDataSetChanged; assigning a new list would leave the adapter on the old one.
	 */
	private List<AddrBean> mData;
	private LoadingDialog mLoadingDialog;
	/**
	 * Passed to onComplete to end the matching refresh indicator, and turns the 1000 ms start
	 * delay on or off.
	 */
	private int state;// 0:首次加载（默认）,1:刷新
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);
		initNav("我的地址");
		
		initView();
		initDatas();
	}
	
    /**
     * onResume also follows onCreate, so the initial load happens here rather than in onCreate.
     */
    protected void onResume() {
		super.onResume();
		firstLoad();
	}

	/** 初始化View*/
	protected void initView() {
		mLoadingDialog = new LoadingDialog(mContext);
		// The empty view stays hidden until the first reply decides it.
		toggleEmptyView(findViewById(R.id.contanierEmpty), false);
		xListView = (XListView) findViewById(R.id.xlistview);
			xListView.setPullRefreshEnable(true);
			// Load-more is off because loadAddrs returns the whole list at once.
			xListView.setPullLoadEnable(false);
		mData = new ArrayList<AddrBean>();
		mAdapter = new MyAddressAdapter(this, mData);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				state=1;
				loadData();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		//点击item时，针对不同的启动模式做出反应
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					if(action==ACTION_FOR_RESULT){
						//返回选择的数据
						Intent data=new Intent();
						// position counts the header row XListView places above the items, so the
						// first address arrives as 1 and maps to mData index 0.
						data.putExtra(KEY_DATA, mData.get(position-1));
						setResult(RESULT_OK, data);
						finish();
					}
			}
		});
		
		mAdapter.setOnAddressListener(new MyAddressAdapter.OnAddressListener() {
			
			@Override
			public void onEdit(AddrBean addrBean) {
				Intent intent=AppIntent.getAddAddressActivity(mContext);
				// Editing passes the address id as KEY_ID; the add button starts the same screen
				// without it.
				intent.putExtra("KEY_ID", addrBean.getAid());
				startActivity(intent);
			}
			
			@Override
			public void onDel(int position,AddrBean addrBean) {
				// Here position comes from MyAddressAdapter and is used directly as the mData
				// index in delAddress.
				submitDel(position,addrBean.getAid());
			}
		});
		
		findViewById(R.id.Btn_addNew).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getAddAddressActivity(mContext));
			}
		});
	}

	/** 初始化数据*/
	protected void initDatas() {
		action=getIntent().getIntExtra(KEY_ACTION, ACTION_FOR_CHECK);
	}

	private void firstLoad(){
		state=0;
		// Shows the refresh header before the request so the first load looks like a
		// pull-to-refresh.
		xListView.fisrtRefresh();
		loadData();
	}
	
	/** 获取所有地址*/
	private void loadData(){
		// No dialog is passed here; the list header shows progress instead.
		AsyncHttpClientUtil.getInstance(mContext).loadAddrs(new DefaultAsyncCallback(mContext){
			public void onSuccess(String result) {
				super.onSuccess(result);
				doRes(result);
				// Checked after doRes so the empty view reflects the refilled list.
				toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			};
			public void onFail(int code, String message) {
				super.onFail(code, message);
				// Failures skip doRes, so the refresh must be ended here.
				onComplete(xListView, state);
				toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load (state 0) sleeps 1000 ms on the thread that calls
				// sendStartMessage; a pull-to-refresh starts at once.
				if(state==0){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**处理数据*/
	private void doRes(String result) {
		try {
			JSONObject res = new JSONObject(result);
			int code = res.getInt("code");
			if (code == 200) {
				String items=res.getJSONObject("data").getString("items");
				// TypeToken keeps the element type so Gson builds AddrBean objects rather than
				// maps.
				Type type=new TypeToken<List<AddrBean>>(){}.getType();
				List<AddrBean> temp = new Gson().fromJson(items, type);
				mData.clear();
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
			} else {
				String msg = res.getString("msg");
				// A reply without msg throws JSONException and ends in the parse-failure toast.
				if(!TextUtils.isEmpty(res.getString("msg"))){
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
		}finally{
			// Runs on success, error code and parse failure alike, so the refresh header never
			// stays stuck.
			onComplete(xListView, state);
		}
	}
	
	/** 删除收货地址*/
	private void delAddress(final int position,String aid) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).delAddr(aid, new DefaultAsyncCallback(mContext, mLoadingDialog){
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject response=new JSONObject(result);
					// The row is removed only on code 200, but any non-empty msg is shown whatever
					// the code.
					if(response.getInt("code")==200){
						mData.remove(position);
					}
					mAdapter.notifyDataSetChanged();
					if(!TextUtils.isEmpty(response.getString("msg"))){
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}
	
	/** 提交删除操作*/
	private void submitDel(final int index,final String aid) {
		// The negative button has no listener and only dismisses the dialog.
		new AlertDialog.Builder(this)
		.setTitle("提醒")
		.setMessage("您确定要删除吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				delAddress(index, aid);
			}
		})
		.setNegativeButton("取消",null)
		.show();
	}
}
