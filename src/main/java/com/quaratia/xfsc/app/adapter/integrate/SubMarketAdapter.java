package com.quaratia.xfsc.app.adapter.integrate;

import android.content.Context;

import com.quaratia.xfsc.app.bean.TypeTwoBean;

import java.util.List;

/**
 * Second level of the love market's category panel; shown like the shop's.
 */
public class SubMarketAdapter extends SubAdapter {

	public SubMarketAdapter(Context context, List<TypeTwoBean> list) {
		super(context, list);
	}

}
