/*
 * Binds offline order records to rows. Each row has the fields of the member order list plus a
 * remarks line: order number, state, shop, quantity, points, remarks and creation time. Views are
 * cached per row in a ViewHolder stored in the tag, so a recycled row only has its texts
 * rewritten. The adapter keeps the caller's list and reads count and rows from it directly.
 */
package com.quaratia.xfsc.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.order.bean.LineBean;

import java.util.List;

/**
 * Offline orders: order number and state, shop, quantity, points, remarks and date.
 */
public class UnderLineAdapter extends BaseAdapter {

    private Context mContext;
    private List<LineBean> mData;

    public UnderLineAdapter(Context context, List<LineBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // Follows the list handed in, so the caller must notify the adapter after changing it.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // A null parent means the inflater applies no layout params to the row root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_under_line, null);
            vh.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            vh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            vh.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
            vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            vh.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
            vh.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            vh.tv_xdate = (TextView) convertView.findViewById(R.id.tv_xdate);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        LineBean bean = mData.get(position);
        // Example: orderNum "A100" shows 订单号：A100.
        vh.tv_code.setText("订单号：" + bean.getOrderNum());
        vh.tv_state.setText(bean.getStatus());
        vh.tv_shop.setText(bean.getShopName());
        vh.tv_num.setText("数量：" + bean.getNum());
        vh.tv_jifen.setText("赠送权：" + bean.getPoints());
        // Remarks have no prefix, so an empty remark leaves the line blank.
        vh.tv_remark.setText(bean.getRemarks());
        vh.tv_xdate.setText(bean.getCreateTime());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_code;
        TextView tv_state;
        TextView tv_shop;
        TextView tv_num;
        TextView tv_jifen;
        TextView tv_remark;
        TextView tv_xdate;
    }

}
