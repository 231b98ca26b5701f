/*
 * Shows a list of groups. Each row has an icon loaded through Universal Image Loader, a name, and
 * a non-scrolling grid of the group's items supplied by a nested ScroItemAdapter. The outer
 * getView builds or reuses one ScroItemAdapter per row position from the map, so a grid's
 * selection lives in that child adapter and not in the recycled row view. A tap on a grid item
 * records it as the child's selected index, redraws that grid, and reports the item and its index
 * to the listener given to setOnMoreSLevelListener. That listener must be set before any item is
 * tapped.
 */
package com.quaratia.xfsc.app.adapter.seclevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.MoreSLevelBean;
import com.quaratia.xfsc.app.widget.abslistview.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreSLevelAdapter extends BaseAdapter {
    private Context mContext;
    private List<MoreSLevelBean> mData;
    private DisplayImageOptions options;
    private MoreSLevelListener OnMoreSLevelListener;
    /**
     * Caches child adapters by row position. A child is created the first time its position is
     * drawn and reused afterwards, so it keeps the item list of the bean first seen at that
     * position.
     */
    private Map<Integer, ScroItemAdapter> map = new HashMap<>();

    public MoreSLevelAdapter(Context mContext, List<MoreSLevelBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
        // Empty URIs, loading and failures all show the loading drawable. Images are scaled
        // exactly, decoded as RGB_565, cached in memory and on disk, and faded in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_moreslever_item, null);
            vh.iconImg = convertView.findViewById(R.id.icon_Img);
            vh.tv = convertView.findViewById(R.id.title_tv);
            vh.noScrollGridView = convertView.findViewById(R.id.noScrGridView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final MoreSLevelBean bean = mData.get(position);
        ImageLoader.getInstance().displayImage(bean.getImage(), vh.iconImg, options);
        vh.tv.setText(bean.getName());
        ScroItemAdapter mAdapter;
        // Reusing the cached child keeps its selected index. Building a new one on each bind would
        // reset the grid's highlight whenever the row scrolls back into view.
        if (!map.containsKey(position)) {
            mAdapter = new ScroItemAdapter(bean.getItems());
            map.put(position, mAdapter);
        } else {
            mAdapter = map.get(position);
        }
        vh.noScrollGridView.setAdapter(mAdapter);
        return convertView;
    }

    private class ViewHolder {
        ImageView iconImg;
        TextView tv;
        NoScrollGridView noScrollGridView;

    }
    public class ScroItemAdapter extends BaseAdapter {
        private List<MoreSLevelBean.ItemBean> mIData;
        /**
         * Selected item index within this group. -1 means none, so nothing is highlighted until a
         * tap.
         */
        int index = -1;

        public ScroItemAdapter(List<MoreSLevelBean.ItemBean> mIData) {
            this.mIData = mIData;
        }

        @Override
        public int getCount() {
            return mIData.size();
        }

        @Override
        public Object getItem(int position) {
            return mIData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_locationhot_item, null);
                vh.tv = convertView.findViewById(R.id.Title_tv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final MoreSLevelBean.ItemBean bean = mIData.get(position);
            vh.tv.setText(bean.getTitle());
            // Only the item whose position equals index shows as selected, so at most one item per
            // group is marked. Other groups keep their own index.
            vh.tv.setSelected(index == position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is stored before the refresh so the redraw highlights this item.
                    // The listener field belongs to the outer adapter and is shared by every
                    // group.
                    index=position;
                    notifyDataSetChanged();
                    OnMoreSLevelListener.onItem(bean,position);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView tv;

        }
    }

    /**
     * Receives the tapped item and its index inside its own group, not the outer row position.
     */
    public interface MoreSLevelListener {
        void onItem(MoreSLevelBean.ItemBean bean, int p);
    }

    public void setOnMoreSLevelListener(MoreSLevelListener onMoreSLevelListener) {
        OnMoreSLevelListener = onMoreSLevelListener;
    }
}
