package com.welbeno.android.tech.webview.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of the in-app browser's WebView. It records on a ReadingWebView the url each page
 * load starts with.
 */
public class ReadingWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view instanceof ReadingWebView) {
            ((ReadingWebView) view).setPageStartUrl(url);
        }
    }
}
