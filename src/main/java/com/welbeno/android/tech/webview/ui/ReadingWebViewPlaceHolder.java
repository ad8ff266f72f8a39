/*
 * Inflatable container extending e, with three constructors passing straight to it. Its static
 * block runs WebViewInitializer.init the first time the class is loaded, so the factory and
 * configuration callbacks are registered before the first placeholder is constructed.
 */
package com.welbeno.android.tech.webview.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.welbeno.android.common.app.BaseApplication2;

public class ReadingWebViewPlaceHolder extends com.bytedance.ttwebview.e {
    public ReadingWebViewPlaceHolder(Context context) {
        super(context);
    }

    public ReadingWebViewPlaceHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadingWebViewPlaceHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    static {
        WebViewInitializer.init(BaseApplication2.Companion.getInst());
    }
}
