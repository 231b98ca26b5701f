/*
 * Lists sellers that have promotions, with a category dropdown, a sort dropdown and a list that
 * loads in pages. initView builds both dropdown panels and all adapters. initDatas then loads the
 * subcategories of the starting category and the top-level categories, and calls firstLoad. Any
 * change of category, subcategory or sort also goes through firstLoad, which resets paging before
 * loadData asks for a page for the current tid, sort and pgnm. deRes then either replaces or
 * appends rows depending on state, turns load-more on or off, and ends the indicator. The panels
 * share isShowCate and isShowSort, and closeAllView keeps at most one panel open.
 */
package com.quaratia.xfsc.app.activity.promotion;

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
import com.quaratia.xfsc.app.adapter.promotion.PromotionListAdapter;
import com.quaratia.xfsc.app.bean.PromotionListSellBean;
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

/**
 * 优惠卷列表
 */
public class PromotionListActivity extends BaseActivity {
    public static final String KEY_TID = "KEY_TID";
    public static final String KEY_TITLE = "KEY_TITLE";
    private CateAdapter mCateAdapter;
    private List<TypeTwoBean> mCateData;
    private SubAdapter mSubAdapter;
    private List<TypeTwoBean> mSuData;
    private SortAdapter mSortAdapter;
    private ListView subListView;
    /**
     * Whether each panel is showing. Every toggle acts on these flags, so they must match what
     * AnimationUtil.toggleView last drew.
     */
    private boolean isShowCate, isShowSort;
    /**
     * Category id sent with the list request. It comes from the intent, then from the chosen top
     * category or subcategory.
     */
    private int tid;
    /**
     * 排序方式
     */
    private String sort = "0";
    private List<PromotionListSellBean> mData;
    private XListView xlistview;
    private PromotionListAdapter mAdapter;
    private int position;
    /**
     * Page index, starting at 0. It is reset by firstLoad and refresh, raised by load-more, and
     * lowered again when a load-more fails.
     */
    private int pgnm;
    /**
     * 0 for a first load, 1 for a refresh and 2 for load-more. deRes appends rows only in state 2.
     */
    private int state;
    private int w;// 屏幕宽度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_list);
        initView();
        initDatas();
    }

    @Override
    protected void initView() {
        w = ScreenUtil.getScreenWidth(mContext);
        // The category panel is a square as wide as the screen, and the sort panel is half as
        // tall. On a 1080 px wide screen that gives 1080×1080 and 1080×540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
        final View cateView = findViewById(R.id.contanierCate);
        findViewById(R.id.CateView).setLayoutParams(params);// 设置高度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w / 2);
        final View sortView = findViewById(R.id.contanierSort);
        findViewById(R.id.SortView).setLayoutParams(lp);// 设置高度
        final View cateBtn = findViewById(R.id.Btn_cate);
        final View sortBtn = findViewById(R.id.Btn_sort);
        cateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击区域外
                isShowCate = false;
                AnimationUtil.toggleView(cateView, isShowCate);
            }
        });
        sortView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击区域外
                isShowSort = false;
                AnimationUtil.toggleView(sortView, isShowSort);
            }
        });

        cateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (position == 6) {
                    loadSuData(10);
                }
                // Opening a panel first closes the other one through closeAllView. The flag is set
                // to true only afterwards, so closeAllView closes only the other panel here.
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

        // 分类
        mCateData = new ArrayList<>();
        ListView CateListView = (ListView) findViewById(R.id.ListView_cate);
        subListView = (ListView) findViewById(R.id.ListView_subcate);
        mCateAdapter = new CateAdapter(mContext, mCateData);
        CateListView.setAdapter(mCateAdapter);
        CateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 skips the subcategory step: it hides the sublist, closes the panels and
                // reloads at once. Any other row shows the sublist and fetches that category's
                // children, and the panel stays open until a child is picked.
                if (position == 0) {
                    tid = mCateData.get(position).getTid();
                    mCateAdapter.setSelectPosition(position);
                    setCartTxt(mCateData.get(position).getTitle());
                    initNav(mCateData.get(position).getTitle());
                    subListView.setVisibility(View.INVISIBLE);
                    // 点击分类项
                    closeAllView(cateView, sortView);
                    firstLoad();
                } else {
                    tid = mCateData.get(position).getTid();
                    mCateAdapter.setSelectPosition(position);
                    setCartTxt(mCateData.get(position).getTitle());
                    initNav(mCateData.get(position).getTitle());
                    subListView.setVisibility(View.VISIBLE);
                    loadSuData(tid);
                }
            }
        });

        // 分类的下级项
        mSuData = new ArrayList<>();
        mSubAdapter = new SubAdapter(mContext, mSuData);
        subListView.setAdapter(mSubAdapter);
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a subcategory sets tid to the child's id, reloads the list and closes
                // only the category panel, which is the only one open.
                mSubAdapter.setSelectPosition(position);
                isShowCate = false;
                // 点击分类项
                tid = mSuData.get(position).getTid();
                firstLoad();
                cateBtn.setSelected(false);
                AnimationUtil.toggleView(cateView, isShowCate);
            }
        });

        // 排序
        mSortAdapter = new SortAdapter(mContext, AppConfig.SORTDATA);
        ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
        sortListView.setAdapter(mSortAdapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each SORTDATA row holds a request key in column 0 and a button label in column
                // 1.
                sort = AppConfig.SORTDATA[position][0];
                setSortTxt(AppConfig.SORTDATA[position][1]);
                mSortAdapter.setSelectPosition(position);
                isShowSort = false;
                firstLoad();
                sortBtn.setSelected(false);
                AnimationUtil.toggleView(sortView, isShowSort);
            }
        });
        xlistview = (XListView) findViewById(R.id.xlistview);
        mData = new ArrayList<>();
        mAdapter = new PromotionListAdapter(mData, mContext);
        xlistview.setAdapter(mAdapter);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Keeps the current rows on screen until the reply arrives; deRes clears them
                // because state is not 2.
                pgnm = 0;
                state = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // state is set before pgnm is raised, so the request for the next page is appended
                // and not swapped in.
                state = 2;
                ++pgnm;
                loadData();
            }
        });

        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the index into mData; negative ids are
                // skipped.
                int which = (int) id;
                if (which >= 0) {
                    Intent intent = AppIntent.getPromotionSellerDetailActivity(mContext);
                    intent.putExtra("SID_KEY", mData.get(which).getSid());
                    startActivity(intent);
                }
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

        tid = getIntent().getIntExtra(KEY_TID, 0);
        // Marks the first category row as selected before any categories have arrived.
        mCateAdapter.setSelectPosition(0);
        subListView.setVisibility(View.INVISIBLE);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // The subcategory and category requests are sent back to back, and their replies may
        // arrive in either order.
        loadSuData(tid);
        loadTypeData();
        setCartTxt("全部");
        setSortTxt("智能排序");
        initNav(title, true, true);
        firstLoad();
    }

    /**
     * Empties the list right away, so rows from the previous filter vanish before page 0 of the
     * new one arrives.
     */
    private void firstLoad() {
        pgnm = 0;
        state = 0;
        xlistview.fisrtRefresh();
        mData.clear();
        mAdapter.notifyDataSetChanged();

        loadData();
    }

    // 加载分类的下级项
    private void loadSuData(int tid) {
        // Replaces the whole sublist with the children of tid; a reply with a code other than 200
        // is ignored without a message.
        AsyncHttpClientUtil.getInstance(mContext).loadPromotionTypeTwo(String.valueOf(tid), 1, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        String items = object.getJSONObject("data").getString("items");
                        Type type = new TypeToken<List<TypeTwoBean>>() {
                        }.getType();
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

    private void loadData() {
        // tid, sort and pgnm are read when the request is built, so they must be set before
        // loadData is called.
        AsyncHttpClientUtil.getInstance(mContext).promotionSellerList(tid, sort, pgnm, new DefaultAsyncCallback(mContext) {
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
                // A failed request still ends the refresh or load-more indicator and shows the
                // empty view when nothing is loaded. A failed load-more steps the page back.
                if (state == 2 && pgnm > 0) {
                    --pgnm;
                }
                onComplete(xlistview, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() == 0);
            }
        });
    }

    /**
     * Reads the data object, turns its items into beans and compares the count with pageSize. With
     * a pageSize of 10, ten items turn load-more on and seven turn it off. A code other than 200
     * shows the server's msg. The finally block ends the indicator and updates the empty view,
     * even when parsing fails.
     */
    private void deRes(String t) {
        try {
            JSONObject object = new JSONObject(t);
            if (object.getInt("code") == 200) {
                JSONObject data = new JSONObject(object.getString("data"));
                int pagesize = data.getInt("pageSize");
                String items = data.getString("items");
                Type type = new TypeToken<List<PromotionListSellBean>>() {
                }.getType();
                List<PromotionListSellBean> temp = new Gson().fromJson(items, type);

                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();
                if (temp.size() >= pagesize) {
                    xlistview.setPullLoadEnable(true);
                } else {
                    xlistview.setPullLoadEnable(false);
                }
            } else {
                Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            onComplete(xlistview, state);
            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() != 0 ? false : true);
        }
    }

    private void loadTypeData() {
        // Sends null as the id to get the top-level categories and replaces mCateData with them.
        // Unlike loadSuData, a code other than 200 shows msg.
        AsyncHttpClientUtil.getInstance(mContext).loadPromotionTypeTwo(null, 1, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        JSONObject data = new JSONObject(object.getString("data"));
                        String items = data.getString("items");
                        Type type = new TypeToken<List<TypeTwoBean>>() {
                        }.getType();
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
     * Closes whichever panel is open and sets its flag to false; does nothing when neither panel
     * is open.
     */
    private void closeAllView(View cateView, View sortView) {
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
