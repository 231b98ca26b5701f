/*
 * Turns the caller's list of withdrawal records into rows. A ViewHolder kept in each view's tag
 * means findViewById runs only when a row is first inflated. Each row puts fixed labels before the
 * points and the request time and shows bank, card and status as given. It fills the settle line
 * only when a finish time exists.
 */
package com.quaratia.xfsc.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.order.bean.ExchangeBean;

import java.util.List;

/**
 * Withdrawal records: points withdrawn, bank and card, state, and the dates it was asked for and
 * settled.
 */
public class ExchangeAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExchangeBean> mData;

    public ExchangeAdapter(Context context, List<ExchangeBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor, so a caller that changes it must notify the
        // adapter.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, because the records carry no id field.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_exchange, null);
            vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            vh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            vh.tv_bank = (TextView) convertView.findViewById(R.id.tv_bank);
            vh.tv_card = (TextView) convertView.findViewById(R.id.tv_card);
            vh.tv_xdate = (TextView) convertView.findViewById(R.id.tv_xdate);
            vh.tv_jdate = (TextView) convertView.findViewById(R.id.tv_jdate);
            convertView.setTag(vh);
        } else {
            // A recycled row already holds its ViewHolder. Every field is rewritten below, so no
            // text carries over from the earlier record.
            vh = (ViewHolder) convertView.getTag();
        }
        ExchangeBean bean = mData.get(position);
        // Example: points "500" shows 提现积分：500.
        vh.tv_num.setText("提现积分：" + bean.getPoints());
        vh.tv_state.setText(bean.getStatus());
        vh.tv_bank.setText(bean.getBankName());
        vh.tv_card.setText(bean.getCardNo());
        vh.tv_xdate.setText("申请时间：" + bean.getCreateTime());
        // Not settled yet: the settle line stays empty.
        vh.tv_jdate.setText(bean.getFinishTime() == null ? "" : "到账时间：" + bean.getFinishTime());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_num;
        TextView tv_state;
        TextView tv_bank;
        TextView tv_card;
        TextView tv_xdate;
        TextView tv_jdate;
    }

}
