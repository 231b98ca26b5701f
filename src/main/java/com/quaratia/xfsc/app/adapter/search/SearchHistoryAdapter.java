/*
 * Shows saved search keywords read from a SearchHandler as padded text rows and passes a tapped
 * keyword to a listener. The list starts empty and is filled only by the overridden
 * notifyDataSetChanged, so that method must be called before anything appears. As with the hot
 * search cells, each position's TextView is built once and kept in a map by position.
 */
package com.quaratia.xfsc.app.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.database.SearchHandler;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHistoryAdapter extends BaseAdapter {
    private Map<Integer, View> map = new HashMap<Integer, View>();
    private SearchHistoryListener onSearchHistoryListener;
    private SearchHandler mHandler;
    /**
     * Pixel padding for the left, top and bottom of each row; the right side gets none.
     */
    private int Padding;
    private List<String> mData;
    private Context mContext;

    public SearchHistoryAdapter(SearchHandler handler, Context context) {
        this.mHandler = handler;
        this.mContext = context;
        this.mData = new ArrayList<String>();
        Padding = ScreenUtil.getPixel(context, 10);
    }
    /**
     * Reloads the history from the handler into mData in place, then clears the view map so every
     * position is rebuilt with its new keyword. Without clearing the map, a position would keep
     * the text it was first built with. The history is fetched before mData is cleared, and the
     * list is only then reported as changed.
     */
    @Override
    public void notifyDataSetChanged() {
        List<String> temp=mHandler.getSearchHistory();
        map.clear();
        mData.clear();
        mData.addAll(temp);
        super.notifyDataSetChanged();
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
        // A stored view is returned as is and the recycled convertView is ignored; its text
        // matches info only because the map is cleared whenever the data reloads.
        if(map.containsKey(position)){
            convertView=map.get(position);
        }else{
            TextView tView = new TextView(mContext);
            tView.setPadding(Padding, Padding, 0, Padding);
            tView.setText(info);
            convertView = tView;
            map.put(position, convertView);
        }
        // The listener is set again on every call so each click reports this position's keyword,
        // and it is null-checked when the click happens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSearchHistoryListener!=null){
                    onSearchHistoryListener.onClick(info);
                }
            }
        });
        return convertView;
    }

    public void setOnSearchHistoryListener(SearchHistoryListener onSearchHistoryListener){
        this.onSearchHistoryListener=onSearchHistoryListener;
    }

    public interface SearchHistoryListener{
        public void onClick(String keyword);
    }

}
