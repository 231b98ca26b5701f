/*
 * Shows a paged grid of score products that can be filtered by a category and sub-category and
 * ordered by a chosen sort, using two drop-down panels above the grid. initView must run first: it
 * builds the adapters, lists and panel listeners. initDatas then reads the starting category from
 * the intent, fetches both category levels and triggers the first product load. Every product
 * request goes through firstLoad or the grid's refresh and load-more callbacks into loadData, and
 * deRes merges the reply into mData. The shared fields tid, sort, isAll, pgnm and state decide
 * what each request asks for and how its result is merged.
 */
package com.quaratia.xfsc.app.activity.score;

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
import com.quaratia.xfsc.app.adapter.integrate.SortAdapter;
import com.quaratia.xfsc.app.adapter.integrate.SubAdapter;
import com.quaratia.xfsc.app.adapter.score.ScoreProductListAdapter;
import com.quaratia.xfsc.app.bean.ScoreProductListBean;
import com.quaratia.xfsc.app.bean.TypeTwoBean;
import com.quaratia.xfsc.app.constants.AppConfig;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.xlistview.XGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreProductListActivity extends BaseActivity {
    /**
     * Intent extra key for the starting category id; initDatas falls back to 0 when the extra is
     * absent.
     */
    public static final String KEY_TID = "KEY_TID";

    /**
     * Category id sent with every product and sub-category request. It is set from the intent,
     * from a top-level category click or from a sub-category click.
     */
    private int tid;
    private List<ScoreProductListBean> mData;
    private List<TypeTwoBean> mCateData;
    private List<TypeTwoBean> mSuData;

    /**
     * Open flags for the category panel and the sort panel. Opening either panel first calls
     * closeAllView, so at most one of them is flagged open at a time.
     */
    private boolean isShowCate;
    private boolean isShowSort;
    private ScoreProductListAdapter mAdapter;

    private CateAdapter mCateAdapter;
    private SubAdapter mSubAdapter;
    private SortAdapter mSortAdapter;

    /**
     * Zero-based page index sent to loadScoreProduct. Load more increments it, and a failed or
     * rejected load-more decrements it again so the next attempt asks for the same page.
     */
    private int pgnm;
    /**
     * 0 means first load, 1 pull-to-refresh and 2 load-more. Only 2 appends results and rolls pgnm
     * back on failure; the value is also handed to onComplete.
     */
    private int state; // 当前加载的模式
    private String sort = "0";// 排序方式
    /**
     * Set to "1" when the first sub-category row is chosen and to "0" for any other sub-category
     * row.
     */
    private String isAll = "0";// 是否全部分类
    private XGridView xlistview;
    private LoadingDialog mDialog;
    private int screenWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_product_list);
        initView();
        initDatas();
    }

    @Override
    protected void initView() {

        mDialog=new LoadingDialog(mContext);
        mDialog.show();
        screenWidth = ScreenUtil.getScreenWidth(mContext);
        // The category panel is made square at screen width, and the sort panel below gets half
        // that height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,screenWidth);
        final View cateView = findViewById(R.id.contanierCate);
        final View parentview =findViewById(R.id.CateView);
        parentview.setLayoutParams(params);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth,screenWidth/2);
        final View sortView = findViewById(R.id.contanierSort);
        findViewById(R.id.SortView).setLayoutParams(lp);
        final View cateBtn = findViewById(R.id.Btn_cate);
        final View sortBtn = findViewById(R.id.Btn_sort);
        //事件拦截
        cateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the panel's backdrop closes it. The flag is cleared first so toggleView
                // receives false.
                isShowCate=false;
                AnimationUtil.toggleView(cateView, isShowCate);
            }
        });
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowSort=false;
                AnimationUtil.toggleView(sortView, isShowSort);
            }
        });
        //按钮点击
        cateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the panel is open, this click only closes it. Otherwise closeAllView runs
                // before isShowCate becomes true, so it can only close the sort panel and not the
                // panel about to open.
                if(isShowCate){
                    cateBtn.setSelected(false);
                    isShowCate=false;
                }else{
                    sortBtn.setSelected(false);
                    cateBtn.setSelected(true);
                    closeAllView(cateView,sortView);
                    isShowCate=true;
                }
                AnimationUtil.toggleView(cateView, isShowCate);
            }
        });
        sortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowSort){
                    sortBtn.setSelected(false);
                    isShowSort=false;
                }else{
                    cateBtn.setSelected(false);
                    sortBtn.setSelected(true);
                    closeAllView(cateView,sortView);
                    isShowSort=true;
                }
                AnimationUtil.toggleView(sortView, isShowSort);
            }
        });
        //初始化分类数据
        mCateData = new ArrayList<TypeTwoBean>();
        ListView CateListView = (ListView) findViewById(R.id.ListView_cate);
        final ListView subListView = (ListView) findViewById(R.id.ListView_subcate);
        mCateAdapter = new CateAdapter(mContext, mCateData);
        CateListView.setAdapter(mCateAdapter);
        CateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 acts as a final choice: it hides the sub-category list, closes the panels
                // and reloads products at once. Any other row only fetches its sub-categories and
                // leaves the panel open, so picking a row whose tid is 15 calls loadSuData(15) and
                // reloads no products yet.
                if (position == 0) {
                    tid= mCateData.get(position).getTid();
                    mCateAdapter.setSelectPosition(position);
                    setCartTxt(mCateData.get(position).getTitle());
                    subListView.setVisibility(View.INVISIBLE);
                    closeAllView(cateView, sortView);
                    firstLoad();
                } else {
                    tid = mCateData.get(position).getTid();
                    mCateAdapter.setSelectPosition(position);
                    setCartTxt(mCateData.get(position).getTitle());
                    subListView.setVisibility(View.VISIBLE);
                    loadSuData(tid);
                }
            }
        });
        //初始化二级分类数据
        mSuData = new ArrayList<TypeTwoBean>();
        mSubAdapter = new SubAdapter(mContext, mSuData);
        subListView.setAdapter(mSubAdapter);
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a sub-category narrows tid to that entry, reloads from page 0, clears
                // the category button and closes the panel.
                mSubAdapter.setSelectPosition(position);
                isShowCate = false;
                tid = mSuData.get(position).getTid();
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
        //初始化排序数据
        mSortAdapter = new SortAdapter(mContext, AppConfig.SORTDATAS);
        ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
        sortListView.setAdapter(mSortAdapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each SORTDATAS row holds the code sent to the server in column 0 and the label
                // shown on the sort button in column 1.
                sort = AppConfig.SORTDATAS[position][0];
                setSortTxt(AppConfig.SORTDATAS[position][1]);
                mSortAdapter.setSelectPosition(position);
                isShowSort = false;
                firstLoad();
                sortBtn.setSelected(false);
                AnimationUtil.toggleView(sortView, isShowSort);
            }
        });
        //获取XListview
        xlistview = (XGridView) findViewById(R.id.xlistview);
        //把HeadView添加到滚动视图
        LinearLayout layout_gridhead= (LinearLayout) findViewById(R.id.layout_gridhead);
        // The grid's header view is placed in layout_gridhead instead of inside the grid.
        layout_gridhead.addView(xlistview.getHeadView());
        //初始化数据集
        mData = new ArrayList<ScoreProductListBean>();
        //初始化适配器
        mAdapter = new ScoreProductListAdapter(mData, mContext);
        xlistview.setAdapter(mAdapter);
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXGridViewListener(new XGridView.XGridViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 0 with state 1, so deRes replaces the list rather than
                // appending to it.
                pgnm = 0;
                state = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Load more asks for the next page with state 2; deRes appends that page, and a
                // failure undoes the increment.
                state = 2;
                pgnm++;
                loadData();
            }
        });
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("-----------------"+position);
                Intent intent = AppIntent.getScoreProductDetailActivity(mContext);
                // The clicked position indexes mData directly, and its pid is sent to the detail
                // screen as the PID_KEY extra.
                intent.putExtra("PID_KEY", mData.get(position).getPid());
                startActivity(intent);
            }
        });
        //设置购物车
        View rightBtn = findViewById(R.id.nav_right);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AppIntent.getCartActivity(mContext));
            }
        });
    }

    @Override
    protected void initDatas() {
        // tid must be read before loadSuData and firstLoad, because both send it to the server.
        tid = getIntent().getIntExtra(KEY_TID, 0);
        loadSuData(tid);
        loadTypeData();
        setCartTxt("全部");
        setSortTxt("智能排序");
        initNav("积分商城",true,true);
        firstLoad();
    }
    /**
     * Resets to page 0 with state 0 and empties the grid before the request, so the old results
     * are gone while the new page loads.
     */
    private void firstLoad(){
        pgnm = 0;
        state = 0;
        xlistview.fisrtRefresh();
        mData.clear();
        mAdapter.notifyDataSetChanged();
        loadData();
    }
    /**
     * 根据ID加载二级分类
     *
     * @param tid
     */
    private void loadSuData(int tid) {
        // Parses data.items into TypeTwoBean objects and swaps them into mSuData in place. The
        // adapter holds that same list, so notifyDataSetChanged is enough to show them. A non-200
        // code leaves the list unchanged without any message.
        AsyncHttpClientUtil.getInstance(mContext).loadScoreTypeTwo(String.valueOf(tid), 1, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 200) {
                        String items = object.getJSONObject("data").getString("items");
                        Type typeOfT = new TypeToken<List<TypeTwoBean>>() {
                        }.getType();
                        List<TypeTwoBean> temp = new Gson().fromJson(items, typeOfT);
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
        // mDialog is handed to the callback here. The overridden sendStartMessage blocks its
        // calling thread for one second after the base call.
        AsyncHttpClientUtil.getInstance(mContext).loadScoreProduct(tid, sort, pgnm,isAll, new DefaultAsyncCallback(mContext, mDialog) {

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                //加载一秒钟
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                deRes(result);
            }

            @Override
            public void onFail(int code, String msg) {
                // On a failed load-more the page index steps back, for example from 3 to 2. The
                // grid's pending state is then finished, and the empty view reflects whether mData
                // has any items.
                if (state == 2) {
                    pgnm--;
                }
                onComplete(xlistview, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
            }
        });
    }

    private void deRes(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getInt("code") == 200) {
                // The data field is read as a string and parsed again as its own JSON object
                // before pageSize and items are taken from it.
                JSONObject data = new JSONObject(object.getString("data"));
                int pagesize = data.getInt("pageSize");
                String items = data.getString("items");
                Type typeOfT = new TypeToken<List<ScoreProductListBean>>() {
                }.getType();
                List<ScoreProductListBean> temp = new Gson().fromJson(items, typeOfT);
                // Only load-more keeps the existing items. First load and refresh replace them.
                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();
                // Load-more stays enabled only when a full page came back. With a pageSize of 10,
                // a reply of 10 items keeps it on and a reply of 7 turns it off.
                if (temp.size() >= pagesize) {
                    xlistview.setPullLoadEnable(true);
                } else {
                    xlistview.setPullLoadEnable(false);
                }
            } else {
                // A non-200 reply is treated like a failure: a load-more page index is rolled back
                // and the server's msg is shown as a toast.
                if (state == 2) {
                    pgnm--;
                }
                Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            onComplete(xlistview, state);
            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
        }
    }
    /**
     * 加载一级分类的数据
     */
    private void loadTypeData() {
        // Loads the top-level categories. It parses the reply the same way as loadSuData and
        // refills mCateData in place, but shows the server's msg as a toast when the code is not
        // 200.
        AsyncHttpClientUtil.getInstance(mContext).loadScoreTypeOne(1,new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 200) {
                        String items =  new JSONObject(object.getString("data")).getString("items");
                        Type typeOfT = new TypeToken<List<TypeTwoBean>>() {
                        }.getType();
                        List<TypeTwoBean> temp = new Gson().fromJson(items, typeOfT);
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
     * Only panels flagged as open are cleared and handed to toggleView, so a panel that is already
     * closed is not toggled again.
     */
    private void closeAllView(View cateView, View sortView) {
        if(isShowCate){
            isShowCate=false;
            AnimationUtil.toggleView(cateView, isShowCate);
        }
        if(isShowSort){
            isShowSort=false;
            AnimationUtil.toggleView(sortView, isShowSort);
        }
    }

    /**
     * Looks up the category label view on each call and sets its text. setSortTxt does the same
     * for the sort label.
     */
    private void setCartTxt(String msg) {
        TextView cartTxt = (TextView) findViewById(R.id.TextView_cate);
        cartTxt.setText(msg);
    }

    private void setSortTxt(String msg) {
        TextView sortTxt = (TextView) findViewById(R.id.TextView_sort);
        sortTxt.setText(msg);
    }
}
