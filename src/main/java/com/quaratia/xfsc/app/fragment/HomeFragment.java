/*
 * Builds the home screen: a pull-to-refresh list whose sections (ad carousel, categories, message
 * ticker, static image ads, love-market sellers, score products and a paged hot-sell list) are
 * each filled by a separate async request that hands parsed Gson lists to the shared HomeAdapter.
 * A slide-in panel with a grid of areas lets the user switch city; this writes the choice to MyApp
 * and preferences, then reloads every section. The fields pnum and state are shared by refresh,
 * load-more and the request callbacks, and most callbacks pass state to onComplete when they
 * finish. A Handler pushes the message list to the adapter again every five seconds.
 */
package com.quaratia.xfsc.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.function.SignMoneyActivity;
import com.quaratia.xfsc.app.activity.integrate.LoveMarketSellerActivity;
import com.quaratia.xfsc.app.activity.seclevel.MoreSLevelActivity;
import com.quaratia.xfsc.app.activity.seclevel.SLevelActivity;
import com.quaratia.xfsc.app.activity.user.NewsListActivity;
import com.quaratia.xfsc.app.adapter.CateAdapter;
import com.quaratia.xfsc.app.adapter.HomeAdapter;
import com.quaratia.xfsc.app.adapter.StaticAdAdapter;
import com.quaratia.xfsc.app.adapter.location.LocationHotAdapter;
import com.quaratia.xfsc.app.bean.AdBean;
import com.quaratia.xfsc.app.bean.AreaBean;
import com.quaratia.xfsc.app.bean.CateBean;
import com.quaratia.xfsc.app.bean.HotSellBean;
import com.quaratia.xfsc.app.bean.LoveMarketBean;
import com.quaratia.xfsc.app.bean.MsgBean;
import com.quaratia.xfsc.app.bean.ScoreProductListBean;
import com.quaratia.xfsc.app.bean.StaticAdBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页<br>
 * 这里面的图片轮播，商品滚动比较特殊
 * 
 */
public class HomeFragment extends BaseFragment {
	/**
	 * The list passed to onComplete by the request callbacks, and whose load-more switch LoadHot
	 * turns on or off.
	 */
	private XListView	xListView;
	private View		view_top;
	private HomeAdapter	mAdapter;
	/**
	 * Replaced in place on each successful LoadHomeMsg; the handler re-sends this same list to the
	 * adapter on every tick.
	 */
	private List<MsgBean>		mMsgData	= new ArrayList<MsgBean>();
	private LocationHotAdapter	mAreaAdapter;
	/**
	 * Shared by reference with mAreaAdapter, so loadArea refills it with clear/addAll plus
	 * notifyDataSetChanged instead of building a new adapter.
	 */
	private List<AreaBean>		mAreaData;
	/**
	 * Values of Message.what understood by the handler built in setHandle.
	 */
	private static final int	FLAG_START_AUTO_SCROLL	= 0;
	private static final int	FLAG_STOP_AUTO_SCROLL	= 1;	// 消息类型
	/**
	 * Null until the first successful LoadHomeMsg calls setHandle, so every use outside that path
	 * checks for null first.
	 */
	private Handler				handler;
	/**
	 * Passed to onComplete by the request callbacks; set to 1 by initDatas and onRefresh and to 2
	 * by onLoadMore.
	 */
	private int					state;
	/**
	 * Next hot-sell page to request; reset to 0 for a full reload and incremented only after a
	 * page parses with code 200, so a failed page is asked for again next time.
	 */
	private int					pnum					= 0;
	/**
	 * Accumulates hot-sell pages across load-more calls and is cleared when page 0 arrives.
	 */
	private List<HotSellBean>	mList_hot				= new ArrayList<HotSellBean>();
	/**
	 * Gets a click listener only once LoadImages returns a pid.
	 */
	private Button btn_float;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_home, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first because the request callbacks started by initDatas use mAdapter,
		// xListView, mAreaData and btn_float, which initView assigns.
		initView();
		initDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次进来都更新标题
		TextView cityName = (TextView) findViewById(R.id.cityName);
		// When the current cid matches the stored one, the stored city name is shown; otherwise
		// MyApp.areaName is used if non-empty, else the label keeps its previous text.
		if (MyApp.cid.equals(SharedPreferencesUtil.read(mContext, "CID_KEY"))) {
			cityName.setText(SharedPreferencesUtil.read(mContext, "CITY_NAME"));
		} else if (!TextUtil.isEmpty(MyApp.areaName)) {
			cityName.setText(MyApp.areaName);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing pending start messages ends the five-second loop, which would otherwise keep
		// calling updateMsgData after the view is gone.
		if (handler != null) {
			handler.removeMessages(FLAG_START_AUTO_SCROLL);
		}
	}

