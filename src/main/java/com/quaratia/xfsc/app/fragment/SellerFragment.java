/*
 * Lists sellers for a chosen category and sort order in a paged pull-to-refresh list, with two
 * drop-down panels above it. The category panel has a top-level list and a sub-list: picking the
 * first entry loads sellers at once, while any other entry first loads its sub-categories and
 * waits for a sub-category pick. The sort panel takes its key and label from AppConfig.SORTDATA.
 * isShowCate and isShowSort track which panel is open, and closeAllView closes one panel before
 * the other opens. Every filter change goes through firstLoad, so page 0 is fetched again. deRes
 * either replaces or appends the seller rows and enables load-more only after a full page.
 */
package com.quaratia.xfsc.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.adapter.integrate.CateAdapter;
import com.quaratia.xfsc.app.adapter.integrate.IProductListAdapter;
import com.quaratia.xfsc.app.adapter.integrate.SortAdapter;
import com.quaratia.xfsc.app.adapter.integrate.SubAdapter;
import com.quaratia.xfsc.app.bean.IProductListBean;
import com.quaratia.xfsc.app.bean.TypeTwoBean;
import com.quaratia.xfsc.app.constants.AppConfig;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerFragment extends BaseFragment {
	public static final String KEY_TID = "KEY_TID";
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_POSITION = "KEY_POSITION";
	private List<IProductListBean> mData;
	private IProductListAdapter mAdapter;
	/**
	 * pgnm is the zero-based page number. state is 1 for a load that replaces the list and 2 for a
	 * load-more that appends to it.
	 */
	private int pgnm, state;
	private XListView xlistview;
	private boolean isShowCate;
	private boolean isShowSort;
	private CateAdapter mCateAdapter;
	private SortAdapter mSortAdapter;
	private List<TypeTwoBean> mCateData;
	/**
	 * Server sort key, taken from column 0 of the chosen AppConfig.SORTDATA row. It starts at "0"
	 * to match the "智能排序" label set in initDatas.
	 */
	private String sort = "0";
	/**
	 * Category id sent with both the category and the seller requests. It is 0 until the user
	 * picks a category or sub-category.
	 */
	private int tid;
	/**
	 * Index of the selected top-level category. The category button reads it to decide whether to
	 * show the sub-list when the panel reopens.
	 */
	private int positions;
	private SubAdapter mSubAdapter;
	private List<TypeTwoBean> mSuData;
	private int w;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_order_iproductlist,
				null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		w = ScreenUtil.getScreenWidth(mContext);
		// The category panel is a square as wide as the screen, and the sort panel is half as
		// tall, for example 1080×1080 and 1080×540 on a 1080 px screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
		final View cateView = findViewById(R.id.contanierCate);
		findViewById(R.id.CateView).setLayoutParams(params);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w / 2);
		final View sortView = findViewById(R.id.contanierSort);
		findViewById(R.id.SortView).setLayoutParams(lp);

		final View cateBtn = findViewById(R.id.Btn_cate);
		final View sortBtn = findViewById(R.id.Btn_sort);
		// Tapping the container around the category panel closes it without changing any filter.
		cateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isShowCate = false;
				AnimationUtil.toggleView(cateView, isShowCate);
			}
		});
		sortView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isShowSort = false;
				AnimationUtil.toggleView(sortView, isShowSort);
			}
		});
		sortBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sort button toggles its panel. Opening it also deselects the category button
				// and closes the category panel, so only one panel is open at a time.
				if (isShowSort) {
					sortBtn.setSelected(false);
					isShowSort = false;
				} else {
					cateBtn.setSelected(false);
					sortBtn.setSelected(true);
					closeAllView(cateView, sortView);
					isShowSort = true;
				}
				AnimationUtil.toggleView(sortView, isShowSort);
			}
		});

		mCateData = new ArrayList<TypeTwoBean>();
		final ListView CateListView = (ListView) findViewById(R.id.ListView_cate);
		final ListView subListView = (ListView) findViewById(R.id.ListView_subcate);
		mCateAdapter = new CateAdapter(mContext, mCateData);
		CateListView.setAdapter(mCateAdapter);
		CateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				positions = position;
				// The first category has no sub-list. It applies its tid at once, closes the
				// panels and reloads page 0.
				if (position == 0) {
					tid = mCateData.get(position).getTid();
					mCateAdapter.setSelectPosition(position);
					setCartTxt(mCateData.get(position).getTitle());
					initNav(mCateData.get(position).getTitle(), false, true);
					subListView.setVisibility(View.INVISIBLE);
					closeAllView(cateView, sortView);
					firstLoad();
				} else {
					tid = mCateData.get(position).getTid();
					mCateAdapter.setSelectPosition(position);
					setCartTxt(mCateData.get(position).getTitle());
					initNav(mCateData.get(position).getTitle(), false, true);
					subListView.setVisibility(View.VISIBLE);
					// Any other category hides no panel and loads no sellers. It only fetches
					// sub-categories for the new tid, and the sellers change after a sub-category
					// pick.
					loadSuData();
				}
			}
		});

		mSuData = new ArrayList<TypeTwoBean>();
		mSubAdapter = new SubAdapter(mContext, mSuData);
		subListView.setAdapter(mSubAdapter);
		subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mSubAdapter.setSelectPosition(position);
				isShowCate = false;
				// The sub-category's tid replaces the parent's, so the seller request is narrowed
				// to it.
				tid = mSuData.get(position).getTid();
				firstLoad();
				AnimationUtil.toggleView(cateView, isShowCate);
			}
		});

		mSortAdapter = new SortAdapter(mContext, AppConfig.SORTDATA);
		ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
		sortListView.setAdapter(mSortAdapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each SORTDATA row holds the server key in column 0 and the label shown on the
				// sort button in column 1.
				sort = AppConfig.SORTDATA[position][0];
				setSortTxt(AppConfig.SORTDATA[position][1]);
				mSortAdapter.setSelectPosition(position);
				isShowSort = false;
				firstLoad();
				AnimationUtil.toggleView(sortView, isShowSort);
			}
		});

		cateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the sub-list again for the first category, since its visibility may have
				// been changed by an earlier pick.
				if (positions == 0) {
					subListView.setVisibility(View.INVISIBLE);
				} else {
					subListView.setVisibility(View.VISIBLE);
				}
				if (isShowCate) {
					cateBtn.setSelected(false);
					isShowCate = false;
				} else {
					sortBtn.setSelected(false);
					cateBtn.setSelected(true);
					closeAllView(cateView, sortView);
					isShowCate = true;
				}
				AnimationUtil.toggleView(cateView, isShowCate);
			}
		});
		xlistview = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<IProductListBean>();
		mAdapter = new IProductListAdapter(mData, mContext);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadData();

			}

			@Override
			public void onLoadMore() {
				state = 2;
				pgnm++;
				loadData();

			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// id is the data index; header and footer rows report -1
				int which = (int) id;
				// Only rows backed by data open a seller's detail screen. Tapping a header or
				// footer does nothing.
				if (which >= 0) {
					Intent intent = AppIntent
							.getISellerDetailActivity(mContext);
					intent.putExtra("SID_KEY",
							mData.get(which).getSid());
					startActivity(intent);
				}
			}
		});
		mAdapter.setOnIproductListener(new IProductListAdapter.IproductListener() {

			@Override
			public void onItem(int pid) {
				Intent intent = AppIntent.getIProductDetailActivity(mContext);
				intent.putExtra("PID_KEY", pid);
				startActivity(intent);
			}
		});
		View rightBtn = findViewById(R.id.nav_right);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getSearchActivity(mContext));
			}
		});
	}

	@Override
	protected void initDatas() {
		// At this point positions and tid are still 0, so the first category is marked selected
		// and both category requests ask for id 0. The three requests are asynchronous and may
		// finish in any order.
		mCateAdapter.setSelectPosition(positions);
		loadSuData();
		loadTypeData();
		setSortTxt("智能排序");
		initNav("商家", false, true);
		firstLoad();
	}

	private void firstLoad() {
		pgnm = 0;
		state = 1;
		loadData();
	}

	private void loadSuData() {
		AsyncHttpClientUtil.getInstance(mContext).loadTypeTwo(
				String.valueOf(tid), 1, new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								String items = object.getJSONObject("data")
										.getString("items");
								Type typeOfT = new TypeToken<List<TypeTwoBean>>() {
								}.getType();
								List<TypeTwoBean> temp = new Gson().fromJson(
										items, typeOfT);
								mSuData.clear();
								mSuData.addAll(temp);
								mSubAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}



	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadBuySeller(tid, sort,
				pgnm, new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						deRes(s);

					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Waits one second before the request starts.
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String s) {
						// Steps back the page bump from onLoadMore, so retrying asks for the same
						// page again.
						if (state == 2) {
							pgnm--;
						}
						onComplete(xlistview, state);
						AnimationUtil.toggleEmptyView(
								findViewById(R.id.contanierEmpty),
								mData.size() == 0);
					}

				});
	}


	private void deRes(String t) {
		try {
			JSONObject object = new JSONObject(t);
			if (object.getInt("code") == 200) {
				// The data field is read as a string and parsed again, so the seller rows come
				// from its items array and pageSize.
				JSONObject data = new JSONObject(object.getString("data"));
				int pagesize = data.getInt("pageSize");
				String items = data.getString("items");
				Type typeOfT = new TypeToken<List<IProductListBean>>() {
				}.getType();
				List<IProductListBean> temp = new Gson().fromJson(items,
						typeOfT);
				// state 2 means "load more": append instead of replacing
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				// A full page keeps load-more on. For example, with pageSize 10, a reply of 10
				// rows allows another page and a reply of 4 ends paging.
				if (temp.size() >= pagesize) {
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.setPullLoadEnable(false);
				}
			} else {
				// A server error on load-more rolls the page back just as a network failure does,
				// and the server's msg text is shown.
				if (state == 2) {
					pgnm--;
				}
				Toast.makeText(mContext, object.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on success, server error and JSON error alike. The list animation always stops
			// and the empty view matches the final row count.
			onComplete(xlistview, state);
			AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
					(mData.size() == 0) ? true : false);
		}
	}

	private void loadTypeData() {
		AsyncHttpClientUtil.getInstance(mContext).loadTypeTwo(
				String.valueOf(tid), 1, new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								String items = new JSONObject(object
										.getString("data")).getString("items");
								Type typeOfT = new TypeToken<List<TypeTwoBean>>() {
								}.getType();
								List<TypeTwoBean> temp = new Gson().fromJson(
										items, typeOfT);
								mCateData.clear();
								mCateData.addAll(temp);
								mCateAdapter.notifyDataSetChanged();

							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							if (!mCateData.isEmpty()) {
								setCartTxt(mCateData.get(0).getTitle());
							}
						}
					}
				});
	}

	/**
	 * Closes whichever panel is open and clears its flag. A panel that is already closed is not
	 * animated again.
	 */
	private void closeAllView(final View cateView, final View sortView) {

		if (isShowCate) {
			isShowCate = false;
			AnimationUtil.toggleView(cateView, isShowCate);
		}
		if (isShowSort) {
			isShowSort = false;
			AnimationUtil.toggleView(sortView, isShowSort);
		}
	}

	private void setCartTxt(String msg) {
		TextView cartTxt = (TextView) findViewById(R.id.TextView_cate);
		cartTxt.setText(msg);
	}

	private void setSortTxt(String msg) {
		TextView sortTxt = (TextView) findViewById(R.id.TextView_sort);
		sortTxt.setText(msg);
	}
}
