/*
 * Shows one seller's goods in a paged grid that can be filtered by category and sub-category and
 * reordered, with an ad carousel above it. onCreate reads the seller id, then initView wires the
 * views and listeners, and initDatas sends the first requests. Every filter or sort change goes
 * through firstLoad to loadData, whose success response is handled by deRes. The fields tid, sort,
 * pgnm and state are shared between the click listeners and the network callbacks. The category
 * and sort panels are kept mutually exclusive through isShowCate and isShowSort.
 */
package com.quaratia.xfsc.app.activity.integrate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.activity.score.CartMarketActivity;
import com.quaratia.xfsc.app.adapter.integrate.CateMarketAdapter;
import com.quaratia.xfsc.app.adapter.integrate.LoveMarketAdapter;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱心公益 
 *
 */
public class LoveMarketActivity extends BaseActivity{
	
	/**
	 * Intent extra key for the starting category id, read in initDatas; when the extra is absent,
	 * tid defaults to 0.
	 */
	public static final String  KEY_TID="KEY_TID";
	//广告轮播
	private ImgRollView imgRollView ;
	private LoadingDialog mLoadingDialog;
	
	//分类Adapter
	private CateMarketAdapter mCateAdapter;
	//分类数据
	private List<TypeTwoBean> mCateData;
	
	//子分类Adapter
	private SubMarketAdapter mSubAdapter;
	//子分类数据
	private List<TypeTwoBean> mSuData;
	
	// 排序Adapter
	private SortAdapter mSortAdapter;
	
	
	/**
	 * Category id sent with every product request, as a string. It is set from the intent, then
	 * from a main-category or sub-category click.
	 */
	private int tid;
	/**
	 * Seller id from the "sid" extra. loadData parses it with Integer.parseInt on each request, so
	 * it must hold a numeric string or the call throws.
	 */
	String sid;
	
	//是否显示分类面板
	private boolean isShowCate;
	//是否显示排序面板
	private boolean isShowSort;
	