	@Override
	protected void initView() {
		
		view_top=findViewById(R.id.view_top);
		btn_float=(Button)findViewById(R.id.btn_float);
		// 当前位置
		final TextView location_tv = (TextView) findViewById(R.id.location_tv);
		// 第一次当前的位置就是定位的位置
		if (MyApp.cid.equals(SharedPreferencesUtil.read(mContext, "CID_KEY"))) {
			location_tv.setText(SharedPreferencesUtil.read(mContext, "CITY_NAME"));
		} else {
			// A non-stored city gets the text prefix; the stored one is shown bare.
			location_tv.setText("当前城市：" + MyApp.areaName);
		}
		// 切换城市
		final View locatioin_con = findViewById(R.id.locatioin_con);
		final View locatioin_v = findViewById(R.id.locatioin_v);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) locatioin_v
				.getLayoutParams();
		// The panel spans the screen width with height two-thirds of it, e.g. 1080 px wide gives
		// 1080 * 10 / 15 = 720 px; multiplying before dividing keeps the integer result exact.
		lp.width = ScreenUtil.getScreenWidth(mContext);
		lp.height = ScreenUtil.getScreenWidth(mContext) * 10 / 15;
		locatioin_v.setLayoutParams(lp);
		// The nav button opens the city panel and a tap anywhere on the panel closes it; both go
		// through toggleView with true or false.
		findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtil.toggleView(locatioin_con, true);
			}
		});
		
		locatioin_con.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtil.toggleView(locatioin_con, false);
			}
		});
		
		// 去定位界面
		findViewById(R.id.location_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(AppIntent
								.getLocationActivity(mContext));
					}
				});
		// 去搜索界面
		findViewById(R.id.SearchBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getSearchActivity(mContext));
			}
		});
		
		// Created empty before the adapter so both hold the same list for loadArea to fill.
		mAreaData = new ArrayList<AreaBean>();
		GridView GridView1 = (GridView) findViewById(R.id.GridView);
		mAreaAdapter = new LocationHotAdapter(mAreaData, mContext);
		GridView1.setAdapter(mAreaAdapter);
		
		xListView = (XListView) findViewById(R.id.xlistview);
		mAdapter = new HomeAdapter(mContext);
		xListView.setAdapter(mAdapter);
		// Load-more starts enabled; LoadHot later enables it only while fewer items are held than
		// the server total.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts paging and reissues the same requests as initDatas, except the
				// area list, which is not reloaded here.
				pnum = 0;
				state = 1;
				loadFocusAd();
				loadCate();
				LoadHomeMsg();
				LoadImages();
				loadMarketData();
				LoadScoreList();
				LoadHot();
			}

			@Override
			public void onLoadMore() {
				// Only the hot list pages; pnum already points at the next page from the last
				// success.
				state = 2;
				LoadHot();
			}
		});
		// 滑动渐变
		view_top.setAlpha(0);
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Opacity jumps between 0 while the first row is at the top and 1 once it scrolls
				// past; there is no gradual fade.
				if (firstVisibleItem < 1) {
					view_top.setAlpha((float) 0);
				} else {
					view_top.setAlpha((float) 1);
				}
			}
		});
		
		mAreaAdapter.setOnLocationHotListener(new LocationHotAdapter.LocationHotListener() {

			@Override
			public void onItem(AreaBean bean) {
				LoadCityData(location_tv, locatioin_con, bean);
			}
			
			// Picking the stored city restores its saved name and sets only MyApp.cid; any other
			// area is written to AREAID_KEY and AREA_NAME and to MyApp's areaid, cid and areaName,
			// and both labels are updated. Either way the panel closes and all sections reload.
			private void LoadCityData(TextView location_tv, View locatioin_con, AreaBean bean) {
				TextView cityName = (TextView) findViewById(R.id.cityName);

				if (bean.getAreaId().equals(SharedPreferencesUtil.read(mContext, "CID_KEY"))) {
					cityName.setText(SharedPreferencesUtil.read(mContext, "CITY_NAME"));
					MyApp.cid = bean.getAreaId();
				} else {
					SharedPreferencesUtil.write(mContext, "AREAID_KEY", bean.getAreaId());
					SharedPreferencesUtil.write(mContext, "AREA_NAME", bean.getTitle());
					MyApp.areaid = bean.getAreaId();
					MyApp.cid = bean.getAreaId();
					MyApp.areaName = bean.getTitle();
					location_tv.setText(bean.getTitle());
					if (!TextUtil.isEmpty(MyApp.areaName)) {
						cityName.setText(MyApp.areaName);
					}
				}
				AnimationUtil.toggleView(locatioin_con, false); // 关闭切换城市
				// Full reload for the new city, including loadArea, with paging reset.
				initDatas();
			}
		});

		mAdapter.setOnHomeAdapterLisener(new HomeAdapter.HomeAdapterLisener() {

			@Override
			public void onImgRoll(AdBean bean) {

				// Type 1 opens seller detail with the sid, type 2 an in-app web page with the
				// link; any other type does nothing.
				if (bean.getType()==1) {//商家
					Intent intent=AppIntent.getISellerDetailActivity(mContext);
					intent.putExtra("SID_KEY", bean.getSid());
					startActivity(intent);
				}else if (bean.getType()==2) {//link
					Intent intent=AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", bean.getLink());
					startActivity(intent);
				}
				
			}

			@Override
			public CateAdapter.CateListener onCate() {
				return new CateAdapter.CateListener() {

					@Override
					public void onItem(CateBean bean, int i) {
						Intent intent ;
						
						// isShow picks the target: 1 a second-level page with tid and title, 2 a
						// more-levels page with title only, 3 a promotion list, anything else a
						// product list whose KEY_POSITION is i + 1, so tapping index 0 passes 1.
						if (bean.getIsShow()==1) {
							intent=AppIntent.getSLevelActivity(mContext);
							intent.putExtra(SLevelActivity.KEY_TID, bean.getTid());
							intent.putExtra(SLevelActivity.KEY_TITLE, bean.getTitle());
						}else if(bean.getIsShow()==2){
							intent=AppIntent.getMoreSLevelActivity(mContext);
							intent.putExtra(MoreSLevelActivity.KEY_TITLE, bean.getTitle());
						}else if(bean.getIsShow()==3){
							intent=AppIntent.getPromotionListActivity(mContext);
							intent.putExtra("KEY_TID", bean.getTid());
							intent.putExtra("KEY_TITLE", bean.getTitle());
						}else{
							intent=AppIntent.getIProductListActivity(mContext);
							intent.putExtra("KEY_TID", bean.getTid());
							intent.putExtra("KEY_TITLE", bean.getTitle());
							intent.putExtra("KEY_POSITION", i+1);
						}
						startActivity(intent);
					}
				};
			}

			@Override
			public void onMsg(String url) {
				// The url is only printed; the news list opens without extras.
				System.out.println("---------------"+url);
				startActivity(new Intent(mContext,NewsListActivity.class));
			}

			@Override
			public StaticAdAdapter.StaticAdListener onStaticAd() {
				return new StaticAdAdapter.StaticAdListener() {

					@Override
					public void onItem(StaticAdBean bean) {
						
						// The checks are separate ifs, but each type matches at most one branch: 2
						// opens the score list, 1 without a uid opens login, 3 and 4 open their
						// pages, and 5 opens sign-in only with a uid, else login. Type 1 with a
						// logged-in user starts nothing.
						if (bean.getType()==2) {//惠能购商城
							Intent intent=AppIntent.getScoreProductListActivity(mContext);
							startActivity(intent);
						}
						
						if (bean.getType()==1&&TextUtil.isEmpty(MyApp.uid)) {//爱心商城-我的爱心
							startActivity(AppIntent.getLoginActivity(mContext));
						}else {

							if (bean.getType() == 3) {//爱心商城-消息中心
								startActivity(new Intent(mContext, NewsListActivity.class));
							}

							if (bean.getType() == 4) {//爱心商城-爱心商铺
								startActivity(new Intent(mContext, LoveMarketSellerActivity.class));
							}

							if (bean.getType() == 5) {//签到领金币
								if (TextUtil.isEmpty(MyApp.uid)) {
									startActivity(AppIntent.getLoginActivity(mContext));
								}else {
									startActivity(new Intent(mContext, SignMoneyActivity.class));
								}
							}
						}
					}
				};
			}
			// Grid items use the same type dispatch as the static ads above.
			@Override
			public StaticAdAdapter.StaticAdListener onStaticGrid() {
				return new StaticAdAdapter.StaticAdListener() {

					@Override
					public void onItem(StaticAdBean bean) {

						if (bean.getType() == 2) {//惠能购商城
							Intent intent = AppIntent.getScoreProductListActivity(mContext);
							startActivity(intent);
						}

						if (bean.getType() == 1 && TextUtil.isEmpty(MyApp.uid)) {//爱心商城-我的爱心
							startActivity(AppIntent.getLoginActivity(mContext));
						} else {

							if (bean.getType() == 3) {//爱心商城-消息中心
								startActivity(new Intent(mContext, NewsListActivity.class));
							}

							if (bean.getType() == 4) {//爱心商城-爱心商铺
								startActivity(new Intent(mContext, LoveMarketSellerActivity.class));
							}

							if (bean.getType() == 5) {//签到领金币
								if (TextUtil.isEmpty(MyApp.uid)) {
									startActivity(AppIntent.getLoginActivity(mContext));
								} else {
									startActivity(new Intent(mContext, SignMoneyActivity.class));
								}
							}
						}
					}
				};
			}
		});
	}

	@Override
	public void initDatas() {
		// Reset before the requests so the first LoadHot asks for page 0 and clears any old hot
		// items.
		state = 1;
		pnum = 0;
		//广告
		loadFocusAd();
		//大分类
		loadCate();
		//消息
		LoadHomeMsg();
		
		LoadImages();
		// 爱心商家
		loadMarketData();
		// 惠能购商家
		LoadScoreList();
		// 热卖
		LoadHot();
		loadArea();
	}

	/**获取广告数据
	 */
	private void loadFocusAd() {
		// Neither success nor failure here calls onComplete, and this callback is built with
		// getActivity() rather than mContext.
		AsyncHttpClientUtil.getInstance(mContext).loadAds(1, 0, "1", new DefaultAsyncCallback(getActivity()) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doFocusAdRes(s);
			}
		});
	}
	
	/**
	 * Only code 200 updates the carousel; other codes are ignored, and a JSONException is printed
	 * and swallowed, leaving the old images in place.
	 */
	private void doFocusAdRes(String s) {
		try {
			JSONObject response = new JSONObject(s);
			int code = response.getInt("code");
			if (code == 200) {
				// Reading data with getString and then parsing it works whether the server sends
				// data as a nested object or as a JSON string, because org.json turns a nested
				// object into its text.
				JSONObject res = new JSONObject(response.getString("data"));
				String items = res.getString("items");
				java.lang.reflect.Type typeOfT = new TypeToken<List<AdBean>>() {
                }.getType();
				List<AdBean> temp = new Gson().fromJson(items, typeOfT);
				mAdapter.updateImgRoll(temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**获取大分类数据
	 */
	private void loadCate() {
		AsyncHttpClientUtil.getInstance(mContext).loadCates(new DefaultAsyncCallback(mContext) {
			
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					if (code == 200) {
						JSONObject res = new JSONObject(response.getString("data"));
						
						java.lang.reflect.Type typeOfTCate = new TypeToken<List<CateBean>>() {
                        }.getType();
						List<CateBean> tempCate = new Gson().fromJson(res.getString("columnList"),
								typeOfTCate);
						mAdapter.updateCate(tempCate);
					}
				} catch (JSONException e) {

				}finally{
					// In finally, so onComplete runs whether parsing succeeds, throws or the code
					// is not 200.
					onComplete(xListView, state);
				}
			}

			@Override
			public void onFail(int code, String s) {
				onComplete(xListView, state);
			}
		});
	}

	/**获取惠能购单个商品
	 */
	private void LoadImages() {
		AsyncHttpClientUtil.getInstance(mContext).LoadImages(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					if (code == 200) {
						JSONObject res = new JSONObject(response.getString("data"));

						java.lang.reflect.Type typeOfTStaticAd = new TypeToken<List<StaticAdBean>>() {
						}.getType();
						List<StaticAdBean> tempStaticAd = new Gson().fromJson(res.getString("imgArr"), typeOfTStaticAd);
						mAdapter.updateStaticAd(tempStaticAd);
						//这里加接口设置跳转
						if (res.has("pid")) {
							final String pid = res.getString("pid");
							btn_float.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = AppIntent.getScoreProductDetailActivity(mContext);
									intent.putExtra("PID_KEY", pid);
									startActivity(intent);
								}
							});
						}

					}
				} catch (JSONException e) {

				}finally{
					onComplete(xListView, state);
				}
			}

			@Override
			public void onFail(int code, String s) {
				onComplete(xListView, state);
			}
		});
	}

	/**获取首页设置的惠能购商品列表
	 */
	private void LoadScoreList() {
		AsyncHttpClientUtil.getInstance(mContext).LoadHomeScore(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					if (code == 200) {
						JSONObject res = new JSONObject(response.getString("data"));
						String items = res.getString("items");
						java.lang.reflect.Type typeOfT = new TypeToken<List<ScoreProductListBean>>() {
						}.getType();
						List<ScoreProductListBean> temp = new Gson().fromJson(items, typeOfT);
						mAdapter.updateScoreShop(temp);
					}
				} catch (JSONException e) {

				}finally{
					onComplete(xListView, state);
				}
			}

			@Override
			public void onFail(int code, String s) {
				onComplete(xListView, state);
			}
		});
	}

	/**热门商品列表
	 */
	private void LoadHot() {
		AsyncHttpClientUtil.getInstance(mContext).LoadHot(pnum + "",
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject response = new JSONObject(t);
							int code = response.getInt("code");
							// data is parsed before code is checked, so a response without data
							// throws here and skips both the list update and the total check;
							// onComplete still runs from finally.
							JSONObject res = new JSONObject(response.getString("data"));
							//请求成功
							if (code == 200) {
								java.lang.reflect.Type typeOfTCate = new TypeToken<List<HotSellBean>>() {
                                }.getType();
								List<HotSellBean> temp = new Gson().fromJson(res.getString("items"),
										typeOfTCate);
								//是第一页
								if (pnum == 0) {
									mList_hot.clear();
								}
								mList_hot.addAll(temp);
								mAdapter.updateHotSell(mList_hot);
								pnum++;
							}
							// Read even when code is not 200. With 20 of 45 items held, load-more
							// stays enabled; at 45 of 45 it is turned off.
							int total = res.getInt("total");
							//是否显示加载更多
							if (mList_hot.size() < total) {
								xListView.setPullLoadEnable(true);
							} else {
								xListView.setPullLoadEnable(false);
							}
						} catch (JSONException e) {

						}finally{
							onComplete(xListView, state);
						}
					}

					@Override
					public void onFail(int code, String s) {
						onComplete(xListView, state);
					}
				});
	}

	/**首页城市列表
	 */
	private void loadArea() {
		AsyncHttpClientUtil.getInstance(mContext).loadArea(
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							// This request never calls onComplete, so it does not end a refresh.
							if (object.getInt("code") == 200) {
								String items = object.getJSONObject("data")
										.getString("items");
								java.lang.reflect.Type classOfT = new TypeToken<List<AreaBean>>() {
								}.getType();
								List<AreaBean> temp = (List<AreaBean>) new Gson()
										.fromJson(items, classOfT);
								mAreaData.clear();
								mAreaData.addAll(temp);
								mAreaAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**首页消息广播
	 */
	private void LoadHomeMsg() {
		AsyncHttpClientUtil.getInstance(mContext).LoadHomeMsg(
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								String items = object.getJSONObject("data")
										.getString("items");
								java.lang.reflect.Type classOfT = new TypeToken<List<MsgBean>>() {
								}.getType();
								List<MsgBean> temp = (List<MsgBean>) new Gson()
										.fromJson(items, classOfT);
								// Messages are replaced, any running loop is sent a stop, and a
								// new handler is built before the loop is restarted.
								mMsgData.clear();
								mMsgData.addAll(temp);
								if (handler != null) {
									stopAutoScroll();
								}
								setHandle();
								startAutoScroll();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**爱心商家
	 */
	private void loadMarketData() {
		AsyncHttpClientUtil.getInstance(mContext).loadMarketSeller(0, "3", 0,
				"", new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								String items = new JSONObject(
										object.getString("data"))
										.getString("items");
								java.lang.reflect.Type typeOfT = new TypeToken<List<LoveMarketBean>>() {
								}.getType();
								List<LoveMarketBean> temp = new Gson()
										.fromJson(items, typeOfT);
								// At most six sellers are shown: 10 returned gives the subList
								// view of indices 0 to 5.
								if (temp.size()>6) {
									mAdapter.updateMarketShop(temp.subList(0, 6));
								}else {
									mAdapter.updateMarketShop(temp);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void setHandle() {
		// Handler() uses the looper of the thread that calls setHandle. A start message sends the
		// current mMsgData to the adapter and re-posts itself after 5000 ms, so the loop runs
		// until its pending start messages are removed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case FLAG_START_AUTO_SCROLL:
					mAdapter.updateMsgData(mMsgData);
					handler.sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL,
							5000);
					break;
				case FLAG_STOP_AUTO_SCROLL:
					handler.removeMessages(FLAG_START_AUTO_SCROLL);
					break;
				}
			}
		};
	}

	public void startAutoScroll() { // 开启自动滚动
		// Needs setHandle to have run first; handler is null until then.
		handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL);
	}

	public void stopAutoScroll() { // 结束自动滚动
		// Handled by removing the pending start messages of the handler the field refers to when
		// the message runs.
		handler.sendEmptyMessage(FLAG_STOP_AUTO_SCROLL);
	}
}
