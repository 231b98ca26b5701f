/*
 * A lazy singleton that queries MediaStore for the id, bucket and file path of each external image
 * and groups them into ImageBucket lists. The result is cached. init must be given a Context
 * before the first read, because readBuckets queries through the stored resolver.
 */
package com.quaratia.xfsc.app.activity.album.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore, grouped by bucket (folder). The list is read once
 * and kept; getImagesBucketList(true) reads it again.
 */
public class AlbumUtil {

	private static AlbumUtil instance;

	private ContentResolver mResolver;
	private List<ImageBucket> mBuckets;

	public static synchronized AlbumUtil getInstance() {
		if (instance == null) {
			instance = new AlbumUtil();
		}
		return instance;
	}

	public void init(Context context) {
		mResolver = context.getContentResolver();
	}

	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// Later calls return the cached list as it is, so new photos appear only after a call with
		// refresh set to true.
		if (refresh || mBuckets == null) {
			mBuckets = readBuckets();
		}
		return mBuckets;
	}

	private List<ImageBucket> readBuckets() {
		// A LinkedHashMap keeps the buckets in the order their first image comes from the cursor.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.DATA };
		Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String id = cursor.getString(0);
					String bucketId = cursor.getString(1);
					String path = cursor.getString(2);
					ImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						buckets.put(bucketId, bucket);
					}
					// No sort order is passed to the query, so images within a bucket keep the
					// cursor's order.
					bucket.imageList.add(new ImageItem(id, path));
				}
			} finally {
				cursor.close();
			}
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
