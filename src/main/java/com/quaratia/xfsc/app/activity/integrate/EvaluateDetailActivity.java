/*
 * Shows a paged list of reviews, either for a shop or for one product, chosen by whether the
 * SID_KEY extra was given. initDatas reads the extras and creates the backing list and adapter,
 * initView attaches them to the XListView, and firstLoad requests page 0. The refresh and
 * load-more listeners set the shared pgnm and state fields, then call the same loader. Each
 * loader's callback reads state to decide whether to replace or append rows and which indicator to
 * stop. The header's total comes from the response, while the star score comes from the
 * KEY_EVALSTAR extra.
 */
package com.quaratia.xfsc.app.activity.integrate;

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

public class EvaluateDetailActivity extends BaseActivity {

	private TextView score, total;
	private GradeView grade;
	private XListView xListView;
	private SellerCommBean bean;
	private List<SellerCommBean.SellerItemCommBean> mData;
	private EvaluateDetailAdapter mAdapter;
	/**
	 * Star score text passed in by the caller. It is parsed as a float for the grade view and
	 * shown as text beside it.
	 */
	private String evalStar;
	public static final String KEY_DATA = "KEY_DATA";
	public static final String PID_KEY = "PID_KEY";
	public static final String SID_KEY = "SID_KEY";
	public static final String KEY_EVALSTAR = "KEY_EVALSTAR";

	/**
	 * Set to -1 when SID_KEY is absent, and that value selects product reviews by pid, which
	 * defaults to 0.
	 */
	private int sid;
	private int pid;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_comm_detail);
		initNav("评价详情");
		// initDatas must run first, because initView hands mAdapter to the list and mAdapter would
		// still be null otherwise.
		initDatas();
		initView();
		firstLoad();
	}

	@Override
	protected void initView() {
		score = (TextView) findViewById(R.id.score);
		total = (TextView) findViewById(R.id.total);
		grade = (GradeView) findViewById(R.id.eltGrade);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts at page 0 with state 1, so the callback replaces the rows.
				pgnm = 0;
				state = 1;
				if (sid != -1) {
					loadCommGroupData();
				} else {
					loadCommProduct();
				}
			}

			@Override
			public void onLoadMore() {
				// Load-more asks for the next page with state 2, so rows are appended. onFail
				// undoes this increment.
				pgnm++;
				state = 2;
				if (sid != -1) {
					loadCommGroupData();
				} else {
					loadCommProduct();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		Intent intent = getIntent();
		bean = (SellerCommBean) intent.getSerializableExtra(KEY_DATA);
		evalStar = intent.getStringExtra(KEY_EVALSTAR);
		sid = intent.getIntExtra(SID_KEY, -1);
		pid = intent.getIntExtra(PID_KEY, 0);
		mData = new ArrayList<SellerCommBean.SellerItemCommBean>();
		mAdapter = new EvaluateDetailAdapter(mContext, mData);
	}

	/**
	 * Zero-based page index sent with each request.
	 */
	private int pgnm;
	/**
	 * 0:初始1，下拉刷新2；上拉加载
	 */
	private int state;

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		// Shows the list's refresh indicator before the first request. State 0 makes the callback
		// replace rows, as a refresh does.
		xListView.fisrtRefresh();
		if (sid != -1) {
			loadCommGroupData();
		} else {
			loadCommProduct();
		}
	}

	/**
	 * 获取店铺评论列表
	 */
	private void loadCommGroupData() {
		AsyncHttpClientUtil.getInstance(mContext).loadBuySellserComm(sid, null,
				pgnm, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						try {
							JSONObject res = new JSONObject(content);
							if (res.getInt("code") == 200) {
								String data = res.getString("data");
								bean = new Gson().fromJson(data,SellerCommBean.class);

								// The anonymous TypeToken subclass keeps the generic element type
								// that a plain class literal would lose, so Gson builds
								// SellerItemCommBean objects. The items array is read from the
								// same data object that was just parsed into bean.
								Type type = new TypeToken<List<SellerCommBean.SellerItemCommBean>>() {
								}.getType();
								List<SellerCommBean.SellerItemCommBean> temp = new Gson()
										.fromJson(res.getJSONObject("data")
												.getString("items"), type);
								// Only load-more keeps existing rows. For example, if page 0 gives
								// 10 rows and load-more of page 1 brings 10 more, the list holds
								// 20.
								if (state != 2) {
									mData.clear();
								}
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
								// total must be a numeric string. It is compared with the number
								// of rows loaded so far. For example, total "25" with 10 rows
								// enables load-more, and total "8" with 8 rows disables it.
								if (Integer.valueOf(bean.getTotal()) > mData
										.size()) {
									xListView.setPullLoadEnable(true);
								} else {
									xListView.setPullLoadEnable(false);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext, res.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, "数据解析失败",
									Toast.LENGTH_SHORT).show();
						} finally {
							// The finally block runs after success, after a non-200 code and after
							// a parse failure alike, so the indicator always stops. The header is
							// rewritten whenever bean is set, and when no response has been parsed
							// that bean is the one from the intent.
							onComplete(xListView, state);
							if (bean != null) {
								total.setText(new StringBuilder(String.valueOf(bean
										.getTotal())).append("人评价").toString());
								grade.setSelectCnt(Float.parseFloat(evalStar));
								score.setText(new StringBuilder(String
										.valueOf(evalStar)).append("分").toString());
							}
						}
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							// Pauses for one second after the base start handling, before each
							// request goes on.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int statusCode, String error_msg) {
						// On failure only the indicator is stopped. The rows and header keep their
						// previous content. A failed load-more steps the page back.
						if (state == 2) {
							pgnm--;
						}
						onComplete(xListView, state);
					}
				});
	}

	/**
	 * 获取单个商品评论列表
	 */
	private void loadCommProduct() {
		// Follows the same flow as loadCommGroupData, but is keyed by pid through
		// loadBuyProductsComm.
		AsyncHttpClientUtil.getInstance(mContext).loadBuyProductsComm(pid, null,
				pgnm, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject res = new JSONObject(content);
							if (res.getInt("code") == 200) {
								String data = res.getString("data");
								bean = new Gson().fromJson(data, SellerCommBean.class);

								Type type = new TypeToken<List<SellerCommBean.SellerItemCommBean>>() {
								}.getType();
								List<SellerCommBean.SellerItemCommBean> temp = new Gson()
										.fromJson(res.getJSONObject("data")
												.getString("items"), type);
								if (state != 2) {
									mData.clear();
								}
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
								// Uses the same load-more rule as the shop list, against the
								// product's total.
								if (Integer.valueOf(bean.getTotal()) > mData
										.size()) {
									xListView.setPullLoadEnable(true);
								} else {
									xListView.setPullLoadEnable(false);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext, res.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, "数据解析失败",
									Toast.LENGTH_SHORT).show();
						} finally {
							onComplete(xListView, state);
							// Fills the header the same way as the shop list, with the count from
							// bean and the score from the extra.
							if (bean != null) {
								total.setText(new StringBuilder(String.valueOf(bean
										.getTotal())).append("人评价").toString());
								grade.setSelectCnt(Float.parseFloat(evalStar));
								score.setText(new StringBuilder(String.valueOf(evalStar)).append("分").toString());		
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
					public void onFail(int statusCode, String error_msg) {
						// Failure only stops the indicator and steps a load-more's page back. The
						// list is left unchanged.
						if (state == 2) {
							pgnm--;
						}
						onComplete(xListView, state);
					}
				});
	}

}
