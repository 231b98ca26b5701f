/*
 * Shows a paged list of members for the level type passed in by the caller, and opens a member's
 * detail screen on tap. Each load sends levelType and pgnm to the member list request, and doRes
 * either replaces or extends mData depending on state. Both callbacks then stop the list's refresh
 * and show the empty view when mData is empty.
 */
package com.quaratia.xfsc.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.user.MemberListAdapter;
import com.quaratia.xfsc.app.bean.MemberListBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.order.MemberLineActivity;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMemberActivity extends BaseActivity {

	/**
	 * Intent extra keys: KEY_TYPE gives the level type (0 when absent) and KEY_TITLE gives the
	 * navigation title.
	 */
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_TITLE = "KEY_TITLE";

	private XListView xListView;
	private int pgnm; // 分页
	private int state; // 1 下拉 2 上拉
	private int levelType;

	private List<MemberListBean> mData;
	private MemberListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_member);
		levelType = getIntent().getIntExtra(KEY_TYPE, 0);
		initNav(getIntent().getStringExtra(KEY_TITLE));
		// initView must run before initDatas, which attaches the adapter to xListView. Both must
		// run before firstLoad, which clears mData.
		initView();
		initDatas();
		firstLoad();
	}

	private void firstLoad() {
		// State 0 marks the first load, so the start callback pauses and doRes replaces the rows
		// rather than appending them.
		pgnm = 0;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();

		xListView.fisrtRefresh();
		loadData();
	}

	@Override
	protected void initDatas() {
		mData = new ArrayList<MemberListBean>();
		mAdapter = new MemberListAdapter(mContext, mData);

		xListView.setAdapter(mAdapter);
	}

	@Override
	protected void initView() {
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// The page number advances before the request and steps back if the request
				// fails.
				pgnm++;
				loadData();
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by one against mData, so a tap at position 1 opens
				// mData.get(0), passing its U value as UID and its user name as TITLE.
				startActivity(new Intent(mContext, MemberLineActivity.class).putExtra("UID",
						mData.get(position - 1).getU()).putExtra("TITLE",
						mData.get(position - 1).getUserName()));
			}
		});
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).memberList(levelType, pgnm, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s);
				// Runs even when the reply code is not 200 or fails to parse, so the refresh
				// indicator always stops.
				onComplete(xListView, state);

				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();

				// Only the first load waits one second here before the request starts.
				if (state == 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				if (state == 2) {
					pgnm--;
				}
				onComplete(xListView, state);

				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}

		});
	}

	private void doRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			// A reply with any other code, or one that throws JSONException, leaves mData and the
			// adapter as they were.
			if (json.getInt("code") == 200) {
				String items = json.getJSONObject("data").getString("items");
				Type typeOfT = new TypeToken<List<MemberListBean>>() {
				}.getType();
				List<MemberListBean> temp = new Gson().fromJson(items, typeOfT);
				// Refresh and first load (state 1 or 0) replace the rows, while load-more (state
				// 2) appends them: 10 rows plus a page of 10 gives 20.
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
