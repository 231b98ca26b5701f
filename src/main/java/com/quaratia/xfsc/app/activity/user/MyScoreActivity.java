/*
 * Shows the user's points records under two tabs, with an indicator that slides under the chosen
 * one. Each tab click moves the indicator, swaps the selected button, reloads from page 0 and
 * tells the adapter which tab is active. A successful reply replaces or extends mData, hands the
 * points total and the empty view to the adapter, and leaves pull-to-load on only while a full
 * page came back. Both callbacks end the list's refresh.
 */
package com.quaratia.xfsc.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.user.MyPointsListAdapter;
import com.quaratia.xfsc.app.bean.PointsListBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费积分 0未使用 1已使用
 * 
 */
public class MyScoreActivity extends BaseActivity {

	private XListView xListView;
	private int pgnm;
	private int state;

	private View[] btns;
	private View indicatorView;
	/**
	 * Selected tab, starting at 0, and also the start point of the next indicator animation.
	 */
	private int preBtnIndex; // 0 待消费 1 已使用

	private MyPointsListAdapter mAdapter;
	private List<PointsListBean> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score);
		initNav("我的积分");
		initView();
		initDatas();

		firstLoad();
	}

	@Override
	protected void initView() {
		xListView = (XListView) findViewById(R.id.xlistview);
		btns = new View[2];
		btns[0] = findViewById(R.id.TobeUsed);
		btns[1] = findViewById(R.id.hasUsed);
		indicatorView = (TextView) findViewById(R.id.indicator);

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
				pgnm++;
				loadData();
			}
		});

		// With preBtnIndex still 0, from equals to, so the animation lasts 0 ms and only sizes the
		// indicator and places it over the left half.
		startIndicatorAnim(preBtnIndex, 0);

		btns[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startIndicatorAnim(preBtnIndex, 0);
				// There is no check against the current tab, so tapping the selected tab still
				// reloads from page 0.
				btns[preBtnIndex].setSelected(false);
				preBtnIndex = 0;
				btns[preBtnIndex].setSelected(true);
				firstLoad();

				mAdapter.updateUse(preBtnIndex);
			}
		});

		btns[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startIndicatorAnim(preBtnIndex, 1);
				btns[preBtnIndex].setSelected(false);
				preBtnIndex = 1;
				btns[preBtnIndex].setSelected(true);
				firstLoad();

				mAdapter.updateUse(preBtnIndex);
			}
		});
	}

	@Override
	protected void initDatas() {
		mData = new ArrayList<PointsListBean>();
		mAdapter = new MyPointsListAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();

		xListView.fisrtRefresh();
		loadData();
	}

	private void loadData() {
		// Sends the page number with a fixed second argument of 3; the selected tab is not part of
		// the request.
		AsyncHttpClientUtil.getInstance(mContext).LoadPointsList(pgnm, 3, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject object = new JSONObject(content);
					if (object.getInt("code") == 200) {
						JSONObject data = object.getJSONObject("data");
						String userpoints = data.getString("userpoints");
						String items = data.getString("items");
						int pagesize = data.getInt("pageSize");
						Type typeOfT = new TypeToken<List<PointsListBean>>() {
						}.getType();
						List<PointsListBean> temp = new Gson().fromJson(items, typeOfT);

						if (state != 2) {
							mData.clear();
						}
						mData.addAll(temp);

						mAdapter.updata(mData, userpoints, findViewById(R.id.contanierEmpty));
						// A page at least pageSize long keeps pull-up on. With pageSize 10, a page
						// of 10 rows keeps it on and a page of 7 turns it off.
						if (temp.size() >= pagesize) {
							xListView.setPullLoadEnable(true);
						} else {
							xListView.setPullLoadEnable(false);

						}
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();

				} finally {
					// Placed in finally so the refresh indicator stops even when the reply has
					// another code or fails to parse.
					onComplete(xListView, state);
				}
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				// A failed load-more steps the page back, so the next try asks for the same page.
				if (state == 2) {
					pgnm--;
				}
				onComplete(xListView, state);
			}
		});
	}

	private void startIndicatorAnim(int from, int to) {
		// Each tab is half the screen wide. On a 1080 px screen, moving from tab 0 to tab 1 slides
		// the indicator from 0 to 540 px over 100 ms, at 100 ms per tab step.
		int w = (int) (((float) ScreenUtil.getScreenWidth(mContext) / 2));
		long delay = Math.abs(from - to) * 100;
		TranslateAnimation anim = new TranslateAnimation(from * w, to * w, 0, 0);
		anim.setDuration(delay);
		// Keeps the indicator at its end position after the animation instead of letting it jump
		// back.
		anim.setFillAfter(true);

		int with = (int) (((float) ScreenUtil.getScreenWidth(mContext) / 2));
		indicatorView = findViewById(R.id.indicator);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
		lp.width = with;
		indicatorView.setLayoutParams(lp);

		indicatorView.startAnimation(anim);
	}

}
