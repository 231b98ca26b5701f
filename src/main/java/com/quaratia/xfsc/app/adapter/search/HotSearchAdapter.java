/*
 * Shows hot search keywords as gray, centered text cells sized from the screen width, and reports
 * a tapped keyword to a listener. The TextView for each position is built once and stored in a map
 * by position. Later calls return that stored view and ignore the recycled convertView.
 */
package com.quaratia.xfsc.app.adapter.search;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotSearchAdapter extends BaseAdapter {
    /**
     * Holds the view for each position; its text is set only when the entry is first created.
     */
    private Map<Integer, View> map = new HashMap<Integer, View>();
    private HotSearchLisListener onHotSearchLisListener;
    private List<String> mData;
    private Context mContext;
    private int w;

    public HotSearchAdapter(List<String> mData, Context context) {
        this.mData = mData;
        this.mContext = context;
        // Cell width for four cells separated by five gaps of ScreenUtil.getPixel(context, 3).
        // With a 1080 px screen and 9 returned, (1080 - 45) / 4 = 258.
        w = (ScreenUtil.getScreenWidth(context) - ScreenUtil.getPixel(context, 3) * 5) / 4;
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
        final String info=mData.get(position);
        if(map.containsKey(position)){
            convertView=map.get(position);
        }else{
            TextView tView = new TextView(mContext);
            tView.setTextColor(Color.parseColor("#949494"));
            // The cell height is 100/325 of its width; a width of 258 gives 25800 / 325 = 79 after
            // integer division.
            tView.setLayoutParams(new AbsListView.LayoutParams(w, w * 100 / 325));
            tView.setGravity(Gravity.CENTER);
            tView.setText(info);
            tView.setBackgroundResource(R.drawable.gray_bg);
            convertView = tView;
            map.put(position, convertView);
        }

        // The listener is reattached on every call so a click carries this position's keyword. It
        // is null-checked at click time, so setOnHotSearchLisListener may be called after the
        // views already exist.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onHotSearchLisListener!=null){
                    onHotSearchLisListener.onClick(info);
                }
            }
        });
        return convertView;
    }

    public void setOnHotSearchLisListener(HotSearchLisListener onHotSearchLisListener){
        this.onHotSearchLisListener=onHotSearchLisListener;
    }

    public interface HotSearchLisListener{
        public void onClick(String keyword);
    }

}
