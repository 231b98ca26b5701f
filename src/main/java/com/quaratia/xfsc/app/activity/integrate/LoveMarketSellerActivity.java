/*
 * Shows a paged grid of sellers for one category, with a banner of ads above it and two drop-down
 * panels for choosing a category or a sort order. The fields tid, sort, pgnm and state, plus the
 * search box text, are shared state: click handlers update some of them and then call firstLoad or
 * loadData, which send them to loadMarketSeller and hand the reply to deRes. deRes uses state to
 * decide whether to replace the list (1, first page or refresh) or append to it (2, load more).
 * initView must run before initDatas, because the requests fill lists and adapters that initView
 * creates.
 */
package com.quaratia.xfsc.app.activity.integrate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.activity.score.CartMarketActivity;
import com.quaratia.xfsc.app.adapter.integrate.CateMarketAdapter;
import com.quaratia.xfsc.app.adapter.integrate.LoveMarketSellerAdapter;
import com.quaratia.xfsc.app.adapter.integrate.SortAdapter;
import com.quaratia.xfsc.app.adapter.integrate.SubMarketAdapter;
import com.quaratia.xfsc.app.bean.AdBean;
import com.quaratia.xfsc.app.bean.LoveMarketBean;
import com.quaratia.xfsc.app.bean.TypeTwoBean;
import com.quaratia.xfsc.app.constants.AppConfig;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.imgrollview.ImgRollView;
import com.quaratia.xfsc.app.widget.xlistview.XGridView;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoveMarketSellerActivity extends BaseActivity{
	
	/**
	 * Intent extra holding the starting category id; initDatas falls back to 0 when it is absent.
	 */
	public static final String KEY_TID = "KEY_TID";
	
	private XGridView xlistview;
	private List<LoveMarketBean> mData;
	private LoveMarketSellerAdapter mAdapter;
	
	/**
	 * Zero-based page index sent with each seller request; it is reset to 0 for a fresh load and
	 * raised by one for each load more.
	 */
	private int pgnm;
	/**
	 * 1 for a fresh load that replaces mData, 2 for a load more that appends; it is also passed to
	 * onComplete.
	 */
	private int state;
	
	/**
	 * Image URLs for the banner, kept in the same order as mAdData so that a clicked banner
	 * position indexes the matching ad.
	 */
	private List<String> mImgRollData;
	private List<AdBean> mAdData;
	private ImgRollView imgRollView;
	
	private int w;
	private LoadingDialog mLoadingDialog;
	
	
	private List<TypeTwoBean> mCateData;
	private CateMarketAdapter mCateAdapter;
	
	private List<TypeTwoBean> mSuData;
	private SubMarketAdapter mSubAdapter; 
	
	private SortAdapter mSortAdapter;
	
	private EditText et_search;
	
	/**
	 * Whether the category and sort panels are open; the buttons, the panels' own clicks and
	 * closeAllView keep these in step with the animated views.
	 */
	private boolean isShowSort,isShowCate;
	
	/**
	 * Sort key taken from column 0 of the chosen AppConfig.SORTDATAS row.
	 */
	private String sort = "0";
	private String isAll = "0";
	
	/**
	 * Category id used for the seller request; it is set from the intent, then from the category
	 * or subcategory lists.
	 */
	private int tid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_market_seller);
		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		mLoadingDialog = new LoadingDialog(mContext);
		
		mImgRollData = new ArrayList<String>();
		mAdData = new ArrayList<AdBean>();
		imgRollView = (ImgRollView) findViewById(R.id.imgRollView);
		et_search = (EditText)findViewById(R.id.et_search);
		//----------------------轮播图的比例---------------------------------
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ScreenUtil.getScreenWidth(mContext) /2);
		// The banner height is half the screen width, so a 1080 px wide screen gives a 540 px tall
		// banner.
		imgRollView.setLayoutParams(ll);
		imgRollView.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
			@Override
			public void onItemClick(int position) {
				// Ad type 1 opens the seller detail for its sid, and type 2 opens its link in the
				// in-app web page; any other type does nothing.
				if(mAdData.get(position).getType() == 1) {  //跳转到商家
					Intent intent = AppIntent.getISellerDetailActivity(mContext);
					intent.putExtra("SID_KEY", mAdData.get(position).getSid());
					startActivity(intent);
				}else if(mAdData.get(position).getType() == 2) {//跳转到广告详情
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", mAdData.get(position).getLink());
					startActivity(intent);
				}
			}
			
		});
		//分类单品---------------------------------------------------------------------
		w = ScreenUtil.getScreenWidth(mContext);
		// The category panel is a square with sides equal to the screen width, and the sort panel
		// is half that height, e.g. 1080×1080 and 1080×540.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);

		final View cateView = findViewById(R.id.contanierCate);
		findViewById(R.id.CateView).setLayoutParams(params);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w/2);
		final View sortView = findViewById(R.id.contanierSort);
		findViewById(R.id.SortView).setLayoutParams(lp);
		
		final View cateBtn = findViewById(R.id.Btn_cate);
		final View sortBtn = findViewById(R.id.Btn_sort);

		// Clicking the panel's container closes it, so a tap outside the lists dismisses the
		// panel.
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
		
		// Opening one panel first closes the other through closeAllView and deselects the other
		// button, so at most one panel shows at a time.
		cateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		
		sortBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		ListView CateListView = (ListView) findViewById(R.id.ListView_cate);
		final ListView subListView = (ListView) findViewById(R.id.ListView_subcate);
		mCateAdapter = new CateMarketAdapter(mContext, mCateData);
		CateListView.setAdapter(mCateAdapter);

		// Picking a top-level category filters the sellers by its tid, relabels the category
		// button and reloads from page 0.
		CateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tid = mCateData.get(position).getTid();
				mCateAdapter.setSelectPosition(position);
				setCartTxt(mCateData.get(position).getTitle());

				subListView.setVisibility(View.INVISIBLE);
				closeAllView(cateView, sortView);
				firstLoad();
			}
		});
		
		mSuData = new ArrayList<TypeTwoBean>();
		mSubAdapter = new SubMarketAdapter(mContext, mSuData);
		subListView.setAdapter(mSubAdapter);
		
		// Picking a subcategory closes the category panel and reloads from page 0, filtered by
		// that subcategory's tid; the first row sets isAll to "1" and the others set it to "0".
		subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSubAdapter.setSelectPosition(position);
				
				isShowCate = false;
				tid = mSuData.get(position).getTid();
				if (position == 0) {
					isAll = "1";
				} else {
					isAll = "0";
				}
				firstLoad();
				cateBtn.setSelected(false);
				AnimationUtil.toggleView(cateView, isShowCate);
			}
		});
		
		mSortAdapter = new SortAdapter(mContext, AppConfig.SORTDATAS);
		ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
		sortListView.setAdapter(mSortAdapter);
		
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each SORTDATAS row holds the sort key in column 0 and the label shown on the
				// sort button in column 1.
				sort = AppConfig.SORTDATAS[position][0];
				setSortTxt(AppConfig.SORTDATAS[position][1]);
				mSortAdapter.setSelectPosition(position);
				isShowSort = false;
				firstLoad();
				sortBtn.setSelected(false);
				AnimationUtil.toggleView(sortView, isShowSort);
			}
		});
		
		xlistview = (XGridView)findViewById(R.id.xlistview);
		LinearLayout layout_gridhead = (LinearLayout)findViewById(R.id.layout_gridhead);
		// The grid's head view is moved into layout_gridhead so that it sits in this screen's
		// layout.
		layout_gridhead.addView(xlistview.getHeadView());
		
		mData = new ArrayList<LoveMarketBean>();
		mAdapter = new LoveMarketSellerAdapter(mData,mContext);
		xlistview.setAdapter(mAdapter);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXGridViewListener(new XGridView.XGridViewListener() {
			
			@Override
			public void onRefresh() {
				// Pull to refresh restarts at page 0 and replaces the list.
				pgnm = 0;
				state = 1 ;
				loadData();
			}
			
			@Override
			public void onLoadMore() {
				// Load more asks for the next page; if that request fails, onFail steps pgnm back
				// so the same page is requested again.
				state = 2 ;
				pgnm++;
				loadData();
			}
		});
		
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("-----------------"+position);
				Intent intent = new Intent(mContext, LoveMarketActivity.class);
				// The grid position indexes mData directly, and the seller's sid and name are
				// passed on to LoveMarketActivity.
				intent.putExtra("sid", mData.get(position).getSid());
				intent.putExtra("title", mData.get(position).getSname());
				startActivity(intent);
			}
		});
		View rightBtn = findViewById(R.id.nav_right);  //购物车
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, CartMarketActivity.class));
			}
		});
		
		findViewById(R.id.img_search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Searching reloads from page 0 using the current search box text together with
				// the chosen tid and sort.
				pgnm = 0;
				state = 1 ;
				loadData();
			}
		});
	}

	@Override
	protected void initDatas() {
		// The category is read first because loadSuData and firstLoad both use it.
		tid = getIntent().getIntExtra(KEY_TID, 0);
		loadSuData(tid);
		loadTypeData();
		setCartTxt("全部");
		setSortTxt("智能排序");
		initNav("爱心超市", true, true);
		firstLoad();
		loadFocusAd();
	}


	/**
	 * Starts a fresh load at page 0 with state 1, so deRes replaces what is shown.
	 */
	private void firstLoad() {
		pgnm = 0;
		state = 1 ;
		loadData();
	}
	
	/**
	 * Fills the subcategory list for the given category id; a reply whose code isn't 200 leaves
	 * the list as it was.
	 */
	private void loadSuData(int tid) {
		AsyncHttpClientUtil.getInstance(mContext).loadScoreTypeTwo(String.valueOf(tid), 1, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if(object.getInt("code") == HttpURLConnection.HTTP_OK) {
						String items = object.getJSONObject("data").getString("items");
						Type type = new TypeToken<List<TypeTwoBean>>(){}.getType();
						List<TypeTwoBean> temp = new Gson().fromJson(items, type);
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
	
	/**
	 * Shows the loading dialog, which is also passed to the callback, then requests the page
	 * described by tid, sort, pgnm and the search text.
	 */
	private void loadData() {
		
		mLoadingDialog.show();
		
		AsyncHttpClientUtil.getInstance(mContext).loadMarketSeller(tid, sort,pgnm,et_search.getText().toString(),
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				deRes(s);
			}
			
			@Override
			public void onFail(int code, String s) {	
				// Undoes the increment from onLoadMore. Example: after page 0, load more raises
				// pgnm to 1; on failure it goes back to 0, so the next load more asks for page 1
				// again.
				if (state == 2) {
					pgnm--;
				}
				onComplete(xlistview, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
						mData.size() == 0);
			}
		});
		
	}

	/**
	 * Parses a seller page reply. On code 200 it reads data.pageSize and data.items; on any other
	 * code it shows msg and, for a fresh load, empties the list.
	 */
	private void deRes(String t){
		try {
			JSONObject object = new JSONObject(t);
			if (object.getInt("code") == HttpURLConnection.HTTP_OK) {
				JSONObject jsonObject = new JSONObject(object.getString("data"));
				int pagesize = jsonObject.getInt("pageSize");
				String items = jsonObject.getString("items");
				Type type = new TypeToken<List<LoveMarketBean>>(){}.getType();
				List<LoveMarketBean> temp = new Gson().fromJson(items, type);
				// A load more appends; any other state replaces the previous results.
				if(state != 2){
					mData.clear();
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				// A full page means more may follow. With pageSize 10, getting 10 items keeps load
				// more on, while getting 7 turns it off.
				if(temp.size() >= pagesize){
					xlistview.setPullLoadEnable(true);
				}else{
					xlistview.setPullLoadEnable(false);
				}
			}else {
				if(state != 2){
					mData.clear();
					mAdapter.notifyDataSetChanged();
				}
				Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs after a success, an error code or a parse failure alike, so onComplete is
			// called and the empty view is updated to match mData in each case.
			onComplete(xlistview,state);
			AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
		}
	}
	
	/**
	 * Fills the top-level category list; a reply with any code other than 200 shows the server's
	 * msg.
	 */
	private void  loadTypeData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadScoreTypeLove(1, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == HttpURLConnection.HTTP_OK) {
						JSONObject dataObject = new JSONObject(object.getString("data"));
						String items = dataObject.getString("items");
						Type type = new TypeToken<List<TypeTwoBean>>(){}.getType();
						List<TypeTwoBean> temp = new Gson().fromJson(items, type);
						mCateData.clear();
						mCateData.addAll(temp);
						mCateAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Closes whichever panels are open and clears their flags; a panel that is already closed is
	 * not animated again.
	 */
	private void closeAllView(View cateView, View sortView) {
		if (isShowCate) {
			isShowCate = false;
			AnimationUtil.toggleView(cateView, false);
		}
		if (isShowSort) {
			isShowSort = false;
			AnimationUtil.toggleView(sortView, false);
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
	
	
	/**
	 * 获取爱心超市远播图
	 */
	private void loadFocusAd(){
		// mAdData and mImgRollData are both cleared and refilled from the same items, so their
		// positions line up for the banner click handler.
		AsyncHttpClientUtil.getInstance(mContext).loadAds(1, 0, "2", new DefaultAsyncCallback(this){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println("---------轮播列表--"+s);
				try {
					JSONObject object = new JSONObject(s);
					if(object.getInt("code") == HttpURLConnection.HTTP_OK){
						JSONObject dataObject = new JSONObject(object.getString("data"));
						String items = dataObject.getString("items");
						Type type = new TypeToken<List<AdBean>>(){}.getType();
						List<AdBean> temp = new Gson().fromJson(items, type);
						mImgRollData.clear();
						mAdData.clear();
						mAdData.addAll(temp);
						for (AdBean searchDateBean : temp) {
							mImgRollData.add(searchDateBean.getImg());
						}
						imgRollView.updateData(mImgRollData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
