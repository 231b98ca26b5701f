/*
 * Shows the user's bound bank cards in a list with a swipe-out delete button and pull-to-refresh.
 * Every onResume reloads the list through loadBindList, and doRes refills mData in place for the
 * shared adapter. Delete asks for confirmation and then calls bindDel. With KEY_ACTION equal to
 * ACTION_FOR_RESULT, tapping a card returns it as KEY_DATA and also stores its bindId in
 * SharedPreferences under BindId.
 */
package com.quaratia.xfsc.app.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.user.MyBankAccountAdapter;
import com.quaratia.xfsc.app.bean.BindListBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.swipemenu.SwipeMenu;
import com.quaratia.xfsc.app.widget.swipemenu.SwipeMenuCreator;
import com.quaratia.xfsc.app.widget.swipemenu.SwipeMenuItem;
import com.quaratia.xfsc.app.widget.swipemenu.SwipeMenuListView;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡
 */
public class MyBankAccountActivity extends BaseActivity {
	/**
	 * 常量
	 * **/
	public static final int ACTION_FOR_RESULT = 1;// 用于选择银行卡并返回
	/**
	 * Read in initDatas; the default is 0, and any value other than ACTION_FOR_RESULT makes row
	 * taps do nothing.
	 */
	public static final String KEY_ACTION = "KEY_ACTION";
	/**
	 * Carries the chosen BindListBean back to the caller.
	 */
	public static final String KEY_DATA = "KEY_DATA";
	/**变量
	 **/
	private int action;
	/**
	 * 控件
	 * **/
	private SwipeMenuListView mListView;
	/**
	 * 集合引用
	 * **/
	private MyBankAccountAdapter mAdapter;
	/**
	 * Shared by reference with mAdapter; only clear, addAll and remove are used on it, each
	 * followed by notifyDataSetChanged.
	 */
	private List<BindListBean> mData;
	/**
	 * 其它
	 * **/
	private LoadingDialog mLoadingDialog;
	/**
	 * Passed to onComplete and gates the 1000 ms start delay of the first load.
	 */
	private int state;// 0:首次加载（默认）,1:刷新
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bankaccount);
		initNav("我的银行卡");
		
		initView();
		initDatas();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		firstLoad();
	}
	
	@Override
	protected void initView(){
		mLoadingDialog=new LoadingDialog(mContext);
		// The layout id is shared with the address screen; this list supports both pull-to-refresh
		// and swipe menus.
		mListView = (SwipeMenuListView) findViewById(R.id.xlistview);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mData=new ArrayList<BindListBean>();
		mAdapter=new MyBankAccountAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		mListView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// Each row gets one delete item, so index in onMenuItemClick is always 0 and is
				// ignored.
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// 90 is converted by ScreenUtil.getPixel for the current screen.
				deleteItem.setWidth(ScreenUtil.getPixel(mContext, 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		});
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position is used directly as the mData index.
				submitDel(position, mData.get(position).getBindId());
			}
		});
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state=1;
				loadData();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if(action==ACTION_FOR_RESULT){
					Intent data=new Intent();
					// The row id is used as the mData index, which only works if the adapter
					// returns the position as the item id.
					data.putExtra(KEY_DATA, mData.get((int) id));
					setResult(RESULT_OK, data);
					// The chosen bindId is also persisted under BindId in addition to the activity
					// result.
					SharedPreferencesUtil.write(mContext, "BindId", mData.get((int) id).getBindId());
					finish();
				}
				
			}
		});
		findViewById(R.id.Btn_addNew).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getAddBankAccountActivity(mContext));
			}
		});
	}
	
	@Override
	protected void initDatas() {
		action=getIntent().getIntExtra(KEY_ACTION, 0);
	}
	
	/**
	 * 每次第一次加载是方法
	 */
	private void firstLoad() {
		state=0;
		// Shows the refresh header before the request starts.
		mListView.fisrtRefresh();
		loadData();
	}
	
	/**
	 *加载数据
	 */
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadBindList(new DefaultAsyncCallback(mContext){
			public void onSuccess(String result) {
				super.onSuccess(result);
				doRes(result);
				toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			};
			public void onFail(int code, String message) {
				super.onFail(code, message);
				// Failures skip doRes, so the refresh must be ended here.
				onComplete(mListView, state);
				toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load sleeps 1000 ms; refreshes start at once.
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
	
	/**
	 * 处理从服务器获取的数据
	 * @param result：获取的数据
	 */
	private void doRes(String result) {
		try {
			JSONObject res = new JSONObject(result);
			int code = res.getInt("code");
			// Codes other than 200 leave the list unchanged and show nothing.
			if (code == 200) {
				String items=res.getJSONObject("data").getString("items");
				Type type=new TypeToken<List<BindListBean>>(){}.getType();
				List<BindListBean> temp = new Gson().fromJson(items, type);
				mData.clear();
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
		}finally{
			// Ends the refresh on every path, including a parse failure.
			onComplete(mListView, state);
		}
	}
	
	/**
	 * 删除数据
	 * @param position：要删除数据的下标
	 * @param bindId：要删除数据的bindId，通过此参数连接到服务器删除相应的数据
	 */
	private void delAddress(final int position,String bindId) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).bindDel(bindId, new DefaultAsyncCallback(mContext, mLoadingDialog){
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject response=new JSONObject(result);
					// The row is removed only on code 200, while msg is shown for any code; a
					// missing msg throws and is only logged.
					if(response.getInt("code")==200){
						mData.remove(position);
					}
					mAdapter.notifyDataSetChanged();
					Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}
	
	/**提交删除操作*/
	private void submitDel(final int index,final String bindId) {
		// The delete request is sent only after the positive button is pressed.
		new AlertDialog.Builder(this)
		.setTitle("提醒")
		.setMessage("确定要删除吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				delAddress(index, bindId);
			}
		})
		.setNegativeButton("取消",null)
		.show();
	}
}
