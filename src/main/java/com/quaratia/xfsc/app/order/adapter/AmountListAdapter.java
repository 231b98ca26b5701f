/*
 * Turns a list of rights records into rows, one recycled row per PointBean, showing its remark,
 * signed points and creation time. The label column does not depend on the record, because the
 * type given at construction picks the same label for every row. The adapter keeps the caller's
 * list by reference, so the caller must notify it after changing that list.
 */
package com.quaratia.xfsc.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.order.bean.PointBean;

import java.util.List;

/**
 * Rights records: what changed, by how much (signed) and when. type "1" labels the amount as
 * 赠送权, anything else as 基点.
 */
public class AmountListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PointBean> mData;
    private String type;

    public AmountListAdapter(Context context, List<PointBean> data, String type) {
        this.mContext = context;
        this.mData = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // With a null parent, the inflater does not apply the layout params of the row root
            // from XML.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_amount_list, null);
            vh.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            vh.tv_name_type = (TextView) convertView.findViewById(R.id.tv_name_type);
            vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            vh.tv_xdate = (TextView) convertView.findViewById(R.id.tv_xdate);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        PointBean bean = mData.get(position);
        vh.tv_remark.setText(bean.getRemarks());
        // The constant is the receiver of equals, so a null type yields 基点 without throwing.
        vh.tv_name_type.setText("1".equals(type) ? "赠送权" : "基点");
        vh.tv_num.setText(bean.getPoints());
        vh.tv_xdate.setText(bean.getCreateTime());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_remark;
        TextView tv_name_type;
        TextView tv_num;
        TextView tv_xdate;
    }

}
