package com.quaratia.xfsc.app.activity.album.util;

import java.util.ArrayList;

/**
 * The album picks in memory, shared between AlbumImageActivity and the screen it returns to.
 */
public class Bimp {
	/** How many images may be picked. */
	public static int max = 0;
	/** The images picked, in pick order. */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
