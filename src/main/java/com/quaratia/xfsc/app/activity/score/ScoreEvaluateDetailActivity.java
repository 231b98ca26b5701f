/*
 * Shows the paged list of reviews for one points-exchange product, under a header with the review
 * count and the star score. onCreate reads the product id, the star string and an optional
 * starting bean from the intent, builds the adapter over a shared list, wires the pull listeners
 * and then starts the first load. Every load goes through loadCommProduct, which reads the pgnm
 * page counter and the state flag set just before the call to decide whether the fetched page
 * replaces the list or extends it.
 */
package com.quaratia.xfsc.app.activity.score;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.integrate.EvaluateDetailAdapter;
import com.quaratia.xfsc.app.bean.SellerCommBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.widget.GradeView;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ScoreEvaluateDetailActivity
 * @Description: 积分兑换商品评价界面
 */
public class ScoreEvaluateDetailActivity extends BaseActivity {

	private XListView xListView;

	private TextView score, total;
	private GradeView grade;

	private List<SellerCommBean.SellerItemCommBean> mData;
	private EvaluateDetailAdapter mAdapter;
	private SellerCommBean bean;
	private String evalStar, pid;
	/**
	 * Zero-based page index sent with each request; reset to 0 by firstLoad and onRefresh.
	 */
	private int pgnm;
	// 0: first load, 1: refresh, 2: load more
	private int state;
	public static final String KEY_DATA = "KEY_DATA",
			KEY_EVALSTAR = "KEY_EVALSTAR", PID_KEY = "PID_KEY";

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_comm_detail);
		initNav("评价详情");

		initDatas();
		initView();
		firstLoad();
	}

	@Override
	protected void initView() {
		score = ((TextView) findViewById(R.id.score));
		total = ((TextView) findViewById(R.id.total));
		grade = ((GradeView) findViewById(R.id.eltGrade));
		xListView = ((XListView) findViewById(R.id.xlistview));
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadCommProduct();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; onFail steps it back if this load
				// fails.
				pgnm++;
				state = 2;
				loadCommProduct();
			}
		});

	}

	@Override
	protected void initDatas() {

		Intent intent = getIntent();
		// This bean feeds the header only while no successful response has replaced it.
		bean = (SellerCommBean) intent.getSerializableExtra(KEY_DATA);
		evalStar = intent.getStringExtra(KEY_EVALSTAR);
		pid = intent.getStringExtra(PID_KEY);
		mData = new ArrayList<SellerCommBean.SellerItemCommBean>();
		mAdapter = new EvaluateDetailAdapter(mContext, mData);
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		xListView.fisrtRefresh();
		loadCommProduct();
	}

	private void loadCommProduct() {

		AsyncHttpClientUtil.getInstance(mContext).loadScoreProductsComm(pid,
				null, pgnm, new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content);
							int code = object.getInt("code");
							if (code == 200) {
								String data = object.getString("data");
								bean = new Gson().fromJson(data,
										SellerCommBean.class);
								Type type = new TypeToken<List<SellerCommBean.SellerItemCommBean>>() {
								}.getType();
								String itemStr = object.getJSONObject("data")
										.getString("items");
								List<SellerCommBean.SellerItemCommBean> tempList = new Gson()
										.fromJson(itemStr, type);
								// States 0 (first load) and 1 (refresh) replace the list with the
								// fetched page; state 2 (load more) appends to it.
								if (state != 2) {
									mData.clear();
								}
								mData.addAll(tempList);
								mAdapter.notifyDataSetChanged();
								// Pull-to-load stays on while the server total exceeds the rows
								// held, e.g. total "45" with 40 rows loaded enables it, and 45
								// rows disables it.
								if (Integer.valueOf(bean.getTotal()) > mData
										.size()) {
									xListView.setPullLoadEnable(true);
								} else {
									xListView.setPullLoadEnable(false);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							return;
						} finally {
							// The finally block also runs after the return in the catch, so the
							// list always leaves its loading state. The header then uses whichever
							// bean is current, and the star text comes from the intent, not from
							// the response.
							onComplete(xListView, state);
							if (bean != null) {
								total.setText(bean.getTotal() + "人评价");
								grade.setSelectCnt(Float.parseFloat(evalStar));
								score.setText(evalStar + "分");
							}
						}
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String content) {
						// Undoing the increment makes the next load-more ask for the same page
						// again, e.g. a failed page 3 leaves pgnm at 2, and the retry requests 3.
						if (state == 2) {
							pgnm--;
						}
						onComplete(xListView, state);
					}

				});
	}

}
