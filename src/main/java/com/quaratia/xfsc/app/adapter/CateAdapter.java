/*
 * Grid adapter that shows category items as an image above a title. Each cell's width is a fifth
 * of the screen width less padding, and its image is a square a little smaller than that. Both
 * sizes are worked out once in the constructor and applied when a cell is first inflated. After
 * that the cell is reused through the holder kept in its tag. A cell tap reports the bean and
 * position to the CateListener set by setOnCateListener.
 */
package com.quaratia.xfsc.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.CateBean;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

public class CateAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, so a caller that changes this same list and then calls
     * notifyDataSetChanged sees the grid follow.
     */
    private List<CateBean> mData;

    private CateListener onCateListener;

    /**
     * wh is the cell width in pixels and imgWh the side of the square image inside it.
     */
    private int wh;
    private int imgWh;

    private DisplayImageOptions options;

    public CateAdapter(Context context, List<CateBean> data) {
        this.mData = data;
        this.mContext = context;
        // Example: on a 1080-pixel screen where getPixel(20) gives 40 and getPixel(40) gives 80,
        // wh = (1080 - 40) / 5 = 208 and imgWh = 208 - 80 = 128; the integer division drops any
        // remainder.
        this.wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 20)) / 5;
        this.imgWh = wh - ScreenUtil.getPixel(mContext, 40);

        // Built once and shared by every cell's image load.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading) //设置图片Uri为空的时候显示的图片
                .showImageOnLoading(R.drawable.image_loading)//设置图片加载过程中显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)//设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))// 是否图片加载好后渐入的动画时间
                .build(); // 构建完成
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
        ViewHolder vh = null;
        if (convertView == null) {
            // The row is inflated without a parent, so its width comes from the AbsListView params
            // set below rather than from the layout file.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cate_item, null);
            vh = new ViewHolder();
            vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
            vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);

            //调整布局大小
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, AbsListView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);

            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgWh, imgWh);
            vh.img.setLayoutParams(imgLp);

            // Sizing and view lookups happen only on first inflation; recycled cells reuse the
            // holder stored here.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final CateBean bean = mData.get(position);
        if (bean != null) {
            ImageLoader.getInstance().displayImage(bean.getImg(), vh.img, options);
        }
        vh.titleTxt.setText(bean.getTitle());
        // The listener is replaced on every bind, so a recycled cell reports the bean and position
        // it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCateListener.onItem(bean, position);
            }
        });
        return convertView;
    }

    public void setOnCateListener(CateListener onCateListener) {
        this.onCateListener = onCateListener;
    }

    public interface CateListener {
        void onItem(CateBean bean, int position);
    }

    class ViewHolder {
        ImageView img;
        TextView titleTxt;
    }

}
