/*
 * Builds the whole home page as a single list row: a banner carousel, a category grid, a static ad
 * list, a score product grid, a market grid, a hot-sell grid, a scrolling message line and a shop
 * image. The constructor creates the child adapters over lists that this class owns. getView
 * inflates a fresh row on each call and attaches those adapters. The update methods refill the
 * lists in place and notify the child adapters, so the grids change without rebuilding the row.
 * The carousel, the message line and the shop image are updated directly when the row exists;
 * otherwise getView uses the stored data. setOnHomeAdapterLisener needs to be called before the
 * row is built, because getView calls onCate and onStaticAd on that listener.
 */
package com.quaratia.xfsc.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.integrate.LoveMarketActivity;
import com.quaratia.xfsc.app.adapter.integrate.LoveMarketHomeAdapter;
import com.quaratia.xfsc.app.adapter.score.ScoreProductHomeAdapter;
import com.quaratia.xfsc.app.bean.AdBean;
import com.quaratia.xfsc.app.bean.CateBean;
import com.quaratia.xfsc.app.bean.HotSellBean;
import com.quaratia.xfsc.app.bean.LoveMarketBean;
import com.quaratia.xfsc.app.bean.MsgBean;
import com.quaratia.xfsc.app.bean.ScoreProductListBean;
import com.quaratia.xfsc.app.bean.StaticAdBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.VerticalTextview;
import com.quaratia.xfsc.app.widget.abslistview.NoScrollGridView;
import com.quaratia.xfsc.app.widget.abslistview.NoScrollListView;
import com.quaratia.xfsc.app.widget.imgrollview.ImgRollView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class HomeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * mAdData and mImgRollData hold one entry per banner at the same index, so a carousel click
     * position maps straight to its AdBean.
     */
    private List<AdBean> mAdData;
    private List<String> mImgRollData;
    private List<CateBean> mCateData;
    private List<StaticAdBean> mStaticAdData;
    private List<ScoreProductListBean> mScoreGridData;
    private List<LoveMarketBean> marketGridData;

    /**
     * These adapters wrap the lists above by reference, which is why every update clears and
     * refills the lists instead of replacing them.
     */
    private CateAdapter mCateAdapter;
    private ScoreProductHomeAdapter mScoreGridAdapter;
    private LoveMarketHomeAdapter marketGridAdapter;
    private StaticAdAdapter mStaticAdAdapter;

    private List<HotSellBean> mHotSellData;//热销
    private GridviewShopAdapter mGridviewShopAdapter;

    private HomeAdapterLisener onHomeAdapterLisener;

    /**
     * Together with textMsg and img_home_shop, this refers to the row most recently built by
     * getView and is null before the first call.
     */
    private ImgRollView imgRollView;


    private VerticalTextview textMsg;//消息广告
    private List<MsgBean> mMsgData;
    private ImageView img_home_shop;//积分商城
    private String mShopImg;

    public HomeAdapter(Context mContext) {
        this.mContext = mContext;
        mAdData = new ArrayList<>();
        mImgRollData = new ArrayList<>();
        mCateData = new ArrayList<>();
        mStaticAdData = new ArrayList<>();
        mScoreGridData = new ArrayList<>();
        marketGridData = new ArrayList<>();
        mHotSellData = new ArrayList<>();
        mMsgData = new ArrayList<>();
        mCateAdapter = new CateAdapter(mContext, mCateData);
        mStaticAdAdapter = new StaticAdAdapter(mStaticAdData, mContext, 0);
        marketGridAdapter = new LoveMarketHomeAdapter(marketGridData, mContext);
        mScoreGridAdapter = new ScoreProductHomeAdapter(mScoreGridData, mContext);
        mGridviewShopAdapter = new GridviewShopAdapter(mContext, mHotSellData);

    }

    @Override
    public int getCount() {
        // The whole page is one row, so getItem and getItemId return placeholders.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused; every call inflates a new row and repoints the view fields at
        // it.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_home_item, null);

        imgRollView = (ImgRollView) itemView.findViewById(R.id.imgRollView);

        NoScrollGridView cateGridView = (NoScrollGridView) itemView.findViewById(R.id.cateGridView);
        NoScrollListView imageListView = (NoScrollListView) itemView.findViewById(R.id.imageListView);
        NoScrollGridView scoreGridview = (NoScrollGridView) itemView.findViewById(R.id.scoreGridview);
        NoScrollGridView marketGridview = (NoScrollGridView) itemView.findViewById(R.id.marketGridview);
        NoScrollGridView shopGridview = (NoScrollGridView) itemView.findViewById(R.id.shopGridview);
        textMsg = (VerticalTextview) itemView.findViewById(R.id.textMsg);//消息广告
        img_home_shop = (ImageView) itemView.findViewById(R.id.img_home_shop);


        // The shop image height is 27/79 of the screen width; on a 1080-pixel screen that is 29160
        // / 79 = 369 pixels after integer division.
        LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(mContext) * 27 / 79);
        img_home_shop.setLayoutParams(img_lp);
        // Shows the shop image and messages that came in before this row was built.
        ImageLoader.getInstance().displayImage(mShopImg, img_home_shop);
        textMsg.setTextList(mMsgData);
        textMsg.setTextStillTime();

        // The carousel is half the screen width tall, for example 540 pixels on a 1080-pixel
        // screen.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(mContext) / 2);
        imgRollView.setLayoutParams(lp);
        imgRollView.updateData(mImgRollData);

        cateGridView.setAdapter(mCateAdapter);

        imageListView.setAdapter(mStaticAdAdapter);
        marketGridview.setAdapter(marketGridAdapter);
        scoreGridview.setAdapter(mScoreGridAdapter);
        shopGridview.setAdapter(mGridviewShopAdapter);
        shopGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = AppIntent.getIProductDetailActivity(mContext);
                // position indexes mHotSellData directly, because the shop grid's adapter wraps
                // that same list.
                intent.putExtra("PID_KEY", mHotSellData.get(position).getPid());
                mContext.startActivity(intent);
            }
        });
        imgRollView.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
            @Override
            public void onItemClick(int position) {
                // The position is looked up in mAdData, which update keeps in step with the image
                // list the carousel shows.
                onHomeAdapterLisener.onImgRoll(mAdData.get(position));
            }
        });
        // The category and static ad listeners are fetched again from the home listener on each
        // getView.
        mCateAdapter.setOnCateListener(onHomeAdapterLisener.onCate());
        mStaticAdAdapter.setOnStaticAdListener(onHomeAdapterLisener.onStaticAd());
        textMsg.setAnimTime(500L);
        textMsg.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Message clicks are dropped while no home listener is set.
                if (onHomeAdapterLisener != null) {
                    onHomeAdapterLisener.onMsg(mMsgData.get(position).getUrl());
                }
            }
        });
        scoreGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = AppIntent.getScoreProductDetailActivity(mContext);
                intent.putExtra("PID_KEY", mScoreGridData.get(position).getPid());
                mContext.startActivity(intent);
            }
        });
        marketGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the market screen with the clicked item's sid and name as the sid and
                // title extras.
                Intent intent = new Intent(mContext, LoveMarketActivity.class);
                intent.putExtra("sid", marketGridData.get(position).getSid());
                intent.putExtra("title", marketGridData.get(position).getSname());
                mContext.startActivity(intent);
            }
        });

        img_home_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(AppIntent.getScoreProductListActivity(mContext));
            }
        });
        return itemView;
    }

    /**
     * Replaces the banners, keeping the beans and their image urls in the same order; three ads
     * give three urls at indexes 0 to 2.
     */
    public void updateImgRoll(List<AdBean> mData) {
        mAdData.clear();
        mImgRollData.clear();

        mAdData.addAll(mData);
        for (AdBean adBean : mData) {
            mImgRollData.add(adBean.getImg());
        }
        // Before the first getView there is no carousel yet, and getView later passes it
        // mImgRollData.
        if (imgRollView != null) {
            imgRollView.updateData(mImgRollData);
        }
    }

    public void updateCate(List<CateBean> mData) {
        mCateData.clear();
        mCateData.addAll(mData);
        mCateAdapter.notifyDataSetChanged();
    }

    public void updateStaticAd(List<StaticAdBean> mData) {
        // An empty list leaves the static ads and the shop image as they were; otherwise only type
        // 4 entries form the new ad list, so types [4, 2, 4] give two ads and one shop image.
        if (mData.size() > 0) {
            mStaticAdData.clear();
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getType() == 4) {
                    mStaticAdData.add(mData.get(i));
                }
            }
            mStaticAdAdapter.notifyDataSetChanged();
            for (int i = 0; i < mData.size(); i++) {
                // Type 2 entries load into the shop image. If there are several, each call
                // replaces the last, so the final one is shown. A failure is printed and does not
                // undo the list update above. Before the row is built, getView shows it.
                if (mData.get(i).getType() == 2) {
                    mShopImg = mData.get(i).getUrl();
                    if (img_home_shop != null) try {
                        ImageLoader.getInstance().displayImage(mData.get(i).getUrl(), img_home_shop);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }

    }

    public void updateScoreShop(List<ScoreProductListBean> mData) {
        mScoreGridData.clear();
        mScoreGridData.addAll(mData);
        mScoreGridAdapter.notifyDataSetChanged();
    }

    public void updateMarketShop(List<LoveMarketBean> mData) {
        marketGridData.clear();
        marketGridData.addAll(mData);
        marketGridAdapter.notifyDataSetChanged();
    }

    //热销
    public void updateHotSell(List<HotSellBean> mData) {
        mHotSellData.clear();
        mHotSellData.addAll(mData);
        mGridviewShopAdapter.notifyDataSetChanged();

    }

    //    公告
    public void updateMsgData(List<MsgBean> mList) {
        // Stored so that a row built later can show these messages from getView.
        mMsgData.clear();
        mMsgData.addAll(mList);
        // textMsg comes from getView, so it is only set after the row has been built; getView
        // shows what came before.
        if (textMsg == null) {
            return;
        }
        textMsg.setTextList(mList);//需要滚动显示的消息列表
        textMsg.setTextStillTime();//设置停留时长间隔
    }

    public void setOnHomeAdapterLisener(HomeAdapterLisener onHomeAdapterLisener) {
        this.onHomeAdapterLisener = onHomeAdapterLisener;
    }

    /**
     * Callbacks from the home page to its host: banner clicks, message urls, and the category and
     * static ad listeners that getView installs on the child adapters.
     */
    public interface HomeAdapterLisener {

        void onImgRoll(AdBean bean);

        CateAdapter.CateListener onCate();

        StaticAdAdapter.StaticAdListener onStaticGrid();

        StaticAdAdapter.StaticAdListener onStaticAd();

        void onMsg(String url);
    }

}
