/*
 * Binds second-level category beans to cells of the shared category layout and reports taps with
 * both the bean and its position. The square image edge is computed once in the constructor, while
 * the cell width is left to the grid. Each bind reloads the image, resets the title and attaches a
 * fresh click listener, so a recycled cell always carries its current row. The image loader
 * options cache in memory and on disk and use one placeholder for loading, failure and empty URIs.
 */
package com.quaratia.xfsc.app.adapter.seclevel;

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
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.TypeTwoBean;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

/**
 * Second-level categories in a four-column grid: image over title. A tap hands the category and
 * its position to the listener.
 */
public class SLevelAdapter extends BaseAdapter {

    private Context mContext;
    private List<TypeTwoBean> mData;
    /**
     * Optional; with no listener set, taps do nothing.
     */
    private SLevelListener onSLevelListener;
    private DisplayImageOptions options;
    private int imgWh;

    public SLevelAdapter(Context context, List<TypeTwoBean> data) {
        this.mContext = context;
        this.mData = data;
        // Four columns inside 8dp padding with 8dp between them, less a margin around the image.
        this.imgWh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 40)) / 4
                - ScreenUtil.getPixel(mContext, 24);
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading).showImageOnFail(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).build();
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
            // Inflated with a null parent, so only the image gets explicit params and the cell
            // root takes the grid's defaults.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cate_item, null);
            vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
            vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
            // For example, on a 1080px screen where getPixel gives 120 for 40 and 72 for 24, imgWh
            // is (1080 - 120) / 4 - 72 = 168.
            vh.img.setLayoutParams(new LinearLayout.LayoutParams(imgWh, imgWh));
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final TypeTwoBean bean = mData.get(position);
        // The shared loader binds the request to this ImageView, replacing whatever image a
        // recycled cell showed.
        ImageLoader.getInstance().displayImage(bean.getImg(), vh.img, options);
        vh.titleTxt.setText(bean.getTitle());
        // The listener is replaced on every bind so its captured bean and position belong to the
        // row now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSLevelListener != null) {
                    // position is the index into mData at bind time, so the listener can read the
                    // same list with it until the list changes.
                    onSLevelListener.onItem(bean, position);
                }
            }
        });
        return convertView;
    }

    public void setOnSLevelListener(SLevelListener onSLevelListener) {
        this.onSLevelListener = onSLevelListener;
    }

    public interface SLevelListener {
        void onItem(TypeTwoBean typeTwoBean, int position);
    }

    private class ViewHolder {
        ImageView img;
        TextView titleTxt;
    }

}
