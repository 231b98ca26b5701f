/*
 * Lists discount codes with their status and lets the user pick codes that are still unused.
 * Picked beans gather in mSelectData, which getSelectData hands out as the live list. Each tap
 * toggles the row's bean in that list and redraws, and each redraw sets the check mark from
 * membership in the list.
 */
package com.quaratia.xfsc.app.adapter.store;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.QueryCodeBean;

import java.util.ArrayList;
import java.util.List;

public class ActiveCodeAdapter extends BaseAdapter {
    private Context mContext;
    private List<QueryCodeBean.ItemsBean> mData;
    /**
     * Selected beans. Membership is tested with List.contains, so it depends on ItemsBean's
     * equals.
     */
    private List<QueryCodeBean.ItemsBean> mSelectData;

    public ActiveCodeAdapter(List<QueryCodeBean.ItemsBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
        this.mSelectData = new ArrayList<>();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_store_codeactive_item, null);
            vh.chooseBtn = convertView.findViewById(R.id.chooseBtn);
            vh.codeTxt = convertView.findViewById(R.id.codeTxt);
            vh.codeStatusTxt = convertView.findViewById(R.id.codeStatusTxt);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final QueryCodeBean.ItemsBean bean = mData.get(position);
        // Selection is read from mSelectData on every bind, so a recycled row never carries
        // another code's check mark.
        vh.chooseBtn.setSelected(mSelectData.contains(bean));
        vh.codeTxt.setText(bean.getDisCode());
        // Status 1 shows the unused label and the choose button, while 2 (used) and 3 (expired)
        // hide the button. Any other status leaves the label, color and button visibility as the
        // recycled row last had them.
        if (bean.getStatus() == 1) {
            vh.codeStatusTxt.setText("未消费");
            vh.codeStatusTxt.setTextColor(Color.parseColor("#F37F94"));
            vh.chooseBtn.setVisibility(View.VISIBLE);
        } else if (bean.getStatus() == 2) {
            vh.codeStatusTxt.setText("已消费");
            vh.codeStatusTxt.setTextColor(Color.parseColor("#738535"));
            vh.chooseBtn.setVisibility(View.GONE);
        } else if (bean.getStatus() == 3) {
            vh.codeStatusTxt.setText("已过期");
            vh.chooseBtn.setVisibility(View.GONE);
            vh.codeStatusTxt.setTextColor(Color.parseColor("#EEEEEE"));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal works for any status. Only a code whose status is neither 2 nor 3 can be
                // added, so tapping cannot pick used or expired codes.
                if (mSelectData.contains(bean)) {
                    mSelectData.remove(bean);
                } else if (bean.getStatus() != 2 && bean.getStatus() != 3) {
                    mSelectData.add(bean);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView chooseBtn;
        TextView codeTxt;
        TextView codeStatusTxt;
    }

    public List<QueryCodeBean.ItemsBean> getSelectData() {
        return mSelectData;
    }
}
