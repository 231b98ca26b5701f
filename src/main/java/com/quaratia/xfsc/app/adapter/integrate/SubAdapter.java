package com.quaratia.xfsc.app.adapter.integrate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.quaratia.xfsc.app.bean.TypeTwoBean;

import java.util.List;

/**
 * Second level of the category panel: the first level's rows, all on white; the selected row gets
 * red text.
 */
public class SubAdapter extends CateAdapter {

	public SubAdapter(Context context, List<TypeTwoBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setBackgroundColor(Color.WHITE);
		return view;
	}

}
