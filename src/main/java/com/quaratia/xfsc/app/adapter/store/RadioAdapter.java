/*
 * Shows the sub-options of one filter group from a ScreenBean as a single-choice list. Tapping a
 * row makes it the selected index and passes the option, its parent group and the adapter's
 * JSONObject to the RadioListener. It then redraws so only that row is marked.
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
import com.quaratia.xfsc.app.bean.ScreenBean;

import java.util.List;

import org.json.JSONObject;

public class RadioAdapter extends BaseAdapter {
    private Context mContext;
    private List<ScreenBean.OptItemsBean> mData;
    private RadioListener onRadioListener;
    private ScreenBean mFData;
    /**
     * Starts at the int default 0, so the first option is drawn as selected before any tap.
     */
    private int index;
    /**
     * One JSONObject is created per adapter, and the same instance reaches every listener call.
     * Anything a listener stores in it is still there on later taps.
     */
    private JSONObject mJSONObject = new JSONObject();

    public RadioAdapter(Context mContext, List<ScreenBean.OptItemsBean> mData, ScreenBean mFData) {
        this.mContext = mContext;
        this.mData = mData;
        this.mFData = mFData;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_store_radio_item, null);
            vh.RadioBtn = convertView.findViewById(R.id.RadioBtn);
            vh.Radio_tv = convertView.findViewById(R.id.Radio_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final ScreenBean.OptItemsBean bean = mData.get(position);
        vh.Radio_tv.setText(bean.getSubOptName());
        vh.RadioBtn.setSelected(index == position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = position;
                // The listener runs before the redraw, with index already updated, and must have
                // been set through setOnRadioListener.
                onRadioListener.onItem(bean, mFData, mJSONObject);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView RadioBtn;
        TextView Radio_tv;
    }

    public interface RadioListener {
        void onItem(ScreenBean.OptItemsBean bean, ScreenBean fBean, JSONObject mJSONObject);
    }

    public void setOnRadioListener(RadioListener onRadioListener) {
        this.onRadioListener = onRadioListener;
    }
}
