/*
 * Web view subclass built by WebViewInitializer's factory. It holds optional listeners set by the
 * fragment and forwards scroll changes and back presses to them. In its overridden b() it applies
 * a user agent and a fixed text zoom. The user agent is built once per process from the default
 * string plus the app version name and reused by every later instance. The fragment clears the
 * listeners and calls releaseCallbacks when its view is destroyed.
 */
package com.welbeno.android.tech.webview.ui;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.bytedance.ttwebview.b_2;
import com.welbeno.android.common.app2.AppInfoProvider;

import java.util.HashMap;

public class ReadingWebView extends b_2 {
    /**
     * Keyed release hooks; releaseCallbacks calls each one and then empties the map.
     */
    private HashMap<String, CleanupCallback> callbacks = new HashMap<>();
    private OnCloseListener closeListener;
    private ScrollListener scrollListener;
    private HideNativeLoadingListener hideLoadingListener;
    private ReadingWebView.OnBackPressListener backPressListener;
    private String pageStartUrl = null;

    public ReadingWebView(Context context) {
        super(context);
    }

    public void setOnCloseEventListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOnBackPressListener(OnBackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    public void setOnScrollChangedListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setHideNativeLoadingListener(HideNativeLoadingListener listener) {
        hideLoadingListener = listener;
    }

    /**
     * Forces a measured size and a layout at the origin without waiting for a parent pass;
     * WebViewInitializer calls this with the values it reads as width and height.
     */
    public void setSize(int w, int h) {
        setMeasuredDimension(w, h);
        layout(0, 0, w, h);
    }

    /**
     * Static, so it is shared by all instances and built only once per process.
     */
    private static String userAgent;

    @Override
    protected void b() {
        super.b();
        WebSettings settings = getSettings();
        // Double-checked: the outer test skips the lock once the value is set, and the inner test
        // keeps a thread that waited on the lock from appending the version a second time.
        if (TextUtils.isEmpty(userAgent)) {
            synchronized (ReadingWebView.class) {
                AppInfoProvider appContextService = my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppContextService;",
                        AppInfoProvider.class);
                if (TextUtils.isEmpty(userAgent)) {
                    // A default string D and version name V give "D V", with one space between
                    // them.
                    userAgent = settings.getUserAgentString() + " " + appContextService.getVersionName();
                }
            }
        }

        //禁用ui层对字体大小的控制。
        settings.setTextZoom(100);
        // Set on every call, even when another instance built the value, so each web view carries
        // the same string.
        settings.setUserAgentString(userAgent);
    }

    public void setPageStartUrl(String url) {
        this.pageStartUrl = url;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Returns true only when a listener is set and it asks to consume the press; with no listener
     * the caller falls back to its own back handling.
     */
    public boolean onBackPressIntercepted() {
        if (backPressListener != null) {
            return backPressListener.shouldInterceptBack();
        }
        return false;
    }

    public interface HideNativeLoadingListener {
    }

    /**
     * Called from the fragment's onDestroyView. Clearing after the loop means a second call
     * releases nothing twice.
     */
    public void releaseCallbacks() {
        if (callbacks != null && callbacks.size() > 0) {
            for (CleanupCallback callback : callbacks.values()) {
                callback.release();
            }
            callbacks.clear();
        }
    }

    public interface OnCloseListener {
    }

    public interface OnBackPressListener {
        boolean shouldInterceptBack();
    }

    public interface CleanupCallback {
        void release();
    }
}
