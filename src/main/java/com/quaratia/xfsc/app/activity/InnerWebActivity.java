/*
 * Shows a web page inside the app. onCreate reads the title extra into a field and sets the nav
 * bar, then initView sets up the WebView and initDatas adds the title callback and loads the URL
 * extra. The field has to be set before initDatas runs, because the callback reads it.
 */
package com.quaratia.xfsc.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaratia.xfsc.app.R;

/**
 * 内嵌网页：加载 extra KEY_URL，标题取 extra KEY_TITLE，未传时取网页标题。
 */
@SuppressLint("SetJavaScriptEnabled")
public class InnerWebActivity extends BaseActivity {

	private WebView mWebView;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_inner_web);
		// Null or empty here lets the page's own title fill the nav bar later.
		title = getIntent().getStringExtra("KEY_TITLE");
		initNav(title);
		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		mWebView = (WebView) findViewById(R.id.WebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initDatas() {
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String mtitle) {
				super.onReceivedTitle(view, mtitle);
				// A title passed in always wins. Without one, each title the page reports replaces
				// the last.
				if (TextUtils.isEmpty(title)) {
					initNav(mtitle);
				}
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("KEY_URL"));
	}
}
