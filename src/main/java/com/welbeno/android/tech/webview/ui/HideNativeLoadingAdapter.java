/*
 * Wraps a WebViewFragment as the hide-native-loading listener that the fragment registers on its
 * ReadingWebView.
 */
package com.welbeno.android.tech.webview.ui;

final class HideNativeLoadingAdapter implements ReadingWebView.HideNativeLoadingListener {
    private final WebViewFragment fragment;

    HideNativeLoadingAdapter(WebViewFragment fragment) {
        this.fragment = fragment;
    }
}
