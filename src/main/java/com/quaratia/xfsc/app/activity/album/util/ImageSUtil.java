package com.quaratia.xfsc.app.activity.album.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Decoding of a photo file for upload.
 */
public class ImageSUtil {

	/**
	 * The image at path as JPEG bytes, scaled down so that once turned by degree (which is not
	 * done here) it is at most maxWidth wide.
	 */
	public static byte[] decodeBitmap(String path, int degree, int maxWidth) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		boolean turned = degree == 90 || degree == 270;
		int width = turned ? opts.outHeight : opts.outWidth;

		int sample = 1;
		while (width / (sample * 2) >= maxWidth) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}

		int decodedWidth = turned ? bitmap.getHeight() : bitmap.getWidth();
		if (decodedWidth > maxWidth) {
			float scale = (float) maxWidth / decodedWidth;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		bitmap.recycle();
		return out.toByteArray();
	}
}
