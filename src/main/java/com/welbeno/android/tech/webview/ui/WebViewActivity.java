/*
 * Hosts one WebViewFragment built from the launching intent's extras. onCreate sets up an optional
 * web host service and applies status bar and swipe-back options. It then either reuses a restored
 * fragment or adds a new one. Back presses go to the fragment first. Activity results go to the
 * media picker, then the fragment, then an optional external handler, in that order. onDestroy
 * asks the web host to clear its cache.
 */
package com.welbeno.android.tech.webview.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.bytedance.common.utility.n;
import com.welbeno.android.callback.ActivityResultListener;
import com.welbeno.android.common.StatusBarUtils;
import com.welbeno.android.common.app.BaseApplication2;
import com.welbeno.android.common.app.BaseLifecycleActivity;
import com.welbeno.android.common.app2.WebHost;
import com.welbeno.android.common.media.picker.MediaPicker;
import com.welbeno.android.common.media.MediaItem;
import com.welbeno.android.common.rx.RxBus;
import com.welbeno.android.tech.webview.event.ChooseMediaResultEvent;
import com.welbeno.android.tech_webview_impl.R;

public class WebViewActivity extends BaseLifecycleActivity {

    WebViewFragment webViewFragment;

    ActivityResultListener activityResultHandler;

    @Override
    protected void initArguments() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebHost webHost = my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IGeckoService;",
                WebHost.class);
        if (webHost != null) {
            webHost.initSdk(BaseApplication2.Companion.getInst());
        }

        StatusBarUtils.setupStatusBar(this);

        // Copied into a fresh bundle so the fragment always gets a non-null bundle; with no extras
        // it is empty and url is "".
        Bundle IntentBundle = new Bundle();
        if (getIntent().getExtras() != null) {
            IntentBundle.putAll(getIntent().getExtras());
        }
        String url = IntentBundle.getString("url", "");

        // Only the exact string "1" disables swipe-back; any other value, or no value, keeps the
        // default.
        if (("1").equals(IntentBundle.getString("disable_swipeback"))) {
            setSwipeBackEnabled(false);
        }

        // When this check on the url holds, onCreate stops here and no fragment is added.
        if (com.bytedance.common.utility.m.a(url)) {
            return;
        }
        //设置状态栏外边距
        String status = Uri.parse(url).getQueryParameter("trans_status_bar");
        // The url's own trans_status_bar query wins. The extra is read only when the query is
        // absent or empty, and it defaults to "1". Any value other than "1" pushes the wrapper
        // down by the margin from n.e. Example: a url with trans_status_bar=0 gets the margin even
        // if the extra says "1".
        if (!("1").equals(TextUtils.isEmpty(status) ? IntentBundle.getString("trans_status_bar", "1") : status)) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.webview_wrapper);
            ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).topMargin = n.e(this);
        }

        //加载fragment
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container_webview_fragment);
        // After recreation the fragment manager has already restored the fragment, so adding
        // another would put a second copy in the container; the field just takes the restored one.
        if (savedInstanceState != null && restored instanceof WebViewFragment) {
            webViewFragment = (WebViewFragment) restored;
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(IntentBundle);
        transaction.add(R.id.container_webview_fragment, webViewFragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    public void refreshFragment() {
        if (webViewFragment != null) {
            webViewFragment.hideLoading();
        }
    }

    @Override
    public void onBackPressed() {
        // hasBackOverride consumes the press when a listener intercepts it or web history can step
        // back; only when it returns false does the activity close.
        if (webViewFragment != null && webViewFragment.hasBackOverride()) {
            return;
        }
        super.onBackPressed();
        // finish is called explicitly after super, so the activity ends here whatever the base
        // class's back handling does.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a Single is returned, the item is produced on the io scheduler and delivered on the
        // main thread. It is auto-disposed at ON_DESTROY, so no result is posted after the
        // activity is destroyed.
        io.reactivex.Single<MediaItem> uri = MediaPicker.Companion.onActivityResult(this, requestCode, resultCode, data, true);
        if (uri != null) {
            uri.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(uri1 -> {
                        RxBus.post(new ChooseMediaResultEvent(uri1));
                    }, throwable -> {
                        // A failure still posts an event, with a null item, so subscribers waiting
                        // for a choice get an answer either way.
                        RxBus.post(new ChooseMediaResultEvent(null));
                    });
        }
        // Forwarded by hand; the fragment's override logs the request and result codes.
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (activityResultHandler != null) {
            activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is looked up again rather than stored, and the cache clear is skipped when
        // the lookup returns null.
        WebHost webHost = my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IGeckoService;",
                WebHost.class);
        if (webHost != null) {
            webHost.clearCache();
        }
    }

    /**
     * Only one handler is kept; a later call replaces it, and null stops the forwarding.
     */
    public void setActivityResultHandler(ActivityResultListener resultHandler) {
        activityResultHandler = resultHandler;
    }

}
