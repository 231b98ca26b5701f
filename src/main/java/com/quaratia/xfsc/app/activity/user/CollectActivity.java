/*
 * Shows the user's saved items in a paged list, where swiping a row reveals a delete button. pgnm
 * and state are shared by the listeners, the callbacks and doRes as a zero-based page and a load
 * mode (0 first load, 1 refresh, 2 load more). loadData asks for page pgnm. doRes replaces or
 * appends rows, and its finally block closes the loading indicator and toggles the empty view.
 * Deleting a row calls delCollect and, on success, reruns firstLoad, so the list restarts from
 * page 0.
 */
package com.quaratia.xfsc.app.activity.user;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.user.CollectAdapter;
import com.quaratia.xfsc.app.bean.CollectBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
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
 * Description:我的收藏
 */

public class CollectActivity extends BaseActivity {

	private List<CollectBean> mData;
	private CollectAdapter mAdapter;
	private SwipeMenuListView  smlistView;
	private int pgnm;
	private int state;
	private LoadingDialog mLoadingDlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_collect);
		initNav("我的收藏");
		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		mLoadingDlg = new LoadingDialog(mContext);
		mData = new ArrayList<CollectBean>();
		mAdapter = new CollectAdapter(mContext,mData );
		smlistView = (SwipeMenuListView) findViewById(R.id.smlistview);
		smlistView.setAdapter(mAdapter);
		smlistView.setMenuCreator(new SwipeMenuCreator() {
			
			
			@Override
			public void create(SwipeMenu menu) {
				// Each row gets this single delete item, so onMenuItemClick never reads its index
				// argument.
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(ScreenUtil.getPixel(mContext, 110));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		});
		smlistView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				pgnm++;
				loadData();
			}
		});
		smlistView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The row's pid, not its list position, identifies the item that the
						// server removes.
						String cId = String.valueOf(mData.get(position)
								.getPid());
						deleteCollect(cId);
					}
				});
	}

	@Override
	protected void initDatas() {
		firstLoad();
	}

	/**
	 * 初始化加载数据
	 */
	private void firstLoad() {
		// state is set to 0 and pgnm to 0 so that doRes replaces the rows instead of appending
		// them.
		state = 0;
		smlistView.fisrtRefresh();
		pgnm = 0;
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadCollectList(pgnm,
				new DefaultAsyncCallback(mContext ) {
					@Override
					public void onSuccess(String obj) {
						super.onSuccess(obj);
						doRes(obj);
					}

					@Override
					public void sendStartMessage() {
						// Every request pauses for one second here, whether it is a first load, a
						// refresh or a load-more.
						super.sendStartMessage();	
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int httpCode, String errorMsg) {
						super.onFail(httpCode, errorMsg);
						// A failed load-more steps pgnm back so the next pull asks again for the
						// same page.
						if (state == 2) {
							pgnm--;
						}
						// doRes is not reached on failure, so the indicator and the empty view are
						// handled here instead.
						onComplete(smlistView,state);
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
					}

				});

	}

	private void doRes(String obj) {
		try {
			JSONObject jsonObject = new JSONObject(obj);
			if (jsonObject.getInt("code") == 200) {
				JSONObject dataJsonObject = jsonObject
						.getJSONObject("data");
				String items = dataJsonObject.getString("items");
				int pagesize = dataJsonObject.getInt("pageSize");
				Type type = new TypeToken<List<CollectBean>>() {
				}.getType();
				List<CollectBean> Temp = new Gson().fromJson(
						items, type);
				// A null result becomes an empty list so that addAll and size() still work. With
				// pageSize 10, an empty page then turns load-more off.
				if (Temp == null) {
					Temp = new ArrayList<CollectBean>();
				}
				// Only a load-more (state 2) appends. A first load or a refresh replaces the rows.
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(Temp);
				if (Temp.size() >= pagesize) {
					smlistView.setPullLoadEnable(true);
				} else {
					smlistView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();				
			} else {
				Toast.makeText(mContext,
						jsonObject.getString("msg"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally {
			// Runs after a 200 reply, a non-200 code or a JSON error alike, so the list leaves its
			// loading state after every successful reply.
			onComplete(smlistView, state);
			AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
		}
	}
	/**
	 * 取消收藏
	 */
    private void deleteCollect(String collectId){
    	mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).delCollect(collectId, new DefaultAsyncCallback(mContext, mLoadingDlg){
			@Override
			public void onSuccess(String obj) {
    			super.onSuccess(obj);
    			try {
    				JSONObject jsonObj = new JSONObject(obj);
					//返回码200表示成功
					if (jsonObj.getInt("code") == 200) {
						// Reloads from page 0 instead of removing the row locally, so the list
						// matches the server's copy.
						firstLoad();		
						}
						// The server's msg is toasted for both success and failure codes.
						Toast.makeText(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
					
				} catch (JSONException e) {
				}
			}
		});
    }
}
