/*
 * Binds cart items to recycled rows that show an image, title, spec name, a plain price and
 * quantity controls. The item list is held by reference. Tapping add or minus rewrites that item's
 * num, refreshes the whole list, and then reports the row position and the item to the listener,
 * if one is set.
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
import com.quaratia.xfsc.app.bean.CartItemBean;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

public class CartMarketAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Held by reference, so the num changes made by the click handlers land directly in the
     * caller's list.
     */
    private List<CartItemBean> mData;

    private DisplayImageOptions options;


    private OnCartItemClickListener mListener;

    public CartMarketAdapter(Context context, List<CartItemBean> data) {

        this.mData = data;
        this.mContext = context;

        // The image setup is shared by every row. The same placeholder covers loading, an empty
        // URI and a failure. Images are cached in memory and on disk, stored as RGB_565 bitmaps,
        // and faded in for 300 ms only on network loads.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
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
        // Ids are just positions and are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;

        // A fresh row is inflated and its views are found once, then the holder is stored in the
        // tag. Later binds of a recycled row skip the lookups.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cart_list_item, null);

            vh = new ViewHolder();

            vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);

            // The thumbnail is sized from the screen width with integer math. On a 720 px screen,
            // w = 270 and h = 270 * 15 / 24 = 168.
            int w = ScreenUtil.getScreenWidth(mContext) * 3 / 8;
            int h = w * 15 / 24;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            vh.img.setLayoutParams(lp);
            vh.titleTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
            vh.priceTxt = (TextView) convertView.findViewById(R.id.TextView_item_price);
            vh.numTxt = (TextView) convertView.findViewById(R.id.TextView_item_num);
            vh.contentTxt = (TextView) convertView.findViewById(R.id.TextView_item_content);

            vh.addBtn = convertView.findViewById(R.id.ImageView_item_add);
            vh.minusBtn = convertView.findViewById(R.id.ImageView_item_minus);

            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Captured as final by both click handlers. Because the handlers are replaced on every
        // bind, they always refer to the item at this position.
        final CartItemBean d = mData.get(position);

        ImageLoader.getInstance().displayImage(d.getImg(), vh.img, options);

        vh.titleTxt.setText(d.getTitle());
        vh.contentTxt.setText(d.getSpecname());


        // Shows the currency sign followed by the price, with no points part.
        vh.priceTxt.setText("￥"+d.getPrice());
        // At a count of 0 the minus control and the count are both hidden.
        vh.minusBtn.setVisibility(d.getNum() == 0 ? View.GONE : View.VISIBLE);

        vh.numTxt.setVisibility(d.getNum() == 0 ? View.GONE : View.VISIBLE);
        vh.numTxt.setText(String.valueOf(d.getNum()));

        vh.minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is lowered by one, every row is redrawn, and only then is the listener
                // told, with the updated item.
                d.setNum(d.getNum() - 1);
                CartMarketAdapter.this.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onMinus(position, d);
                }
            }
        });

        vh.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going from 0 to 1 makes the minus control and the count reappear once the
                // refresh rebinds the row.
                d.setNum(d.getNum() + 1);
                CartMarketAdapter.this.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onAdd(position, d);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView img;
        TextView titleTxt;
        TextView priceTxt;
        TextView numTxt;
        TextView contentTxt;

        View addBtn;
        View minusBtn;

    }

    /**
     * Holds a single listener. Passing null turns the callbacks off.
     */
    public void setOnCartItemClickListener(OnCartItemClickListener listener) {
        mListener = listener;
    }

    public interface OnCartItemClickListener {

        void onMinus(int pos, CartItemBean d);

        void onAdd(int pos, CartItemBean d);

    }
}
