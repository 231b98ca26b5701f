/*
 * Shows a web page inside the app. The URL comes from the LINK intent extra and the navigation
 * title from TITLE; when TITLE is absent or empty, the page's own title is used once the WebView
 * reports it. onCreate must call initView before initDatas, since initDatas uses the WebView that
 * initView looks up.
 */
package com.quaratia.xfsc.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class AboutUsActivity extends BaseActivity {

	private WebView mWebView;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_about_us);
		title = getIntent().getStringExtra("TITLE");
		initNav(title);
		initView();
		initDatas();
	}

	@Override
	protected void initDatas() {
		mWebView.loadUrl(getIntent().getStringExtra("LINK"));
		System.out.println("---mWebView-------"+getIntent().getStringExtra("LINK"));
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String mtitle) {
				super.onReceivedTitle(view, mtitle);
				// Fall back to the page title when none was passed in
				if(TextUtils.isEmpty(title)){
					initNav(mtitle);
				}
			}
		});
	}

	@Override
	protected void initView() {
		mWebView = (WebView)findViewById(R.id.WebView);
		// JavaScript is enabled for every loaded page; the class-level SuppressLint silences the
		// lint warning about it.
		mWebView.getSettings().setJavaScriptEnabled(true);
	}

	
}
