package com.quaratia.xfsc.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Pictures picked or taken by the user, made ready for upload.
 */
public class ImageUtil {

	/**
	 * Longest side a picture file is decoded to, before it is resized for upload.
	 */
	private static final int MAX_DECODE_SIZE = 1280;

	/**
	 * The bitmap as JPEG bytes (the upload part is named *.jpg).
	 */
	public static InputStream bitmapToInputStream(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Decodes a picture file, sampled down by powers of two until its longest side is at most
	 * MAX_DECODE_SIZE; null if the file is not a picture.
	 */
	public static Bitmap compressImageFromFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longest = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		while (longest / sampleSize > MAX_DECODE_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The bitmap scaled to exactly width x height.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
