/*
 * Lists sellers, each row showing name, rating, remarks, average price, distance and a stack of
 * that seller's products. The stacks built by setProItem are cached per position in mViewMap, so
 * returning to a row reuses the same view, and notifyDataSetChanged clears that cache so new data
 * is rebuilt. A tap on a row opens the seller detail activity, a tap on a product sends its pid to
 * the listener, and the more view toggles a grid backed by a per-row list. Each row shows the more
 * view only when its seller has four or more products.
 */
package com.quaratia.xfsc.app.adapter.integrate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.IProductListBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.DistanceUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.GradeView;
import com.quaratia.xfsc.app.widget.abslistview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IProductListAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getView read it directly, so callers that change it must
     * call notifyDataSetChanged.
     */
    private List<IProductListBean> mData;
    private Context mContext;
    /**
     * Pixel width for product images: screen width minus ScreenUtil.getPixel(30), divided by 6 and
     * then doubled. For 1080 and 90 that gives 990 / 6 = 165, then 330.
     */
    private int w;
    private DisplayImageOptions options;
    private IproductListener onIproductListener;
    /**
     * Maps each row position to its built product stack; a TreeMap keyed by Integer holds at most
     * one stack per position.
     */
    private Map<Integer, View> mViewMap = new TreeMap<Integer, View>();

    /**
     * One flag shared by all rows; it holds the value from the most recent toggle in any row.
     */
    boolean isShowMore;

    public IProductListAdapter(List<IProductListBean> mData, Context mContext) {
        super();
        this.mData = mData;
        this.mContext = mContext;
        this.w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext,30)) / 6 * 2;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clearing the cache after the base call forces every stack to be rebuilt from the new data on
     * its next bind.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mViewMap.clear();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
         // Fetched before the null check; only the text fields below are skipped for a null bean.
         IProductListBean bean = mData.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_adapter_iproductlist_item, null);
            holder.SnameTxt = (TextView) convertView
                    .findViewById(R.id.SnameTxt);
            holder.gradeView = (GradeView) convertView
                    .findViewById(R.id.gradeView);
            holder.ScoreTxt = (TextView) convertView
                    .findViewById(R.id.ScoreTxt);
            holder.RemarksTxt = (TextView) convertView
                    .findViewById(R.id.RemarksTxt);
            holder.AverageTxt = (TextView) convertView
                    .findViewById(R.id.AverageTxt);
            holder.DistanceTxt = (TextView) convertView
                    .findViewById(R.id.DistanceTxt);
            holder.itemView = (LinearLayout) convertView
                    .findViewById(R.id.itemView);

            holder.gridview= (NoScrollGridView) convertView.findViewById(R.id.gridview);
            holder.moreView = convertView
                    .findViewById(R.id.moreView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (bean != null) {
            holder.SnameTxt.setText(bean.getSname());
            holder.gradeView.setSelectCnt(bean.getEvalStar());
            holder.ScoreTxt.setText(bean.getEvalStar() + "分");
            holder.RemarksTxt.setText(bean.getRemarks());
            holder.AverageTxt.setText("人均：￥" + bean.getAverage());
            holder.DistanceTxt.setText(DistanceUtil.getInstance(
                    bean.getLongAlt()).getDistance());
        }

        // Reads mData.get(position) when clicked, so it opens the seller at this position in the
        // current list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent
                        .getISellerDetailActivity(mContext);
                intent.putExtra("SID_KEY", mData.get(position)
                        .getSid());
                mContext.startActivity(intent);
            }
        });

        // Resetting the selection makes setProItem build a collapsed stack of at most three
        // products.
        holder.moreView.setSelected(false);
        View viewItem = null;
        // A stack is built only the first time a position is bound after the cache is cleared.
        if (!mViewMap.containsKey(Integer.valueOf(position))) {
            // 添加对应的数据
            viewItem = this.setProItem(mData.get(position).getPlist(),holder);
            mViewMap.put(position, viewItem);
        }
        viewItem = (View) mViewMap.get(position);
        holder.itemView.removeAllViews();
        // A cached stack can still be attached to another recycled row, and a view may have only
        // one parent, so addView would throw IllegalStateException unless it is detached first.
        ViewGroup vp = (ViewGroup) viewItem.getParent();
        if (vp != null) {
            vp.removeAllViews();
        }
        holder.itemView.addView(viewItem);

        // For example, three products hide the more view and four show it.
        if (mData.get(position).getPlist().size() < 4) {
            holder.moreView.setVisibility(View.GONE);
        } else {
            holder.moreView.setVisibility(View.VISIBLE);
        }

        // A fresh list and grid adapter are made on every bind; the click handler edits this list
        // and then notifies the adapter.
        holder.list_temp= new ArrayList<>();
        holder.mAdapter =new ShopItemAdapter(mContext,holder.list_temp);
        final ViewHolder holder1=holder;
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.itemView.removeAllViews();
                // The click clears the stack, sets the shared flag from this row's toggle, fills
                // list_temp with either all products or the first two, then notifies the grid adapter.
                isShowMore = !holder1.moreView.isSelected();
                holder1.moreView.setSelected(isShowMore);
                holder1.list_temp.clear();
                if(holder1.moreView.isSelected()){
                    holder1.list_temp.addAll(mData.get(position).getPlist());
                }else{
                    for (int i=0;i<mData.get(position).getPlist().size();i++) {
                        if(i<2){
                            holder1.list_temp.add(mData.get(position).getPlist().get(i));
                        }
                    }
                }
                holder1.mAdapter.notifyDataSetChanged();

            }
        });
        // Initial grid content is the first two products, e.g. two of five, or one when the seller
        // has only one.
        holder.list_temp.clear();
        for (int i=0;i<mData.get(position).getPlist().size();i++) {
            if(i<2){
                holder.list_temp.add(mData.get(position).getPlist().get(i));
            }
        }
        holder.gridview.setAdapter(holder.mAdapter);
        return convertView;
    }
    /**
     * Builds a vertical layout with one inflated view per product, each image sized w by w * 100 /
     * 160, e.g. 330 by 206. It includes every product when the more view is selected and otherwise
     * at most the first three.
     */
    public View setProItem(List<IProductListBean.PlistItemBean> ItemData,final ViewHolder holder) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w
                * 100 / 160);

        List<IProductListBean.PlistItemBean> list = new ArrayList<IProductListBean.PlistItemBean>();
        if (holder.moreView.isSelected()) {
            list.addAll(ItemData);
        } else {
            if(ItemData.size()>3){
                list.addAll(ItemData.subList(0, 3));
            }else{
                list.addAll(ItemData);
            }

        }

        for (final IProductListBean.PlistItemBean bean : list) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.view_integrate_pro_item, null);

            ImageView ImgIcon = (ImageView) view.findViewById(R.id.ImgIcon);
            ImgIcon.setLayoutParams(lp);
            ImgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(bean.getImg(), ImgIcon,
                    options);

            TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
            titleTxt.setText(bean.getTitle());

            TextView contentTxt = (TextView) view.findViewById(R.id.contentTxt);
            contentTxt.setText(bean.getContent());

            TextView priceTxt = (TextView) view.findViewById(R.id.priceTxt);
            priceTxt.setText("￥" + bean.getPrice());

            TextView oldPriceTxt = (TextView) view
                    .findViewById(R.id.oldPriceTxt);
            // Replaces the whole paint flag set with the strike-through flag alone.
            oldPriceTxt.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPriceTxt.setText(bean.getOldPrice());

            TextView salesNumTxt = (TextView) view
                    .findViewById(R.id.salesNumTxt);


            layout.addView(view);
            // Sends this product's pid to the listener; if no listener is set, the tap does
            // nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onIproductListener != null) {
                        onIproductListener.onItem(bean.getPid());
                    }

                }
            });
        }
        return layout;
    }

    /**
     * Each row keeps its own grid adapter and backing list alongside the child view references.
     */
    private class ViewHolder {
        TextView SnameTxt;
        GradeView gradeView;
        TextView ScoreTxt;
        TextView RemarksTxt;
        TextView AverageTxt;
        TextView DistanceTxt;
        LinearLayout itemView;
        NoScrollGridView gridview;
        ShopItemAdapter mAdapter;
        List<IProductListBean.PlistItemBean> list_temp;
        View moreView;
    }

    public void setOnIproductListener(IproductListener onIproductListener) {
        this.onIproductListener = onIproductListener;
    }

    /**
     * onItem receives the pid of the tapped product.
     */
    public interface IproductListener {
        void onItem(int id);
    }
}
