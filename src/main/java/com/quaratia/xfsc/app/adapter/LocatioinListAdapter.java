/*
 * List adapter for area choices that shows each AreaBean's title with a selected or unselected
 * mark. A row gets the selected mark when its position equals index, and index starts at -1, so no
 * row matches at first. A row tap passes the bean, not its position, to the listener set with
 * setOnLocatioinListListener. Row views are recycled through a holder kept in each view's tag.
 */
package com.quaratia.xfsc.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.AreaBean;

import java.util.List;

public class LocatioinListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Position of the marked row; -1 matches no row.
     */
    private int index = -1;
    private List<AreaBean> mData;
    private LocatioinListListener onLocatioinListListener;

    public LocatioinListAdapter(Context context, List<AreaBean> mData) {
        this.mContext = context;
        // Kept by reference, so changes the caller makes to this list show after a notify.
        this.mData = mData;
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
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_select_bank_item, null);
            vh = new ViewHolder();
            vh.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
            vh.selImg = (ImageView) convertView.findViewById(R.id.ImageView_item_sel);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final AreaBean bean = mData.get(position);
        vh.nameTxt.setText(bean.getTitle());
        // Both the selected and the unselected image are set on every bind, so a recycled row does
        // not keep the mark from its earlier position.
        vh.selImg.setImageResource(position == index ? R.drawable.edit_select : R.drawable.edit_unselect);
        // Reattached on each bind so that a recycled row reports the bean it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLocatioinListListener.onItem(bean);
            }
        });
        return convertView;
    }

    public void setOnLocatioinListListener(LocatioinListListener onLocatioinListListener) {
        this.onLocatioinListListener = onLocatioinListListener;
    }

    public interface LocatioinListListener {
        void onItem(AreaBean bean);
    }

    private class ViewHolder {
        TextView nameTxt;
        ImageView selImg;
    }
}
