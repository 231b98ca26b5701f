/*
 * Lists a store's products in a paged, pull-to-refresh list that can be narrowed by category, sort
 * order and filter options, and lets the user select several products to delete them or put them
 * on or off sale. initView sizes the three dropdown panels and wires their adapters. Each onResume
 * reloads the option lists and the first page. The fields cateId, orderby and mScreenJSONArray
 * hold the current choices and go with every product request. pgnm and state pick the page and
 * decide whether doRes replaces or appends rows, while firstLoad restarts from page 0 after each
 * change of choice or batch action.
 */
package com.quaratia.xfsc.app.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.store.CateAdapter;
import com.quaratia.xfsc.app.adapter.store.ComMangerAdapter;
import com.quaratia.xfsc.app.adapter.store.RadioAdapter;
import com.quaratia.xfsc.app.adapter.store.ScreenAdapter;
import com.quaratia.xfsc.app.adapter.store.SortAdapter;
import com.quaratia.xfsc.app.bean.ScreenBean;
import com.quaratia.xfsc.app.bean.SortBean;
import com.quaratia.xfsc.app.bean.StoreProductBean;
import com.quaratia.xfsc.app.bean.TypeTwoBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.dialog.ChooseDateDialog;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品管理
 */
public class ComManageActivity extends BaseActivity {

	/**
	 * Rows shown by xlistview; doRes fills it and firstLoad empties it, and its size decides
	 * whether the empty placeholder is shown.
	 */
	private List<StoreProductBean> mData;
	private ComMangerAdapter mAdapter;

	/**
	 * The first adapter lists top-level categories and the second lists the children of the tapped
	 * one; only a child choice sets cateId.
	 */
	private CateAdapter mCateAdapter, mCateSubAdapter;
	private List<TypeTwoBean> mCateData, mCateSubData;

	private SortAdapter mSortAdapter;
	private List<SortBean> mSortData;

	private ScreenAdapter mScreenAdapter;
	private List<ScreenBean> mScreenData;

	private XListView xlistview;

	/**
	 * Open flags for the category, sort and filter panels. The button handlers keep at most one
	 * set, and closeAllView clears them.
	 */
	private boolean isShowCate, isShowSort, isShowScreen;

	/**
	 * pgnm is the zero-based page index sent to the server. w and h are the screen size in pixels.
	 * state is 0 for a first load, 1 for pull-to-refresh and 2 for load-more.
	 */
	private int pgnm = 0, w, h, state;

