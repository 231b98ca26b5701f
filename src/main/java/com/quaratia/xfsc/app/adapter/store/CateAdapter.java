package com.quaratia.xfsc.app.adapter.store;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.TypeTwoBean;

import java.util.List;

/**
 * One level of the product category panel. The top level sits on grey with the picked row white;
 * the sub level sits on white with the picked row in red. A tap marks the row and goes to the
 * listener.
 */
public class CateAdapter extends BaseAdapter {

    private Context mContext;
    private List<TypeTwoBean> mData;
    private boolean isTop;
    /**
     * The picked bean, not its position, so a reloaded list starts with nothing marked.
     */
    private TypeTwoBean selectBean;
    private CateListener onCateListener;

    public CateAdapter(List<TypeTwoBean> data, Context context, boolean isTop) {
        this.mData = data;
        this.mContext = context;
        this.isTop = isTop;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_store_cate_item, null);
            vh.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final TypeTwoBean bean = mData.get(position);
        vh.title_tv.setText(bean.getTitle());
        // Both colours are set on every bind, because a recycled row keeps the previous ones.
        boolean selected = bean == selectBean;
        if (isTop) {
            convertView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F2F2F2"));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        vh.title_tv.setTextColor(selected ? Color.parseColor("#D3112F") : Color.parseColor("#424242"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBean = bean;
                notifyDataSetChanged();
                if (onCateListener != null) {
                    onCateListener.onItem(bean);
                }
            }
        });
        return convertView;
    }

    public void setOnCateListener(CateListener onCateListener) {
        this.onCateListener = onCateListener;
    }

    public interface CateListener {
        void onItem(TypeTwoBean bean);
    }

    private class ViewHolder {
        TextView title_tv;
    }

}
