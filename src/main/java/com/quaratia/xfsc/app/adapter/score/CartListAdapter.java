/*
 * Backs a list of cart items, binding each one to a recycled row that shows an image, title, spec
 * name, a price-plus-points line and a quantity with add and minus controls. A tap on add or minus
 * changes that item's count in the shared list, redraws every row, and then passes the position
 * and the item to the optional listener.
 */
package com.quaratia.xfsc.app.adapter.score;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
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

public class CartListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * This is the caller's own list, not a copy. The click handlers change the num of its items in
     * place, so the caller sees the new counts without any callback.
     */
    private List<CartItemBean> mData;

    private DisplayImageOptions options;


    private OnCartItemClickListener mListener;

    public CartListAdapter(Context context, List<CartItemBean> data) {

        this.mData = data;
        this.mContext = context;

        // All rows share these options. A placeholder shows while an image loads, when the URI is
        // empty and when loading fails. Bitmaps are scaled exactly, decoded as RGB_565 and cached
        // in memory and on disk. They fade in over 300 ms only when they come from the network.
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;

        // Views are looked up only when a row is first inflated. A recycled row gets its holder
        // back from the tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cart_list_item, null);

            vh = new ViewHolder();

            vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);

            // The image is three eighths of the screen wide, and its height is 15/24 of that
            // width, using integer division. On a 1080 px screen, w = 405 and h = 6075 / 24 = 253.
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

        // The item is final so the click handlers below capture this row's item. The handlers are
        // set again on every bind, so a recycled row never acts on the item it showed before.
        final CartItemBean d = mData.get(position);

        ImageLoader.getInstance().displayImage(d.getImg(), vh.img, options);

        vh.titleTxt.setText(d.getTitle());
        vh.contentTxt.setText(d.getSpecname());

        // Two coloured font spans, rendered by Html.fromHtml: the price after the currency sign,
        // then the points after a plus sign.
        String str = "<font color='#F00101'>￥"+d.getPrice()+"</font><font color='#28B28E'>+"+d.getPoint()+"积分</font>";
        vh.priceTxt.setText(Html.fromHtml(str));
        // A count of 0 hides both the minus control and the count, which leaves only the add
        // control visible.
        vh.minusBtn.setVisibility(d.getNum() == 0 ? View.GONE : View.VISIBLE);

        vh.numTxt.setVisibility(d.getNum() == 0 ? View.GONE : View.VISIBLE);
        vh.numTxt.setText(String.valueOf(d.getNum()));

        vh.minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count changes before the refresh and before the callback, so the listener
                // receives the item already updated. For example, 2 becomes 1 before onMinus runs.
                d.setNum(d.getNum() - 1);
                CartListAdapter.this.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onMinus(position, d);
                }
            }
        });

        vh.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.setNum(d.getNum() + 1);
                CartListAdapter.this.notifyDataSetChanged();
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
     * Only one listener is kept. A later call replaces it, and null stops the callbacks.
     */
    public void setOnCartItemClickListener(OnCartItemClickListener listener) {
        mListener = listener;
    }

    public interface OnCartItemClickListener {

        void onMinus(int pos, CartItemBean d);

        void onAdd(int pos, CartItemBean d);

    }
}