	/**
	 * The adapter keeps this same list, so it is only cleared and refilled in place, never
	 * reassigned.
	 */
	private LoveMarketAdapter mAdapter ;
	private List<LoveMarketBean> mData ;
	private XGridView xlistview ;
	//1：刷新，2：加载更多
	private int state;
	/**
	 * Page counter: set to 0 on refresh and firstLoad, raised by onLoadMore, and lowered again
	 * when a load-more request fails.
	 */
	private int pgnm;
	private int w;
	/**
	 * Sort key taken from column 0 of the chosen AppConfig.SORTDATAS row; it stays "0" until a row
	 * is picked.
	 */
	private String sort="0";
	private String isAll="0";
	/**
	 * Kept index-aligned with mImgRollData, so carousel position i maps to ad i.
	 */
	private List<AdBean> mAdData ;
	private List<String> mImgRollData ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_market);
		// Read before initView and initDatas because the first loadData call parses it.
		sid=getIntent().getStringExtra("sid");
		initView();
		initDatas();
	
	}
	@Override
	protected void initView() {
		mLoadingDialog=new LoadingDialog(mContext);
		mImgRollData = new ArrayList<String>();
		mAdData =new ArrayList<AdBean>();
		//轮播广告
		imgRollView = (ImgRollView) findViewById(R.id.imgRollView);
		// Carousel height is 7/16 of the screen width; for example, 1080 px wide gives 7560/16 =
		// 472 px after integer division.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (ScreenUtil.getScreenWidth(mContext)*7/16));
		imgRollView.setLayoutParams(ll);
		imgRollView.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
			@Override
			public void onItemClick(int position) {
				// Type 1 opens the seller detail screen for the ad's sid, and type 2 opens the
				// in-app web page for its link. Ads of any other type do nothing.
				if(mAdData.get(position).getType()==1 ){
					Intent intent=AppIntent.getISellerDetailActivity(mContext);
					intent.putExtra("SID_KEY", mAdData.get(position).getSid());
					startActivity(intent);
				}else if(mAdData.get(position).getType()==2){
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", mAdData.get(position).getLink());
					startActivity(intent);
				}
			}
		});
		
		w=ScreenUtil.getScreenWidth(mContext);
		
		// The category panel is a square of screen width, and the sort panel below is half as
		// tall; for example, 1080 px gives 1080×1080 and 1080×540.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,w);
		final View cateView=findViewById(R.id.contanierCate);
		final View CateView=findViewById(R.id.CateView);
		CateView.setLayoutParams(params);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,w/2);
		final View sortView=findViewById(R.id.contanierSort);
		final View SortView=findViewById(R.id.SortView);
		SortView.setLayoutParams(lp);
		//分类按钮
		final View cateBtn=findViewById(R.id.Btn_cate);
		//排序按钮
		final View sortBtn=findViewById(R.id.Btn_sort);
		// Tapping the dimmed container around a panel hides that panel.
		cateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowCate=false;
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
		// Acts as a toggle. If the category panel is shown it is hidden. Otherwise the sort button
		// is deselected and any open panel is closed before the category panel is shown.
		// closeAllView runs while isShowCate is still false, so it only closes the sort panel.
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
		
		
		mCateData=new ArrayList<TypeTwoBean>();
		// 分类（主）
		final ListView CateListView=(ListView) findViewById(R.id.ListView_cate);
		// 二级分类（子）
		final ListView subListView=(ListView) findViewById(R.id.ListView_subcate);
		mCateAdapter=new CateMarketAdapter(mContext, mCateData);
		CateListView.setAdapter(mCateAdapter);
		CateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A main-category pick narrows products to that tid, hides the sub-category list
				// and reloads from page 0.
				tid=mCateData.get(position).getTid();
				mCateAdapter.setSelectPosition(position);
				setCartTxt(mCateData.get(position).getTitle()) ;
				subListView.setVisibility(View.INVISIBLE);
				closeAllView(cateView, sortView);
				firstLoad();
			}
		});
		
		mSuData=new ArrayList<TypeTwoBean>();
		mSubAdapter = new SubMarketAdapter(mContext, mSuData);
		subListView.setAdapter(mSubAdapter);
		subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSubAdapter.setSelectPosition(position);
				isShowCate = false;
				tid = mSuData.get(position).getTid();
				// The first sub-category row sets isAll to "1"; every other row sets it to "0".
				if(position==0){
					isAll="1";
				}else{
					isAll="0";
				}
				firstLoad();
				cateBtn.setSelected(false);
				AnimationUtil.toggleView(cateView, isShowCate);
			}
		});
				
		// 排序的listview
		mSortAdapter = new SortAdapter(mContext, AppConfig.SORTDATAS);
		ListView sortListView=(ListView) findViewById(R.id.ListView_sort);
		sortListView.setAdapter(mSortAdapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				// Each SORTDATAS row holds the sort key in column 0 and its label in column 1.
				sort = AppConfig.SORTDATAS[position][0];
				setSortTxt(AppConfig.SORTDATAS[position][1]);
				mSortAdapter.setSelectPosition(position);
				isShowSort = false;
				firstLoad();
				sortBtn.setSelected(false);
				AnimationUtil.toggleView(sortView, isShowSort);
			}
		});
		
		xlistview= (XGridView) findViewById(R.id.xlistview);
		LinearLayout layout_gridhead = (LinearLayout) findViewById(R.id.layout_gridhead);
		// The grid's own header view is placed into the layout_gridhead container.
		layout_gridhead.addView(xlistview.getHeadView());
		mData =new ArrayList<LoveMarketBean>();
		mAdapter = new LoveMarketAdapter(mData,mContext);
		xlistview.setAdapter(mAdapter);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		// Pull-to-refresh restarts at page 0 in replace mode. Load-more moves to the next page in
		// append mode.
		xlistview.setXGridViewListener(new XGridView.XGridViewListener() {
			@Override
			public void onRefresh() {
				pgnm=0;
				state=1;
				loadData();
			}
			@Override
			public void onLoadMore() {
				state=2;
				pgnm++;
				loadData();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("-----------------"+position);
					Intent intent =AppIntent.getIProductDetailActivity(mContext);
				// The product id arrives as a string and is parsed to an int for the detail
				// screen.
				intent.putExtra("PID_KEY", Integer
						.parseInt(mData.get(position).getPid()));
				startActivity(intent);
			}
		});
		
		final View  rightBtn =findViewById(R.id.nav_right);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,CartMarketActivity.class));
			}
		});
	}
	
	@Override
	protected void initDatas() {
		//获取二级分类
		tid=getIntent().getIntExtra(KEY_TID, 0);
		// tid is read from the intent before this call and before firstLoad, because both requests
		// send it.
		loadSuData(tid);
		loadTypeData();
		setCartTxt("商品分类");
		setSortTxt("默认排序");
		String title = getIntent().getStringExtra("title");
		initNav(title, true, true);
		//加载第一页数据
		firstLoad();
		//轮播广告
		loadFocusAd();
	}
	//加载轮播广告
		private void loadFocusAd(){
			// Only a response with code 200 changes the carousel. Its data.items array becomes the
			// AdBean list, and both lists are rebuilt. Other codes leave the carousel as it was,
			// and JSON errors are only printed.
			AsyncHttpClientUtil.getInstance(mContext).loadAds(1, 0, "2",new DefaultAsyncCallback(this) {
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					System.out.println("---------轮播列表--" + s);
					try {
						JSONObject response = new JSONObject(s);
						if (response.getInt("code") == 200) {
							JSONObject jsondata = new JSONObject(response
									.getString("data"));
							String items = jsondata.getString("items");
							Type type = new TypeToken<List<AdBean>>() {
							}.getType();
							List<AdBean> temp = (List<AdBean>) new Gson()
									.fromJson(items, type);
							// Both lists are cleared together so a reload neither duplicates
							// entries nor lets the image list and ad list drift apart.
							mImgRollData.clear();
							mAdData.clear();
							mAdData.addAll(temp);
							for (AdBean bean : temp) {
								mImgRollData.add(bean.getImg());
							}
							imgRollView.updateData(mImgRollData);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	
	//加载第一页商品
	private void firstLoad(){
		// Shared by every filter and sort change, so each new choice shows results from page 0 and
		// replaces the old list.
		pgnm=0;
		state=1;
		loadData();
	}
	
	//加载子分类数据
	private void loadSuData(final int tid) {
		// Fills the sub-category list from data.items when the code is 200. The list is cleared
		// first so repeated loads do not stack up.
		AsyncHttpClientUtil.getInstance(mContext).loadScoreTypeTwo(String.valueOf(tid), 1, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						String items  =object.getJSONObject("data").getString("items");
						Type  type =new TypeToken<List<TypeTwoBean>>(){}.getType();
						List<TypeTwoBean> temp =new Gson().fromJson(items, type);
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
		
	//加载商品
	private void loadData() {
		// The dialog is shown here and also passed to the callback together with the request.
		mLoadingDialog.show();
		// The request carries the parsed seller id, the current sort key and tid as a string.
		AsyncHttpClientUtil.getInstance(mContext).loadBuySellerView(Integer.parseInt(sid),sort,tid+"", new DefaultAsyncCallback(mContext,mLoadingDialog) {
			
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				deRes(s);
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
				// A failed load-more undoes the page increment so the next attempt asks for the
				// same page. For example, onLoadMore raises pgnm from 2 to 3, and the failure sets
				// it back to 2.
				if(state==2){
					pgnm--;
				}
				onComplete(xlistview, state);
				// The empty-state view is shown only when no products are held after the failure.
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
			}
			
		});
	}
	//处理
	private void deRes(String t) {
		// On code 200, data.plist is parsed into products; in refresh state they replace mData and
		// in load-more state they are appended. On any other code, a refresh clears the list and
		// the server's msg is toasted, while a load-more keeps the list and still shows the toast.
		// The finally block always ends the refresh or load indicator and updates the empty view,
		// even after a JSON error.
		try {
			JSONObject object = new JSONObject(t);
			if (object.getInt("code") == 200) {
				JSONObject JSonData =new JSONObject( object.getString("data"));
				String items =JSonData.getString("plist");
				Type type =  new TypeToken<List<LoveMarketBean>>() {}.getType();
				List<LoveMarketBean>  temp =new Gson().fromJson(items, type);
				if(state!=2){ 
					mData.clear();
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				xlistview.setPullLoadEnable(false);
			}else{
				if(state!=2){
					mData.clear();
					mAdapter.notifyDataSetChanged();
				}
				// The server message is shown as it is.
				Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			onComplete(xlistview, state);
			AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
		}
	}
	
	//加载分类数据
	private void loadTypeData() {
		// Fills the main category list from data.items when the code is 200, clearing the old
		// entries first.
		AsyncHttpClientUtil.getInstance(mContext).LoadScoreTypeLove(1,new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						JSONObject jsondata = new JSONObject(object.getString("data"));
						String items = jsondata.getString("items");
						Type type = new TypeToken<List<TypeTwoBean>>() {}.getType();
						List<TypeTwoBean> temp = new Gson().fromJson(items, type);
						mCateData.clear();
						mCateData.addAll(temp);
						mCateAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/** 关闭所有面板 */
	private void closeAllView(View cateView, View sortView) {
		// Only a panel whose flag is set gets hidden, so closed panels are not animated again.
		// Both flags end up false.
		if (isShowCate) {
			isShowCate = false;
			AnimationUtil.toggleView(cateView, false);
		}
		if (isShowSort) {
			isShowSort = false;
			AnimationUtil.toggleView(sortView, false);
		}
	}
	/**
	 * Updates the category button label, either with the default text or with the title of the
	 * chosen category.
	 */
	private void setCartTxt(String msg) {
		TextView cartTxt = (TextView) findViewById(R.id.TextView_cate);
		cartTxt.setText(msg);
	}
	/**
	 * Updates the sort button label with the default text or with the chosen row's label.
	 */
	private void setSortTxt(String msg) {
		TextView sortTxt = (TextView) findViewById(R.id.TextView_sort);
		sortTxt.setText(msg);
	}
	
}
