/*
 * Binds hot-sell products to recycled grid cells. The constructor works out the picture side w
 * once from the screen width. getView sizes each newly inflated picture to w by w and strikes
 * through the old price. Every bind then loads the picture and sets the title and both prices with
 * a yuan sign in front.
 */
package com.quaratia.xfsc.app.adapter;

import android.content.Context;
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
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.HotSellBean;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

/**
 * Hot products of the home page, two square cells a row: picture, title, price and struck-out old
 * price. HomeAdapter handles the taps.
 */
public class GridviewShopAdapter extends BaseAdapter {

    private Context mContext;
    private List<HotSellBean> mData;
    private DisplayImageOptions options;
    /**
     * The pixel side of each square picture, computed once at construction. If getPixel(18) gives
     * 54 on a 1080-pixel-wide screen, w is (1080 - 54) / 2 = 513.
     */
    private int w;

    public GridviewShopAdapter(Context context, List<HotSellBean> data) {
        this.mContext = context;
        this.mData = data;
        // Two columns inside 6dp padding with 6dp between them.
        this.w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 18)) / 2;
        // One placeholder covers empty, loading and failed URLs. Memory and disk caching let
        // scrolled-back cells show without fetching again.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // With a null parent, the root's XML layout params are dropped and the grid supplies
            // its own.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_grid_view_shop, null);
            vh.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);
            vh.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
            vh.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
            vh.oldPriceTxt = (TextView) convertView.findViewById(R.id.oldPriceTxt);
            // This is set only at inflation, since w is the same for every cell and a recycled
            // cell keeps it.
            vh.ImgIcon.setLayoutParams(new LinearLayout.LayoutParams(w, w));
            // setFlags sets the paint's whole flag set to strike-through. Doing it once per
            // inflated cell is enough, because recycled cells keep the paint.
            vh.oldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        HotSellBean bean = mData.get(position);
        ImageLoader.getInstance().displayImage(bean.getImg(), vh.ImgIcon, options);
        vh.titleTxt.setText(bean.getTitle());
        // The price is shown as the bean gives it, after a yuan sign, with no number formatting.
        vh.priceTxt.setText("￥" + bean.getPrice());
        vh.oldPriceTxt.setText("￥" + bean.getOldPrice());
        return convertView;
    }

    private class ViewHolder {
        ImageView ImgIcon;
        TextView titleTxt;
        TextView priceTxt;
        TextView oldPriceTxt;
    }

}
