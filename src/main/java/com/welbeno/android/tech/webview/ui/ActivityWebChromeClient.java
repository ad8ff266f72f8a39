/*
 * Chrome client tied to an activity through a weak reference. On construction it installs two
 * handlers on its base class. The second turns a web permission request into a call to f.a().a
 * with the activity, the permissions and a callback. That callback's one-argument method runs the
 * denied runnable and its no-argument method runs the granted runnable.
 */
package com.welbeno.android.tech.webview.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ss.android.common.b.a.f;
import com.ss.android.common.b.a.g;

import java.lang.ref.WeakReference;

public class ActivityWebChromeClient extends com.bytedance.ttwebview.a_2 {

    /**
     * Held weakly, so this client does not on its own keep the activity from being collected.
     */
    private WeakReference<Activity> activityRef;

    public ActivityWebChromeClient(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        setupPermissionHandling();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    private void setupPermissionHandling() {
        a(new com.bytedance.ttwebview.d.b());
        a(new com.bytedance.ttwebview.d.b.a_2() {
            @Override
            public void a(String[] permissions, Runnable onGranted, Runnable onDenied) {
                g callback = new g() {
                    @Override
                    public void a(String permission) {
                        onDenied.run();
                    }

                    @Override
                    public void a() {
                        onGranted.run();
                    }
                };
                // If the activity is already gone, neither runnable runs and the request is
                // dropped silently.
                if (ActivityWebChromeClient.this.activityRef == null || ActivityWebChromeClient.this.activityRef.get() == null) {
                    return;
                }
                f.a().a((Activity) ActivityWebChromeClient.this.activityRef.get(), permissions, callback);
            }

            @Override
            public void a(Intent intent, int requestCode) {

            }

        });
    }

}
