/*
 * Lists shops with name, star grade, score, remarks, average spend and distance, and under each
 * shop a stack of promotion rows. The stack collapses to three entries and expands when the more
 * control is tapped. Row widgets are bound through a ViewHolder kept in the row's tag. Each
 * position's promotion stack is built by setProItem and kept in mViewMap, so its expanded state
 * survives scrolling; notifyDataSetChanged empties this cache, and getView moves a cached stack
 * into whichever row view currently shows that position.
 */
package com.quaratia.xfsc.app.adapter.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.PromotionListSellBean;
import com.quaratia.xfsc.app.bean.PromotionListSellBean.PromotionListItemBean;
import com.quaratia.xfsc.app.util.DistanceUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.GradeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PromotionListAdapter extends BaseAdapter {
    private List<PromotionListSellBean> mData;
    private Context mContext;

    /**
     * Holds the promotion stack for each list position, keyed by position. An entry is replaced
     * whenever the more control toggles.
     */
    private Map<Integer, View> mViewMap = new TreeMap<Integer, View>();
    private int itemWidth;

    public PromotionListAdapter(List<PromotionListSellBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;

        itemWidth = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 6 * 2;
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

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Cached stacks are keyed by position, so after a data change they could belong to other
        // shops and must be rebuilt.
        mViewMap.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final PromotionListSellBean bean = mData.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_iproductlist_item, null);
            holder.SnameTxt = (TextView) convertView.findViewById(R.id.SnameTxt);
            holder.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
            holder.ScoreTxt = (TextView) convertView.findViewById(R.id.ScoreTxt);
            holder.RemarksTxt = (TextView) convertView.findViewById(R.id.RemarksTxt);
            holder.AverageTxt = (TextView) convertView.findViewById(R.id.AverageTxt);
            holder.DistanceTxt = (TextView) convertView.findViewById(R.id.DistanceTxt);

            holder.itemView = (LinearLayout) convertView.findViewById(R.id.itemView);
            holder.moreView = convertView.findViewById(R.id.moreView);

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
            holder.DistanceTxt.setText(DistanceUtil.getInstance(bean.getLongAlt()).getDistance());
        }

        // promotion views are built once per position and cached
        holder.moreView.setSelected(mViewMap.containsKey(position) && ((ViewGroup) mViewMap.get(position)).getChildCount() > 3);
        // Built after the selected state is set, because setProItem reads moreView.isSelected() to
        // choose how many promotions to include.
        if (!mViewMap.containsKey(position)) {
            View view = setProItem(mData.get(position).getPromotionlist(), holder);
            mViewMap.put(position, view);
        }

        View viewItem = mViewMap.get(position);
        holder.itemView.removeAllViews();
        // A view can have only one parent, so a cached stack still attached to another recycled
        // row is detached from it before being added here.
        ViewGroup vp = (ViewGroup) (viewItem.getParent());
        if (vp != null) {
            vp.removeAllViews();
        }
        holder.itemView.addView(viewItem);


        // The more control only appears when there are four or more promotions, since three or
        // fewer all fit in the collapsed stack.
        if (mData.get(position).getPromotionlist().size() < 4) {
            holder.moreView.setVisibility(View.GONE);
        } else {
            holder.moreView.setVisibility(View.VISIBLE);
        }

        final ViewHolder finalHolder = holder;
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.itemView.removeAllViews();

                // The toggle comes before rebuilding so that setProItem sees the new state. The
                // new stack then replaces the cached one for this position.
                finalHolder.moreView.setSelected(!finalHolder.moreView.isSelected());
                View view = setProItem(mData.get(position).getPromotionlist(), finalHolder);
                mViewMap.put(position, view);

                finalHolder.itemView.addView(view);
            }
        });


        return convertView;
    }

    public View setProItem(List<PromotionListItemBean> itemData, ViewHolder holder) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        // collapsed state shows at most the first three promotions
        List<PromotionListItemBean> list = new ArrayList<PromotionListItemBean>();
        // When expanded, every promotion is included. Otherwise subList(0, 3) keeps the first
        // three; for example, five promotions show entries 0 to 2.
        if (holder.moreView.isSelected()) {
            list.addAll(itemData);
        } else {
            if (itemData.size() > 3) {
                list.addAll(itemData.subList(0, 3));
            } else {
                list.addAll(itemData);
            }
        }

        View view;
        for (PromotionListItemBean bean : list) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_promotion_item, null);
            TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
            titleTxt.setText(bean.getTitle());
            TextView timeTxt = (TextView) view.findViewById(R.id.timeTxt);
            timeTxt.setText(bean.getUseDate());
            TextView buyNumTxt = (TextView) view.findViewById(R.id.buyNumTxt);
            buyNumTxt.setText(bean.getBuyNumStr());
            layout.addView(view);
        }
        return layout;
    }

    /**
     * Holds the row's looked-up widgets so a recycled row skips findViewById. itemView receives
     * the promotion stack, and moreView toggles it.
     */
    private class ViewHolder {
        TextView SnameTxt, ScoreTxt, RemarksTxt, AverageTxt, DistanceTxt;
        GradeView gradeView;

        LinearLayout itemView;
        View moreView;

    }
}
