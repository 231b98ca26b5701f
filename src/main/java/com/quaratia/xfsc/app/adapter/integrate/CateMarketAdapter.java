package com.quaratia.xfsc.app.adapter.integrate;

import android.content.Context;

import com.quaratia.xfsc.app.bean.TypeTwoBean;

import java.util.List;

/**
 * First level of the love market's category panel; shown like the shop's.
 */
public class CateMarketAdapter extends CateAdapter {

	public CateMarketAdapter(Context context, List<TypeTwoBean> list) {
		super(context, list);
	}

}
