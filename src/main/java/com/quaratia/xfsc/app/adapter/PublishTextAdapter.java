/*
 * Binds SpecBean items to rows of three EditTexts (name, stock and price) and a delete control.
 * Each row view gets its three TextWatchers once, when inflated. They write into whichever bean
 * the ViewHolder points at. getView unbinds the holder, fills the fields from the new bean, then
 * binds it again. Deletion is only reported to the listener by position, so the listener must
 * remove the bean from the list and refresh the adapter.
 */
package com.quaratia.xfsc.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.SpecBean;

import java.util.List;

/**
 * Specs of a product being published, one row of inputs per SpecBean. What is typed is written
 * straight back into the bean, so the caller reads the beans when it submits.
 */
public class PublishTextAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list itself, and the watchers change its beans in place.
     */
    private List<SpecBean> mData;
    private OnDeleteClickListener onDeleteClickListener;

    public PublishTextAdapter(Context context, List<SpecBean> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_publish_text, null);
            vh.et_name = (EditText) convertView.findViewById(R.id.et_name);
            vh.et_count = (EditText) convertView.findViewById(R.id.et_count);
            vh.et_price = (EditText) convertView.findViewById(R.id.et_price);
            vh.delete = convertView.findViewById(R.id.delete);
            // The watchers are added once per row view and write to whichever bean the row shows
            // now.
            vh.et_name.addTextChangedListener(new SimpleWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (vh.bean != null) {
                        vh.bean.setName(s.toString());
                    }
                }
            });
            vh.et_count.addTextChangedListener(new SimpleWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (vh.bean != null) {
                        // The raw typed text is stored, so a cleared field stores an empty string,
                        // not null.
                        vh.bean.setStock(s.toString());
                    }
                }
            });
            vh.et_price.addTextChangedListener(new SimpleWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (vh.bean != null) {
                        vh.bean.setPrice(s.toString());
                    }
                }
            });
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        SpecBean bean = mData.get(position);
        // Unbound while the texts are filled in, so a recycled row does not write this bean's
        // values into the bean it showed before.
        vh.bean = null;
        // Each setText fires afterTextChanged on that field's watcher right away. With bean null,
        // those calls write nothing.
        vh.et_name.setText(bean.getName());
        vh.et_count.setText(bean.getStock());
        vh.et_price.setText(bean.getPrice());
        // The bean is bound only after all three fields are filled, so from here on typing updates
        // this bean.
        vh.bean = bean;
        // A new listener on each bind keeps the captured position matching the row shown now.
        vh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    // Only the index is passed on, and the adapter removes nothing itself.
                    onDeleteClickListener.ondelete(position);
                }
            }
        });
        return convertView;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public interface OnDeleteClickListener {
        void ondelete(int position);
    }

    /**
     * Leaves the two unused TextWatcher callbacks empty, so each watcher above overrides
     * afterTextChanged alone.
     */
    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    private class ViewHolder {
        EditText et_name;
        EditText et_count;
        EditText et_price;
        View delete;
        /**
         * The bean the row's watchers write to. It is null while getView fills in the fields.
         */
        SpecBean bean;
    }

}
