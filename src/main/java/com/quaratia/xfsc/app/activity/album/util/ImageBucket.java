package com.quaratia.xfsc.app.activity.album.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one MediaStore bucket (folder).
 */
public class ImageBucket {
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
