package com.quaratia.xfsc.app.net;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import java.io.IOException;
import java.net.URI;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;

/**
 * Callback of every AsyncHttpClientUtil call whose reply is text (JSON).
 * <p>
 * Callers override onSuccess(String) for an HTTP 2xx reply, whatever JSON code it carries, and
 * onFail(int, String) for an HTTP error or a network failure. Some also override
 * sendStartMessage(), which runs on the request thread just before the request is sent.
 * android-async-http makes sendStartMessage() final in its own handlers, so this class implements
 * ResponseHandlerInterface and hands every call on to an inner TextHttpResponseHandler. That
 * handler is built here, on the calling (UI) thread, so its callbacks come back on the main looper.
 * <p>
 * The loading dialog, if any, is shown when the request starts and dismissed before the reply is
 * dispatched, since many callers do not call super.
 */
public class DefaultAsyncCallback implements ResponseHandlerInterface {

	// Names kept apart from the callers' own fields, which the anonymous subclasses still reach.
	private final Context callbackContext;
	private final LoadingDialog callbackDialog;
	private final TextHttpResponseHandler delegate;

	public DefaultAsyncCallback(Context context) {
		this(context, null);
	}

	public DefaultAsyncCallback(Context context, LoadingDialog loadingDialog) {
		callbackContext = context;
		callbackDialog = loadingDialog;
		delegate = new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				if (callbackDialog != null && !callbackDialog.isShowing()) {
					callbackDialog.show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				dismissCallbackDialog();
				DefaultAsyncCallback.this.onSuccess(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				dismissCallbackDialog();
				DefaultAsyncCallback.this.onFail(statusCode, responseString);
			}
		};
	}

	private void dismissCallbackDialog() {
		if (callbackDialog != null && callbackDialog.isShowing()) {
			callbackDialog.dismiss();
		}
	}

	/**
	 * HTTP 2xx reply; body is the text of the reply.
	 */
	public void onSuccess(String body) {
	}

	/**
	 * HTTP error (statusCode and body of the reply) or network failure (statusCode 0, body null).
	 */
	public void onFail(int statusCode, String body) {
		dismissCallbackDialog();
		Toast.makeText(callbackContext, R.string.error_network, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void sendStartMessage() {
		delegate.sendStartMessage();
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		delegate.sendResponseMessage(response);
	}

	@Override
	public void sendFinishMessage() {
		delegate.sendFinishMessage();
	}

	@Override
	public void sendProgressMessage(long bytesWritten, long bytesTotal) {
		delegate.sendProgressMessage(bytesWritten, bytesTotal);
	}

	@Override
	public void sendCancelMessage() {
		delegate.sendCancelMessage();
	}

	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
		delegate.sendSuccessMessage(statusCode, headers, responseBody);
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		delegate.sendFailureMessage(statusCode, headers, responseBody, error);
	}

	@Override
	public void sendRetryMessage(int retryNo) {
		delegate.sendRetryMessage(retryNo);
	}

	@Override
	public URI getRequestURI() {
		return delegate.getRequestURI();
	}

	@Override
	public void setRequestURI(URI requestURI) {
		delegate.setRequestURI(requestURI);
	}

	@Override
	public Header[] getRequestHeaders() {
		return delegate.getRequestHeaders();
	}

	@Override
	public void setRequestHeaders(Header[] requestHeaders) {
		delegate.setRequestHeaders(requestHeaders);
	}

	@Override
	public boolean getUseSynchronousMode() {
		return delegate.getUseSynchronousMode();
	}

	@Override
	public void setUseSynchronousMode(boolean useSynchronousMode) {
		delegate.setUseSynchronousMode(useSynchronousMode);
	}

	@Override
	public boolean getUsePoolThread() {
		return delegate.getUsePoolThread();
	}

	@Override
	public void setUsePoolThread(boolean usePoolThread) {
		delegate.setUsePoolThread(usePoolThread);
	}

	@Override
	public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
		delegate.onPreProcessResponse(instance, response);
	}

	@Override
	public void onPostProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
		delegate.onPostProcessResponse(instance, response);
	}

	@Override
	public Object getTag() {
		return delegate.getTag();
	}

	@Override
	public void setTag(Object TAG) {
		delegate.setTag(TAG);
	}
}
