/*
 * Shows a product grid for one menu id and lets the user narrow it by category or subcategory and
 * reorder it, using two panels that drop down from header buttons. initDatas reads the menu id,
 * menu position and title from the launching intent, fetches that menu's category list into
 * mCateData, and then loads the first page. Each new category, subcategory or sort choice sets
 * tid2 or sort and calls firstLoad, which returns to page 0 so the grid is replaced.
 * Pull-to-refresh and load-more go through loadData with state 1 (replace) or 2 (append).
 * mRequestSeq tags each product request so that only the newest reply changes the grid.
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
import com.quaratia.xfsc.app.adapter.integrate.CateAdapter;
import com.quaratia.xfsc.app.adapter.integrate.LoveMarketAdapter;
import com.quaratia.xfsc.app.adapter.integrate.SortAdapter;
import com.quaratia.xfsc.app.adapter.integrate.SubAdapter;
import com.quaratia.xfsc.app.bean.LoveMarketBean;
import com.quaratia.xfsc.app.bean.TypeTwoBean;
import com.quaratia.xfsc.app.constants.AppConfig;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.xlistview.XGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Description 商品列表页面
 *
 */
public class IProductListActivity extends BaseActivity {
	/**
	 * tid comes from the intent and is sent with every product request; position is the menu index
	 * from the intent, and a value of 6 turns on the extra category handling below.
	 */
	private int tid,position;	//菜单ID
	public static final String KEY_TID = "KEY_TID";
	public static final String KEY_POSITION = "KEY_POSITION";
	public static final String KEY_TWO_POSITION = "KEY_TWO_POSITION";
	public static final String KEY_TITLE = "KEY_TITLE"; //title

	/**
	 * Open/closed flags for the two panels; the header buttons call closeAllView before opening a
	 * panel, so those buttons never leave both open.
	 */
	private boolean isShowCate,isShowSort;
	private CateAdapter mCateAdapter;
	private SubAdapter mSubAdapter;
	private SortAdapter mSortAdapter;
	
