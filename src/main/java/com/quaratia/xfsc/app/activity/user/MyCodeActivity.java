/*
 * Shows the user's QR-code page in a WebView and shares the same content through a one-key share
 * dialog. The MyCodeBean arrives as the KEY_DATA intent extra and is stored in mData before the
 * view is built. Its link feeds both the WebView and the share sheet. Its title, words and image
 * feed only the share sheet.
 */
package com.quaratia.xfsc.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.MyCodeBean;

/**
 * @desc 我的二维码
 */
@SuppressLint("DefaultLocale")
public class MyCodeActivity extends BaseActivity {
    public static final String KEY_DATA = "KEY_DATA";

    /**
     * Filled from the intent in initDatas. It is read both when the page loads and when the share
     * button is pressed.
     */
    private MyCodeBean mData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_mycode);
        initNav("我的二维码", true, true);

        // initDatas must run before initView, because initView dereferences mData to load its
        // link.
        initDatas();
        initView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void initView() {
        // JavaScript and DOM storage are turned on so that the linked page can run its scripts and
        // keep local storage.
        WebView mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // Download requests from the page go to an empty listener, so links that would start a
        // download do nothing.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
            }
        });
        mWebView.loadUrl(mData.getLink());
        // The favourite button in the shared nav bar is hidden on this screen. The share button
        // opens onShare.
        findViewById(R.id.Nav_Fav).setVisibility(View.GONE);
        findViewById(R.id.Nav_Share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShare();
            }
        });
    }

    @Override
    protected void initDatas() {
        mData = (MyCodeBean) getIntent().getSerializableExtra(KEY_DATA);
    }
    /**
     * Builds the share sheet from mData. The link is used as the title URL, the target URL and the
     * site URL, and the app name is used as the site name.
     */
    private void onShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(mData.getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(mData.getLink());
        // text是分享文本
        oks.setText(mData.getWords());
        oks.setUrl(mData.getLink());
        // site是分享此内容的网站名称
        oks.setSite(this.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(mData.getLink());
        oks.setImageUrl(mData.getImg());
        oks.setUrl(mData.getLink());
        // 启动分享GUI
        oks.show(this);
    }
}
