package com.welbeno.android.tech.webview.ui;

import android.view.View;

/**
 * 用于处理 WebView scroll 变化的接口
 */
public interface ScrollListener {
    /**
     * Called after every scroll with the new offsets (l, t) and the previous ones (oldl, oldt).
     */
    void onScrollChanged(View v, int l, int t, int oldl, int oldt);
}
