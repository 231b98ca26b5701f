/*
 * Shows each picture URL of the caller's list in a cell with a remove badge. Images load through
 * the shared loader with memory and disk caching. The adapter never changes the list itself: a
 * badge tap only passes the URL to the listener. The owner then has to remove that URL from the
 * same list and call notifyDataSetChanged for the cell to go away. Because the URL, not the
 * position, is passed, the owner removes by value, and a URL listed twice leaves the owner to pick
 * which copy goes.
 */
package com.quaratia.xfsc.app.adapter.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quaratia.xfsc.app.R;

import java.util.List;

/**
 * Pictures of a product being published, one cell per uploaded picture URL. The badge on a cell
 * hands that URL to the listener, which removes it.
 */
public class ReleasePicAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; the owner's edits to this list are what add and remove cells.
     */
    private List<String> mData;
    private DisplayImageOptions options;
    /**
     * Optional; without it the badge does nothing.
     */
    private ReleasePicListener onReleasePicListener;

    public ReleasePicAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mData = data;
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
            // With a null parent, the root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_store_releasepic, null);
            vh.image_view = (ImageView) convertView.findViewById(R.id.image_view);
            // The badge is kept as a plain View, so any view type in the layout works as long as
            // it has this id.
            vh.imageRemoveBtn = convertView.findViewById(R.id.imageRemoveBtn);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final String url = mData.get(position);
        ImageLoader.getInstance().displayImage(url, vh.image_view, options);
        // The listener is on the badge, not the cell, so tapping the picture itself does nothing
        // here; it is replaced on every bind so the captured URL matches the recycled cell's row.
        vh.imageRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReleasePicListener != null) {
                    onReleasePicListener.onItem(url);
                }
            }
        });
        return convertView;
    }

    public void setOnReleasePicListener(ReleasePicListener onReleasePicListener) {
        this.onReleasePicListener = onReleasePicListener;
    }

    public interface ReleasePicListener {
        /**
         * @param url the picture to remove
         */
        void onItem(String url);
    }

    private class ViewHolder {
        ImageView image_view;
        View imageRemoveBtn;
    }

}
