/*
 * Lists search results, where each row holds a logo picture, a title, a price and remarks. The
 * constructor builds the image options once. getView inflates and sizes a new row or reuses a
 * recycled one through the ViewHolder in its tag, then binds the SearchBean at that position.
 */
package com.quaratia.xfsc.app.adapter.search;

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
import com.quaratia.xfsc.app.bean.SearchBean;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private List<SearchBean> mData;
    private Context mContext;
    private DisplayImageOptions options;

    public SearchAdapter(List<SearchBean> mData, Context context) {
        this.mData = mData;
        this.mContext = context;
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
        ViewHolder vh;
        if(convertView==null){
            vh=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.view_adapter_search_item2,null);
            vh.img_logo= (ImageView) convertView.findViewById(R.id.img_logo);
            // Logo width is two sixths of the screen width minus ScreenUtil.getPixel(mContext,
            // 30). The division runs before the doubling, so the result is always even; 1080 - 90
            // gives 990 / 6 * 2 = 330, and the height is 330 * 5 / 8 = 206.
            int w=(ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))/6*2;
            int h=w*5/8;
            // This edits the params the layout already gave the logo; the cast throws
            // ClassCastException unless they are LinearLayout.LayoutParams. Sizing is done only at
            // inflate time because recycled rows keep it.
            LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) vh.img_logo.getLayoutParams();
            lp.width=w;
            lp.height=h;
            vh.img_logo.setLayoutParams(lp);
            vh.title_txt= (TextView) convertView.findViewById(R.id.title_txt);
            vh.price_txt= (TextView) convertView.findViewById(R.id.price_txt);
            vh.remarks_txt= (TextView) convertView.findViewById(R.id.remarks_txt);
            convertView.setTag(vh);
        }else{
            vh= (ViewHolder) convertView.getTag();
        }
        SearchBean bean = mData.get(position);
        // All four views are rebound on every call, so a recycled row never keeps the previous
        // item's data. A null bean would throw here.
        ImageLoader.getInstance().displayImage(bean.getImg(),vh.img_logo,options);
        vh.title_txt.setText(bean.getTitle());
        // The price is shown with the ￥ sign in front.
        vh.price_txt.setText("￥"+bean.getPrice());
        vh.remarks_txt.setText(bean.getRemarks());
        return convertView;
    }

    private class ViewHolder{
        ImageView img_logo;
        TextView title_txt,price_txt,remarks_txt;
    }
}
