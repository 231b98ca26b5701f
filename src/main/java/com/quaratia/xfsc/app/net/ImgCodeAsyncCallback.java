package com.quaratia.xfsc.app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quaratia.xfsc.app.R;

import cz.msebera.android.httpclient.Header;

/**
 * Callback of AsyncHttpClientUtil.ImgCode: the reply body is the captcha image, handed to
 * onSuccess(Bitmap) decoded. The code drawn in it is kept in the cookie session.
 */
public class ImgCodeAsyncCallback extends AsyncHttpResponseHandler {

	// Kept apart from the callers' own fields, which the anonymous subclasses still reach.
	private final Context callbackContext;

	public ImgCodeAsyncCallback(Context context) {
		callbackContext = context;
	}

	/**
	 * The decoded image, or null if the body is not an image.
	 */
	public void onSuccess(Bitmap bitmap) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Bitmap bitmap = null;
		if (responseBody != null) {
			bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
		}
		onSuccess(bitmap);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Toast.makeText(callbackContext, R.string.error_network, Toast.LENGTH_SHORT).show();
	}
}
