/*
 * Lists a store's products with a fixed-size picture, title, price, sales count and listing state.
 * ShowChoose switches between a browse mode and a multi-select mode. In select mode a row tap
 * toggles the product's id in the list that getChooseData returns, while in browse mode the tap
 * goes to the listener's onItem. The edit area calls onEdit in either mode, so the listener must
 * be set before rows are tapped.
 */
package com.quaratia.xfsc.app.adapter.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.quaratia.xfsc.app.bean.StoreProductBean;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ComMangerAdapter extends BaseAdapter {
    private Context mContext;
    private List<StoreProductBean> mData;
    /**
     * Package-private flag for select mode. ShowChoose sets it and redraws so every visible row
     * shows or hides its choose button.
     */
    boolean isShowChoose;
    private DisplayImageOptions options;
    /**
     * Product ids chosen in select mode. ShowChoose does not clear it, so ids picked earlier stay
     * chosen when the mode is toggled.
     */
    private List<String> list = new ArrayList<>();
    private int w;
    private ComMangerListener onComMangerListener;

    public ComMangerAdapter(Context mContext, List<StoreProductBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
        // Picture width is the screen width minus what ScreenUtil.getPixel returns for 30, divided
        // by 6, then doubled. For a 1080-pixel screen where that value is 90: (1080 - 90) / 6 =
        // 165, and 165 * 2 = 330. Integer division truncates before the doubling.
        w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 6 * 2;

        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_store_commanger_item, null);
            vh.chooseBtn = convertView.findViewById(R.id.chooseBtn);
            vh.iconImg = convertView.findViewById(R.id.icon_img);
            vh.title_tv = convertView.findViewById(R.id.title_tv);
            vh.price_tv = convertView.findViewById(R.id.price_tv);
            vh.sell_tv = convertView.findViewById(R.id.sell_tv);
            vh.pubS_tv = convertView.findViewById(R.id.pubS_tv);
            vh.edit_img = convertView.findViewById(R.id.edit_img);
            vh.ll_edit = convertView.findViewById(R.id.ll_edit);
            // Height is 100/160 of the width, so the 330 example gives 330 * 100 / 160 = 206
            // pixels. It is set once at inflation because every recycled row keeps the same size.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w * 100 / 160);
            vh.iconImg.setLayoutParams(lp);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final StoreProductBean bean = mData.get(position);
        // Chosen state is matched by product id and read from the list on each bind, so recycled
        // rows never keep a stale check mark.
        if (list.contains(bean.getProductId())) {
            vh.chooseBtn.setSelected(true);
        } else {
            vh.chooseBtn.setSelected(false);
        }
        ImageLoader.getInstance().displayImage(bean.getImgUrl(), vh.iconImg, options);
        vh.title_tv.setText(bean.getTitle());
        vh.price_tv.setText("￥" + bean.getPrice());
        vh.sell_tv.setText("已售：" + bean.getSaleCount());
        // Status 0 shows the off-shelf label in one color. Any other value shows the on-shelf
        // label in another.
        if (bean.getStatus() == 0) {
            vh.pubS_tv.setText("下架");
            vh.pubS_tv.setTextColor(Color.parseColor("#FF0000"));
        } else {
            vh.pubS_tv.setText("上架");
            vh.pubS_tv.setTextColor(Color.parseColor("#00FF00"));
        }
        vh.chooseBtn.setVisibility(isShowChoose ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode decides what a tap does. In select mode it toggles the id and redraws;
                // otherwise it hands the product to onItem.
                if (isShowChoose) {
                    if (list.contains(bean.getProductId())) {
                        list.remove(bean.getProductId());
                    } else {
                        list.add(bean.getProductId());
                    }
                    notifyDataSetChanged();
                } else {
                    onComMangerListener.onItem(bean);
                }
            }
        });
        vh.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onComMangerListener.onEdit(bean);
            }
        });
        return convertView;
    }

    public void ShowChoose(boolean show) {
        isShowChoose = show;
        notifyDataSetChanged();
    }

    public List<String> getChooseData() {
        return list;
    }

    private class ViewHolder {
        ImageView chooseBtn;
        ImageView iconImg;
        TextView title_tv;
        TextView price_tv;
        TextView sell_tv;
        TextView pubS_tv;
        ImageView edit_img;
        LinearLayout ll_edit;
    }

    public interface ComMangerListener {
        void onItem(StoreProductBean bean);

        void onEdit(StoreProductBean bean);
    }

    public void setOnComMangerListener(ComMangerListener onComMangerListener) {
        this.onComMangerListener = onComMangerListener;
    }
}
