/*
 * Feeds a list of score products using the same row pattern as the home adapter, with a larger
 * square picture. The constructor fixes the picture side and the shared image options. getView
 * inflates a row or reuses a recycled one through the ViewHolder stored as its tag, then binds the
 * bean at that position. The list passed in is read directly and is never copied.
 */
package com.quaratia.xfsc.app.adapter.score;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.quaratia.xfsc.app.bean.ScoreProductListBean;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

public class ScoreProductListAdapter extends BaseAdapter {
    private List<ScoreProductListBean> mData;
    private Context mContext;
    private DisplayImageOptions options;
    /**
     * Picture side in pixels: the screen width minus ScreenUtil.getPixel(context, 45), halved with
     * integer division. For example, (1080 - 135) / 2 = 472, because the odd pixel is dropped.
     */
    private int w;

    public ScoreProductListAdapter(List<ScoreProductListBean> mData,
                                   Context context) {
        this.mData = mData;
        this.mContext = context;
        w = (ScreenUtil.getScreenWidth(context) - ScreenUtil.getPixel(context, 45)) / 2;
        // The placeholder shows while loading or for an empty URL. Images are decoded as RGB_565,
        // cached in memory and on disk, and fade in over 300 ms only when they come from the
        // network.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // findViewById runs only for new rows; recycled rows reuse the holder saved in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_score_product_item, null);
            viewHolder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);
            viewHolder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
            viewHolder.contentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
            viewHolder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
            viewHolder.pointTxt = (TextView) convertView.findViewById(R.id.pointTxt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ScoreProductListBean bean = mData.get(position);
        // A null bean leaves the row untouched, so a recycled view keeps its earlier content.
        if (bean != null) {
            // Each bind resets the picture to a w by w square and crops the image to fill it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            viewHolder.ImgIcon.setLayoutParams(params);
            viewHolder.ImgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(bean.getImg(), viewHolder.ImgIcon, options);
            viewHolder.titleTxt.setText(bean.getTitle());
            // The content text is set but its visibility is never changed here, so the row always
            // keeps whatever visibility the layout gives it.
            viewHolder.contentTxt.setText(bean.getContent());
            viewHolder.priceTxt.setText(bean.getPrice());
            viewHolder.pointTxt.setText(bean.getPoint());
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView ImgIcon;
        TextView titleTxt, contentTxt, priceTxt, pointTxt;
    }
}