	private List<TypeTwoBean> mSuData;
	private List<TypeTwoBean> mCateData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_order_iproductlist);
		initView();
		initDatas();
	}
	@Override
	protected void initView() {
		// The category panel is a square one screen wide and the sort panel is half as tall, e.g.
		// 1080 px gives 1080x1080 and 1080x540.
		w = ScreenUtil.getScreenWidth(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,w);
		final View cateView = findViewById(R.id.contanierCate);
		findViewById(R.id.CateView).setLayoutParams(params);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,w/2);
		final View sortView = findViewById(R.id.contanierSort);
		findViewById(R.id.SortView).setLayoutParams(lp);
		
		final View cateBtn = findViewById(R.id.Btn_cate);
		final View sortBtn = findViewById(R.id.Btn_sort);
		 
		 //点击事件监听器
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
		
		cateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For menu position 6, every tap reloads the category list with id 10, and the
				// reply replaces mCateData.
				if(position == 6){
					loadSuData(10);
				}
				// If this panel is open it closes; otherwise the other button is deselected and
				// any open panel is closed before this one opens, and only then is the animation
				// run with the new flag.
				if(isShowCate){
					cateBtn.setSelected(false);
					isShowCate = false;
				}else{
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
				if(isShowSort){
					sortBtn.setSelected(false);
					isShowSort = false;
				}else{
					cateBtn.setSelected(false);
					sortBtn.setSelected(true);
					closeAllView(cateView, sortView);
					isShowSort = true;
				}
				AnimationUtil.toggleView(sortView, isShowSort);
			}
		});
		
		//////////////////////////////////////////   cateView
		mCateData = new ArrayList<TypeTwoBean>();
		ListView CateListView = (ListView) findViewById(R.id.ListView_cate);
		final ListView subListView = (ListView) findViewById(R.id.ListView_subcate);
		mCateAdapter = new CateAdapter(mContext, mCateData);
		CateListView.setAdapter(mCateAdapter);
		CateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position parameter shadows the field here. Picking a top-level category puts
				// its tid into tid2, shows its title in the button label and nav bar, hides the
				// subcategory list, closes the panels and reloads from page 0.
				tid2 = mCateData.get(position).getTid();
				mCateAdapter.setSelectPosition(position);
				setCartTxt(mCateData.get(position).getTitle());
				initNav(mCateData.get(position).getTitle(), true, true);
				subListView.setVisibility(View.INVISIBLE);
				closeAllView(cateView, sortView);
				firstLoad();
				System.out.println("----------"+tid2);
			}
		});
		////////////////////////////子菜单  cateView
		mSuData = new ArrayList<TypeTwoBean>();
		mSubAdapter = new SubAdapter(mContext, mSuData);
		subListView.setAdapter(mSubAdapter);
		subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A subcategory also sets tid2, but it closes only the category panel directly
				// before reloading.
				mSubAdapter.setSelectPosition(position);
				isShowCate = false;
				tid2 = mSuData.get(position).getTid();
				firstLoad();
				cateBtn.setSelected(false);
				AnimationUtil.toggleView(cateView, isShowCate);
			}
		});

		/////////////////////////////////  SortView
		mSortAdapter = new SortAdapter(mContext, AppConfig.SORTDATAS);
		final ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
		sortListView.setAdapter(mSortAdapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each SORTDATAS row is used as {sort code, label}: the code goes into the request
				// and the label into the sort button.
				sort = AppConfig.SORTDATAS[position][0];
				setSortTxt(AppConfig.SORTDATAS[position][1]);
				mSortAdapter.setSelectPosition(position);
				
				isShowSort = false;
				firstLoad();
				sortBtn.setSelected(false);
				AnimationUtil.toggleView(sortView, isShowSort);
			}
		});
		
		 ///////////////////////////////////// 【loveMarket】
		xlistview = (XGridView) findViewById(R.id.xlistview);
		LinearLayout layout_gridhead = (LinearLayout)findViewById(R.id.layout_gridhead);
		// The grid's head view is placed into layout_gridhead, outside the grid.
		layout_gridhead.addView(xlistview.getHeadView());
		mData = new ArrayList<LoveMarketBean>();
		mAdapter = new LoveMarketAdapter(mData, mContext);
		xlistview.setAdapter(mAdapter);
		xlistview.setXGridViewListener(new XGridView.XGridViewListener(){
			@Override
			public void onRefresh() {
				// Refresh matches firstLoad; load-more advances pgnm and sets state 2, so deRes
				// appends, and onFail steps pgnm back if that page fails.
				pgnm = 0;
				state = 1;
				loadData();
			}
			@Override
			public void onLoadMore() {
				state = 2;
				pgnm ++;
				loadData();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long arg3) {
				System.out.println("-----------------"+position);
				Intent intent = AppIntent.getIProductDetailActivity(mContext);
				// getPid is a string that is parsed to int here; a non-numeric value throws
				// NumberFormatException.
				intent.putExtra("PID_KEY",Integer.parseInt(mData.get(position).getPid()));
				startActivity(intent);
			}
		});
		//搜索按钮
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
		// Without the extra, position is -1, and that is still passed to the adapter as the
		// selection.
		position = getIntent().getIntExtra(KEY_POSITION, -1);
		mCateAdapter.setSelectPosition(position);

		if(position == 6 ){
			positionTwo = getIntent().getIntExtra(KEY_TWO_POSITION, 0);
			mSubAdapter.setSelectPosition(positionTwo);
		}
		tid = getIntent().getIntExtra(KEY_TID, 0);
		String title = getIntent().getStringExtra(KEY_TITLE);
		// The category request and the product request from firstLoad are both sent here, one
		// after the other, without waiting for each other.
		loadSuData(tid);
		
		setCartTxt("全部");
		setSortTxt("默认排序");
		initNav(title, true, true);
		
		firstLoad();
	}
	
	private void firstLoad(){
		pgnm = 0;
		state = 1;
		loadData();
	}
	
	private int positionTwo;
	/**
	 * Parses data.columnList into TypeTwoBean items and replaces mCateData. A reply whose code is
	 * not 200 leaves the list as it was, and JSON errors are only printed.
	 */
	private void loadSuData(int tid){
		AsyncHttpClientUtil.getInstance(mContext).loadTypeBase(String.valueOf(tid),new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if(object.getInt("code") == 200) {
						JSONObject o1 = new JSONObject(object.getString("data"));
						String items = o1.getString("columnList");
						Type listType = new TypeToken<List<TypeTwoBean>>() {}.getType();
						List<TypeTwoBean> temp = new Gson().fromJson(items, listType);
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
	
	/**
	 * state: 1 replaces the grid, 2 appends to it. tid2 is the chosen category or subcategory id,
	 * and mRequestSeq counts product requests.
	 */
	private int pgnm = 0, state, tid2,w, mRequestSeq;
	private String sort = "0";
	private LoveMarketAdapter mAdapter;
	private XGridView xlistview;
	private List<LoveMarketBean> mData;
	private void loadData() {
		// Each call takes a new number. If two sort changes send requests 3 and 4 and reply 3
		// arrives last, its seq no longer matches, so it is dropped.
		final int seq = ++mRequestSeq;
		AsyncHttpClientUtil.getInstance(mContext).BuyProductList(tid,tid2, sort, pgnm, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				if(seq != mRequestSeq){
					return;
				}
				deRes(s);
			}
			
			@Override
			public void onFail(int code, String s) {
				if(seq != mRequestSeq){
					return;
				}
				// A failed load-more gives the page back, e.g. pgnm goes 2 to 3, the request
				// fails, and pgnm returns to 2, so the next pull asks for page 3 again.
				if(state == 2){
					pgnm --;
				}
				onComplete(xlistview, state);
				// With no items, the empty view shows and the grid is hidden.
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size()==0);
				xlistview.setVisibility(mData.size()==0 ? View.GONE : View.VISIBLE);
			}
		});
	}
	
	private void deRes(String t) {
		try {
			JSONObject object = new JSONObject(t);
			if(object.getInt("code") == 200) {
				JSONObject o1 = new JSONObject(object.getString("data"));
				int pagesize = o1.getInt("pageSize");
				String items = o1.getString("items");
				Type listType = new TypeToken<List<LoveMarketBean>>() {}.getType();
				List<LoveMarketBean> temp = new Gson().fromJson(items, listType);
				if(state != 2){//status 2为加载更多数据
					mData.clear();
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				// A full page, e.g. 20 items when pageSize is 20, enables load-more; a short page
				// such as 7 disables it.
				if(temp.size() >= pagesize){
					xlistview.setPullLoadEnable(true);
				}else{
					xlistview.setPullLoadEnable(false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			onComplete(xlistview, state);
			System.out.println("-------------"+mData.size());
			AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size()==0);
			xlistview.setVisibility(mData.size()==0 ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Does the same as loadSuData but without a menu id, and shows the server's msg in a toast
	 * when the code is not 200.
	 */
	private void loadTypeData(){

		AsyncHttpClientUtil.getInstance(mContext).loadCates(new DefaultAsyncCallback(mContext)
		{
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
			JSONObject object = new JSONObject(s);
			if(object.getInt("code") == 200) {
				JSONObject o1 = new JSONObject(object.getString("data"));
				String items = o1.getString("columnList");
				Type listType = new TypeToken<List<TypeTwoBean>>() {}.getType();

				List<TypeTwoBean> temp = new Gson().fromJson(items, listType);
				mCateData.clear();
				mCateData.addAll(temp);
				mCateAdapter.notifyDataSetChanged();
			}else{
				Toast.makeText(mContext,object.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
			}
		});
	}

	/**
	 * Only panels that are open are animated closed, and their flags are cleared so the next
	 * toggle starts from closed.
	 */
	private void closeAllView(View cateView,View sortView){
		if(isShowCate){
			isShowCate = false;
			AnimationUtil.toggleView(cateView, false);
		}
		if(isShowSort){
			isShowSort = false;
			AnimationUtil.toggleView(sortView, false);
		}
	}
	private void setCartTxt(String msg){
		TextView cartTxt = (TextView) findViewById(R.id.TextView_cate);
		cartTxt.setText(msg);
	}
	private void setSortTxt(String msg){
		TextView sortTxt = (TextView) findViewById(R.id.TextView_sort);
		sortTxt.setText(msg);
	}
}
