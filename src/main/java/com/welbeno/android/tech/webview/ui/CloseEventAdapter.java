/*
 * Wraps a WebViewFragment as the close listener the fragment sets on its ReadingWebView.
 */
package com.welbeno.android.tech.webview.ui;

final class CloseEventAdapter implements ReadingWebView.OnCloseListener {
    private final WebViewFragment fragment;

    CloseEventAdapter(WebViewFragment fragment) {
        this.fragment = fragment;
    }
}
