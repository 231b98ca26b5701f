/*
 * Lists promotions with title, usage time and valid dates, in either an edit mode or a select mode
 * set by ShowChoose. In edit mode each row shows an edit icon wired to the listener's onEdit. In
 * select mode the icon is hidden, a choose button appears, and a row tap toggles the promotion's
 * id in the list getChooseData returns. Outside select mode a row tap does nothing.
 */
package com.quaratia.xfsc.app.adapter.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.PromotionListBean;

import java.util.ArrayList;
import java.util.List;

public class CouponManageAdapter extends BaseAdapter {
    private Context mContext;
    private List<PromotionListBean> mData;
    boolean isShowChoose;
    /**
     * Chosen promotion ids. ShowChoose does not clear it, so earlier choices persist across mode
     * switches.
     */
    private List<String> list = new ArrayList<>();
    private CouponMangerListener onCouponMangerListener;

    public CouponManageAdapter(Context mContext, List<PromotionListBean> mData) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_store_coupon_item, null);
            vh.chooseBtn = convertView.findViewById(R.id.chooseBtn);
            vh.title_tv = convertView.findViewById(R.id.title_tv);
            vh.useTime_tv = convertView.findViewById(R.id.useTime_tv);
            vh.avalibleTime_tv = convertView.findViewById(R.id.avalibleTime_tv);
            vh.edit_img = convertView.findViewById(R.id.edit_img);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final PromotionListBean bean = mData.get(position);
        if (list.contains(bean.getPromotionId())) {
            vh.chooseBtn.setSelected(true);
        } else {
            vh.chooseBtn.setSelected(false);
        }
        vh.title_tv.setText(bean.getTitle());
        vh.useTime_tv.setText("使用时间：" + bean.getTime());
        vh.avalibleTime_tv.setText("有效日期：" +bean.getDate());
        // The two controls always take opposite visibility, so each row offers either the choose
        // button or the edit icon, never both.
        vh.chooseBtn.setVisibility(isShowChoose ? View.VISIBLE : View.GONE);
        vh.edit_img.setVisibility(isShowChoose ? View.GONE : View.VISIBLE);
        // The edit listener is attached on every bind regardless of mode. It can only fire while
        // the icon is visible, and it needs setCouponMangerListener to have been called.
        vh.edit_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCouponMangerListener.onEdit(bean);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless select mode is on. The redraw then updates each choose
                // button from the list.
                if (isShowChoose) {
                    if (list.contains(bean.getPromotionId())) {
                        list.remove(bean.getPromotionId());
                    } else {
                        list.add(bean.getPromotionId());
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }
    private class ViewHolder {
        ImageView chooseBtn;
        TextView title_tv;
        TextView useTime_tv;
        TextView avalibleTime_tv;
        ImageView edit_img;
    }
    public void ShowChoose(boolean show) {
        isShowChoose = show;
        notifyDataSetChanged();
    }
    public List<String> getChooseData() {
        return list;
    }

    public interface CouponMangerListener {
        void onEdit(PromotionListBean bean);
    }

    public void setCouponMangerListener(CouponMangerListener onCouponMangerListener) {
        this.onCouponMangerListener = onCouponMangerListener;
    }
}