	/**
	 * Both stay null until a subcategory or sort option is picked, and are sent as they are with
	 * each product request.
	 */
	private String cateId, orderby;
	/**
	 * Holds one key/value object per chosen filter parameter. It starts empty, so the first
	 * requests carry no filters.
	 */
	private JSONArray mScreenJSONArray;
	private ChooseDateDialog mChooseDateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_store_commanger);
		initNav2("商品管理", true, true);
		initView();
	}

	@Override
	protected void initView() {
		// Screen size is read once here and used only to size the dropdown panels below.
		w = ScreenUtil.getScreenWidth(mContext);
		h = ScreenUtil.getScreenHeight(mContext);

		mScreenJSONArray = new JSONArray();

		mChooseDateDialog = new ChooseDateDialog(mContext);

		View CateConv = findViewById(R.id.CateConv);
		// Integer math multiplies before dividing, so with h = 2000 the category and filter panels
		// get 1200 px and the sort panel gets 2000 * 55 / 100 = 1100 px.
		LinearLayout.LayoutParams catelp = new LinearLayout.LayoutParams(w, h * 6 / 10);
		CateConv.setLayoutParams(catelp);

		View SortConv = findViewById(R.id.SortConv);
		LinearLayout.LayoutParams sortlp = new LinearLayout.LayoutParams(w, h * 55 / 100);
		SortConv.setLayoutParams(sortlp);

		View ScreenConv = findViewById(R.id.ScreenConv);
		LinearLayout.LayoutParams screenlp = new LinearLayout.LayoutParams(w, h * 6 / 10);
		ScreenConv.setLayoutParams(screenlp);

		// Declared final so the click listeners below can reach each other's buttons and panels.
		final View cateBtn = findViewById(R.id.cate_btn),
				sortBtn = findViewById(R.id.sort_btn),
				screenBtn = findViewById(R.id.screen_btn),
				cateView = findViewById(R.id.cateView),
				sortView = findViewById(R.id.sortView),
				screenView = findViewById(R.id.screenView);

		cateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap closes this panel. Otherwise the other buttons are deselected and
				// closeAllView hides any open panel first. This panel's flag is still false during
				// that call, so closeAllView leaves this panel alone, and the toggle then shows
				// it.
				if (isShowCate) {
					cateBtn.setSelected(false);
					isShowCate = false;
				} else {
					cateBtn.setSelected(true);
					sortBtn.setSelected(false);
					screenBtn.setSelected(false);
					closeAllView(cateView, sortView, screenView);
					isShowCate = true;
				}
				AnimationUtil.toggleView(cateView, isShowCate);
			}
		});

		sortBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowSort) {
					sortBtn.setSelected(false);
					isShowSort = false;
				} else {
					sortBtn.setSelected(true);
					cateBtn.setSelected(false);
					screenBtn.setSelected(false);
					closeAllView(cateView, sortView, screenView);
					isShowSort = true;
				}
				AnimationUtil.toggleView(sortView, isShowSort);

			}
		});

		screenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isShowScreen) {
					screenBtn.setSelected(false);
					isShowScreen = false;
				} else {
					screenBtn.setSelected(true);
					sortBtn.setSelected(false);
					cateBtn.setSelected(false);
					closeAllView(cateView, sortView, screenView);
					isShowScreen = true;
				}
				AnimationUtil.toggleView(screenView, isShowScreen);

			}
		});

		// Tapping a panel's own container dismisses it and deselects its button without changing
		// any choice.
		cateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cateBtn.setSelected(false);
				closeAllView(cateView, sortView, screenView);
			}
		});

		sortView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sortBtn.setSelected(false);
				closeAllView(cateView, sortView, screenView);
			}
		});

		screenView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenBtn.setSelected(false);
				closeAllView(cateView, sortView, screenView);
			}
		});

		// 分类
		ListView ListView_cate = (ListView) findViewById(R.id.ListView_cate);
		mCateData = new ArrayList<>();
		mCateAdapter = new CateAdapter(mCateData, mContext, true);
		ListView_cate.setAdapter(mCateAdapter);
		mCateAdapter.setOnCateListener(new CateAdapter.CateListener() {
			@Override
			public void onItem(TypeTwoBean bean) {
				// A top-level tap only fetches that category's children into the second list; the
				// product list is not reloaded yet.
				loadTypeTwo(false, String.valueOf(bean.getTid()));
			}
		});

		// 分类_下级
		ListView ListView_subcate = (ListView) findViewById(R.id.ListView_subcate);
		mCateSubData = new ArrayList<>();
		mCateSubAdapter = new CateAdapter(mCateSubData, mContext, false);
		ListView_subcate.setAdapter(mCateSubAdapter);
		mCateSubAdapter.setOnCateListener(new CateAdapter.CateListener() {
			@Override
			public void onItem(TypeTwoBean bean) {
				// Picking a subcategory shows its title, stores its id for loadData, closes the
				// panel and reloads from page 0.
				setAllText(bean.getTitle());
				cateId = String.valueOf(bean.getTid());
				cateBtn.setSelected(false);
				closeAllView(cateView, sortView, screenView);
				firstLoad();
			}
		});

		// 排序
		ListView ListView_sort = (ListView) findViewById(R.id.ListView_sort);
		mSortData = new ArrayList<>();
		mSortAdapter = new SortAdapter(mContext, mSortData);
		ListView_sort.setAdapter(mSortAdapter);
		mSortAdapter.setOnSortListener(new SortAdapter.SortListener() {
			@Override
			public void onItem(SortBean bean) {
				// The option's display name goes on the sort label, and its value becomes the
				// orderby sent to the server.
				setSortText(bean.getOptName());
				orderby = bean.getOptValue();
				sortBtn.setSelected(false);
				closeAllView(cateView, sortView, screenView);
				firstLoad();
			}
		});

		// 筛选
		ListView Screenlistview = (ListView) findViewById(R.id.Screenlistview);
		mScreenData = new ArrayList<>();
		mScreenAdapter = new ScreenAdapter(mContext, mScreenData);
		Screenlistview.setAdapter(mScreenAdapter);
		mScreenAdapter.setOnScreenListener(new ScreenAdapter.ScreenListener() {
			@Override
			public RadioAdapter.RadioListener onRadioImte() {
				return new RadioAdapter.RadioListener() {
					@Override
					public void onItem(ScreenBean.OptItemsBean bean, ScreenBean ScrBean, JSONObject object) {
						// Fills the row's object with the parameter name and the picked value,
						// then stores it in mScreenJSONArray in place of any earlier entry for
						// that parameter. loadData sends the array with every product request.
						try {
							object.put("key", ScrBean.getParName());
							object.put("value", bean.getSubOptValue());
							ScreenAdapter.putItem(mScreenJSONArray, object);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
			}

			@Override
			public void onEditItem(ScreenBean bean, String s, JSONObject object) {

				try {
					object.put("key", bean.getParName());
					object.put("value", s);
					ScreenAdapter.putItem(mScreenJSONArray, object);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onTimeItem(final ScreenBean bean, final TextView tv, final JSONObject object) {
				mChooseDateDialog.show();
				mChooseDateDialog.setOnChooseDateDialogListener(new ChooseDateDialog.ChooseDateDialogListener() {
					@Override
					public void onSubmitClick(String Date) {
						tv.setText(Date);
						try {
							object.put("key", bean.getParName());
							object.put("value", Date);
							ScreenAdapter.putItem(mScreenJSONArray, object);
							Log.d("tag", Date);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}

		});

		// Filter choices only collect in mScreenJSONArray; this confirm button is what closes the
		// panel and requests page 0 with them.
		findViewById(R.id.screenItem_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenBtn.setSelected(false);
				closeAllView(cateView, sortView, screenView);
				firstLoad();
			}
		});

		mData = new ArrayList<>();
		mAdapter = new ComMangerAdapter(mContext, mData);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh goes back to page 0 and marks state 1, so doRes replaces the rows
				// instead of appending.
				pgnm = 0;
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				// Load-more asks for the next page, for example page 0 to page 1. If the request
				// fails, onFail steps pgnm back.
				state = 2;
				pgnm++;
				loadData();
			}
		});

		findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selected ids are joined with a trailing comma after each, so ids 3 and 7 become
				// "3,7,". The list returned by getChooseData is then cleared before the request is
				// sent.
				String productIds = "";
				List<String> list = mAdapter.getChooseData();
				if (list.size() != 0) {
					for (String i : list)
						productIds += i + ",";
					list.clear();
					loadDetale(productIds);
				} else {
					// With nothing selected, no request is sent and only a toast is shown. The
					// shelf buttons below follow the same rule.
					Toast.makeText(mContext, "请至少选择一个商品", Toast.LENGTH_SHORT).show();
				}
			}
		});

		findViewById(R.id.putaway) // 上架
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String productIds = "";
						List<String> list = mAdapter.getChooseData();
						if (list.size() != 0) {
							for (String i : list)
								productIds += i + ",";
							list.clear();
							// Status 1 is sent from this button and status 0 from the one below.
							// loadPutaWay passes the value through unchanged.
							loadPutaWay(productIds, 1);
						} else {
							Toast.makeText(mContext, "请至少选择一个商品", Toast.LENGTH_SHORT).show();
						}
					}
				});

		findViewById(R.id.downaway) // 下架
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String productIds = "";
						List<String> list = mAdapter.getChooseData();
						if (list.size() != 0) {
							for (String i : list)
								productIds += i + ",";
							list.clear();
							loadPutaWay(productIds, 0);
						} else {
							Toast.makeText(mContext, "请至少选择一个商品", Toast.LENGTH_SHORT).show();
						}
					}
				});

		findViewById(R.id.release_shop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getReleaseShopAactivity(mContext);
				startActivity(intent);
			}
		});

		// Edit opens the release screen with the edit flag and the product id; tapping a row opens
		// the product detail screen with the same id.
		mAdapter.setOnComMangerListener(new ComMangerAdapter.ComMangerListener() {
			@Override
			public void onEdit(StoreProductBean bean) {
				Intent intent = AppIntent.getReleaseShopAactivity(mContext);
				intent.putExtra("EDIT_KEY", true);
				intent.putExtra("PRODUCTID_KEY", Integer.valueOf(bean.getProductId()));
				startActivity(intent);
			}

			@Override
			public void onItem(StoreProductBean bean) {
				Intent intent = AppIntent.getIProductDetailActivity(mContext);
				intent.putExtra("PID_KEY", Integer.valueOf(bean.getProductId()));
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running on every resume reloads the option lists and the first page, so changes made on
		// the release or detail screen show up when the user comes back.
		initDatas();
	}

	@Override
	protected void initDatas() {
		// A null tid with isCate true fills the top-level category list.
		loadTypeTwo(true, null);
		loadScreenData();
		loadSortData();
		firstLoad();
	}
	
	private void firstLoad(){
		// Resets paging to page 0 with state 0 and empties the list at once, so old rows are not
		// shown while the new request is in flight.
		pgnm = 0;
		state = 0;
		xlistview.fisrtRefresh();
		mData.clear();
		mAdapter.notifyDataSetChanged();
		loadData();
	}

	@Override
	protected void setRightBtnClick(boolean isClick, TextView tv) {
		super.setRightBtnClick(isClick, tv);
		// The right nav button switches edit mode: its label becomes "完成" while editing, the
		// adapter shows selection controls, and the bottom bar swaps to the batch actions.
		tv.setText(isClick ? "完成" : "编辑");
		mAdapter.ShowChoose(isClick);
		ShowButtomBtn(isClick);
	}

	/**
	 * isCate picks which list the parsed items replace, either top-level or child. A response
	 * whose code is not 200 leaves both lists unchanged.
	 */
	private void loadTypeTwo(final boolean isCate, String tid) {
		AsyncHttpClientUtil.getInstance(mContext).loadTypeTwo(tid, 1, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						JSONObject dataobj = object.getJSONObject("data");
						String item = dataobj.getString("items");
						Type type = new TypeToken<List<TypeTwoBean>>() {
						}.getType();
						List<TypeTwoBean> temp = new Gson().fromJson(item, type);

						if (isCate) {
							mCateData.clear();
							mCateData.addAll(temp);
							mCateAdapter.notifyDataSetChanged();
						} else {
							mCateSubData.clear();
							mCateSubData.addAll(temp);
							mCateSubAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fills the sort panel from data.items; each SortBean supplies the label and orderby value
	 * used by the sort listener.
	 */
	private void loadSortData() {
		AsyncHttpClientUtil.getInstance(mContext).loadQueryOrderDic(1, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						JSONObject dataobj = object.getJSONObject("data");
						String items = dataobj.getString("items");
						Type typeOfT = new TypeToken<List<SortBean>>() {
						}.getType();
						List<SortBean> temp = new Gson().fromJson(items, typeOfT);
						mSortData.clear();
						mSortData.addAll(temp);
						mSortAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fills the filter panel's rows from data.items; their parameter names become the "key" of
	 * each filter entry.
	 */
	private void loadScreenData() {
		AsyncHttpClientUtil.getInstance(mContext).loadOptionDic(1, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						JSONObject dataobj = object.getJSONObject("data");
						String items = dataobj.getString("items");
						Type typeOfT = new TypeToken<List<ScreenBean>>() {
						}.getType();
						List<ScreenBean> temp = new Gson().fromJson(items, typeOfT);
						mScreenData.clear();
						mScreenData.addAll(temp);
						mScreenAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadShopProductList(pgnm, cateId,
				orderby, mScreenJSONArray, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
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
					public void onFail(int code, String s) {
						// A failed load-more undoes its page step, for example pgnm 2 back to 1,
						// so the next attempt asks for the same page again. The check on pgnm
						// keeps it from going below 0.
						if (state == 2 && pgnm > 0)
							pgnm--;
						onComplete(xlistview, state);
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
					}
				});
	}

	/**
	 * "data" is read as a string and parsed again. "total" is the server's count of all matching
	 * products, not a page size.
	 */
	private void doRes(String s) {
		try {
			JSONObject object = new JSONObject(s);
			if (object.getInt("code") == 200) {
				JSONObject dataobj = new JSONObject(object.getString("data"));
				int pagesize = dataobj.getInt("total");
				String items = dataobj.getString("items");
				Type typeOfT = new TypeToken<List<StoreProductBean>>() {
				}.getType();
				List<StoreProductBean> temp = new Gson().fromJson(items, typeOfT);
				// Only load-more appends; a first load or refresh replaces the rows, so a refresh
				// never duplicates rows.
				if (state != 2)
					mData.clear();
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				// Load-more stays enabled while the loaded items are fewer than "total" and the
				// page was not empty. With a total of 25, 10 loaded enables it and 25 disables it.
				if (!temp.isEmpty() && mData.size() < pagesize) {
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.setPullLoadEnable(false);
				}
			} else {
				xlistview.setPullLoadEnable(false);
				Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on success, error code and parse failure alike, so the list always ends its
			// loading state and the empty view follows the current row count.
			onComplete(xlistview, state);
			AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
		}
	}

	/**
	 * Sends the comma-joined ids. Whatever the outcome, the finally block reloads from page 0 so
	 * the list matches the server.
	 */
	private void loadDetale(String productIds) {
		AsyncHttpClientUtil.getInstance(mContext).loadDetale(productIds, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					firstLoad();
				}
			}
		});
	}

	/**
	 * status comes from the shelf buttons: 1 from the putaway button and 0 from the downaway one.
	 * Like deletion, the response always ends in firstLoad.
	 */
	private void loadPutaWay(String productIds, int status) {
		AsyncHttpClientUtil.getInstance(mContext).loadPutaWay(productIds, status, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					firstLoad();
				}
			}
		});
	}

	/**
	 * In edit mode the release button is hidden and the batch action bar is shown; leaving edit
	 * mode reverses this.
	 */
	private void ShowButtomBtn(boolean isShow) {
		findViewById(R.id.release_shop).setVisibility(isShow ? View.GONE : View.VISIBLE);
		findViewById(R.id.edit_v).setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Only panels whose flag is set are animated closed, so panels that are already hidden are
	 * left alone.
	 */
	private void closeAllView(View cateView, View sortView, View screenView) {
		if (isShowCate) {
			isShowCate = false;
			AnimationUtil.toggleView(cateView, false);
		}

		if (isShowSort) {
			isShowSort = false;
			AnimationUtil.toggleView(sortView, false);
		}

		if (isShowScreen) {
			isShowScreen = false;
			AnimationUtil.toggleView(screenView, false);
		}
	}

	/**
	 * Puts the chosen subcategory's title on the category label.
	 */
	private void setAllText(String txt) {
		TextView all_item_txt = (TextView) findViewById(R.id.all_item_txt);
		all_item_txt.setText(txt);
	}

	/**
	 * Puts the chosen sort option's name on the sort label.
	 */
	private void setSortText(String txt) {
		TextView sort_item_txt = (TextView) findViewById(R.id.sort_item_txt);
		sort_item_txt.setText(txt);
	}
}
