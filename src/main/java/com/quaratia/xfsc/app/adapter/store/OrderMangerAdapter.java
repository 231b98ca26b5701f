/*
 * Displays read-only order rows: order number, status text and color, product title, buyer,
 * quantity and order time, with no click handling. The status is turned into text and color
 * through the AppConfig.STORE_ORDERDATA table.
 */
package com.quaratia.xfsc.app.adapter.store;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.OrderListBean;
import com.quaratia.xfsc.app.constants.AppConfig;

import java.util.List;

public class OrderMangerAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderListBean> mData;

    public OrderMangerAdapter(Context mContext, List<OrderListBean> mData) {
        this.mContext = mContext;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_store_ordermanger, null);
            vh.order_code_txt = convertView.findViewById(R.id.order_code_txt);
            vh.order_state_txt = convertView.findViewById(R.id.order_state_txt);
            vh.order_title_txt = convertView.findViewById(R.id.order_title_txt);
            vh.order_buy_txt = convertView.findViewById(R.id.order_buy_txt);
            vh.order_num_txt = convertView.findViewById(R.id.order_num_txt);
            vh.order_time_txt = convertView.findViewById(R.id.order_time_txt);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final OrderListBean bean = mData.get(position);
        // The order number is wrapped in an HTML font tag and rendered through Html.fromHtml, so
        // only the number takes that color while the label keeps the view's color.
        String code = "订单号：<font color='#F00101'> " + bean.getOrderNum() + "</font>";
        vh.order_code_txt.setText(Html.fromHtml(code));
        // bean.getStatus() indexes STORE_ORDERDATA directly: column 0 is the label and column 1 a
        // color string for Color.parseColor. Status 2, for example, reads STORE_ORDERDATA[2][0]
        // and STORE_ORDERDATA[2][1]. Every status must be a valid row index, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        vh.order_state_txt.setText(AppConfig.STORE_ORDERDATA[bean.getStatus()][0]);
        vh.order_state_txt.setTextColor(Color.parseColor(AppConfig.STORE_ORDERDATA[bean.getStatus()][1]));
        // Every text field is set on each bind, so a recycled row shows only this order's values.
        vh.order_title_txt.setText(bean.getTitle());
        vh.order_buy_txt.setText("购买人：" + bean.getUserName());
        // When num is null or empty the text is cleared, so a recycled row shows no count.
        if (!TextUtils.isEmpty(bean.getNum()))
            vh.order_num_txt.setText("数量：" + bean.getNum());
        else
            vh.order_num_txt.setText("");
        vh.order_time_txt.setText("下单时间：" + bean.getCreateDate());
        return convertView;
    }

    private class ViewHolder {
        TextView order_code_txt;
        TextView order_state_txt;
        TextView order_title_txt;
        TextView order_buy_txt;
        TextView order_num_txt;
        TextView order_time_txt;
    }
}
