/*
 * Holds one static helper taking a GridView and a Context; its body is empty.
 */
package com.quaratia.xfsc.app.util;

import android.content.Context;
import android.widget.GridView;

public class GridViewHeightUtil {
	public static void setGridViewHeightUtil(GridView view, Context mContext) {
	}
}
