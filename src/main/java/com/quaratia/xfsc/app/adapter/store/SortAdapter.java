/*
 * Lists sort options by name and keeps the picked option as an object reference. The comparison
 * uses ==, so only that exact instance is marked, not an equal copy. A tap stores the bean,
 * requests a rebind of all rows to move the red mark, then calls the optional listener. Before any
 * tap, or after the list is rebuilt with new beans, no row is marked.
 */
package com.quaratia.xfsc.app.adapter.store;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.SortBean;

import java.util.List;

/**
 * Sort options of the product management list. A tap marks the option in red and goes to the
 * listener.
 */
public class SortAdapter extends BaseAdapter {

    private Context mContext;
    private List<SortBean> mData;
    /**
     * The picked bean, not its position, so a reloaded list starts with nothing marked.
     */
    private SortBean selectBean;
    /**
     * Optional; with no listener, a tap only moves the mark.
     */
    private SortListener onSortListener;

    public SortAdapter(Context context, List<SortBean> data) {
        this.mContext = context;
        this.mData = data;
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
            // The null parent drops the root's layout_ attributes from the XML.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_store_sort_item, null);
            vh.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final SortBean bean = mData.get(position);
        vh.title_tv.setText(bean.getOptName());
        // Both colours are written on each bind, because a recycled row would otherwise keep the
        // red of a row it showed before.
        vh.title_tv.setTextColor(bean == selectBean ? Color.parseColor("#D3112F") : Color.parseColor("#424242"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is stored before notifyDataSetChanged so the rebind paints the new
                // choice; the listener then sees the adapter already updated.
                selectBean = bean;
                notifyDataSetChanged();
                if (onSortListener != null) {
                    onSortListener.onItem(bean);
                }
            }
        });
        return convertView;
    }

    public void setOnSortListener(SortListener onSortListener) {
        this.onSortListener = onSortListener;
    }

    public interface SortListener {
        void onItem(SortBean bean);
    }

    private class ViewHolder {
        TextView title_tv;
    }

}
