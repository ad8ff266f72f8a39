/*
 * Static setup for the web view library, run from ReadingWebViewPlaceHolder's static block. It
 * enables web contents debugging when the context check passes. It registers a callback whose b
 * method sizes each new view, and a factory that builds ReadingWebView instances. It then makes
 * two further library calls after both registrations.
 */
package com.welbeno.android.tech.webview.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.common.utility.n;
import com.bytedance.ttwebview.b_2;
import com.welbeno.android.common.log.ComicLogger;

public class WebViewInitializer {

    public static void init(Context context) {
        b_2.setWebContentsDebuggingEnabled(com.bytedance.article.common.b.a_2.a(context));
        com.bytedance.ttwebview.f.a(context).a(new com.bytedance.ttwebview.c.a_2() {

            public void configureWebView(b_2 webView) {
                webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                // Only ReadingWebView has setSize; other views keep just the match-parent params
                // and the no-overscroll mode.
                if (!(webView instanceof ReadingWebView)) {
                    return;
                }
                // If n.a and n.b return 1080 and 2340, the view is measured and laid out at
                // 0,0,1080,2340.
                int screenWidth = n.a(context);
                int screenHeight = n.b(context);
                ((ReadingWebView) webView).setSize(screenWidth, screenHeight);
            }

            public void onWebViewAcquired(b_2 webView) {

            }

            public void onWebViewRecycled(b_2 webView) {

            }

            public void onWebViewReleased(b_2 webView) {

            }

            // These overrides only forward to the named methods above; the acquired, recycled and
            // released ones have empty bodies.
            @Override
            public void a(WebView webView) {
                onWebViewAcquired((b_2) webView);
            }

            @Override
            public void b(WebView webView) {
                configureWebView((b_2) webView);
            }

            @Override
            public void c(WebView webView) {
                onWebViewReleased((b_2) webView);
            }

            @Override
            public void d(WebView webView) {
                onWebViewRecycled((b_2) webView);
            }
        });
        com.bytedance.ttwebview.f.a().a(new com.bytedance.ttwebview.c.b() {
            @Override
            public WebView b(Context context) {
                return createWebView(context);
            }

            public b_2 createWebView(Context context) {
                try {
                    return new ReadingWebView(context);
                } catch (Throwable e) {
                    // A construction failure is logged, and null is returned to the library
                    // instead of the error being thrown.
                    ComicLogger.error(e.getMessage());
                }
                return null;
            }
        });
        // Both calls come after the callback and factory registrations.
        com.bytedance.ttwebview.f.a().a(2);
        com.bytedance.ttwebview.f.a().c();
    }

}
