/*
 * Shows one web page, taken from its arguments, in the web view that a placeholder owns. A loading
 * layout wraps the page and switches between loading, content and error. initViews runs its steps
 * in order: bridge and clients on the web view, the loading layout, the title bar, then loadUrl.
 * loadUrl checks the url with UrlChecker, adds environment headers from a develop service and
 * appends channel and device_id query parameters. Options such as hide_nav_bar and show_loading
 * come from the url query first and the arguments second. onDestroyView detaches listeners and
 * clients and drops the web view reference.
 */
package com.welbeno.android.tech.webview.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.common.utility.k;
import com.bytedance.router.Router;
import com.welbeno.android.common.app.BaseFragment;
import com.welbeno.android.common.app2.AppInfoProvider;
import com.welbeno.android.common.log.ComicLogger;
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder;
import com.welbeno.android.common.ui.loading.LoadingLayout;
import com.welbeno.android.common.ui.textview.TypefaceManager;
import com.welbeno.android.common.ui.title_back.DorteriaCommonTitle;
import com.welbeno.android.develop.DevelopService;
import com.welbeno.android.tech.webview.jsbridge.BridgeHelper;
import com.welbeno.android.tech.webview.jsbridge.BridgeSettings;
import com.welbeno.android.tech.webview.jsbridge.UrlChecker;
import com.welbeno.android.tech_webview_impl.R;
import com.dorteria.android.common.view.NetworkErrorMessages;
import com.ss.android.common.applog.x;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends BaseFragment {

    private Activity activity;

    private ViewGroup container;
    private com.bytedance.ttwebview.e placeholder;
    private WebView webView;
    private Bundle args;
    /**
     * Read from show_loading in initLoadingView; false skips the loading state before each load.
     */
    private boolean showLoading = true;
    /**
     * Set by a main-frame error and cleared by the retry click; while true, onPageFinished leaves
     * the error screen in place.
     */
    private boolean loadFailed = false;
    private LoadingLayout loadingView;
    /**
     * Chosen in initViews from keep_loading. With "1", page finish does not reveal the content and
     * hideLoading must do it; otherwise onPageFinished shows the content.
     */
    private int loadMode = MODE_NONE;
    private static int MODE_NONE = 0;
    private static int MODE_ON_PAGE_FINISH = 1;
    private static int MODE_KEEP_LOADING = 2;
    private String url = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        this.args = getArguments();
        // Missing arguments become an empty bundle so later getString calls need no null checks;
        // url then defaults to "", which loadUrl shows as an error.
        if (this.args == null) {
            this.args = new Bundle();
        }
        this.url = this.args.getString("url", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView(View rootView) {
        initViews(rootView);
    }

    private void initViews(View rootView) {
        this.container = (ViewGroup) rootView.findViewById(R.id.webview_container);
        this.placeholder = rootView.findViewById(R.id.webview_placeholder);
        // The web view belongs to the placeholder; every later step in this class works on this
        // reference.
        webView = placeholder.getWebView();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ContentHeightAdjuster.attach(activity);

        if ("1".equals(args.getString("keep_loading"))) {
            loadMode = MODE_KEEP_LOADING;
        } else if (!"1".equals(args.getString("keep_loading"))) {
            loadMode = MODE_ON_PAGE_FINISH;
        } else {
            loadMode = MODE_NONE;
        }

        // Order matters: initLoadingView must run before initTitle, which sets the back icon on
        // loadingView, and before loadUrl, which shows the loading or error state on it.
        initWebView();
        initLoadingView(rootView);

        initTitle(rootView);

        loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.bytedance.hybrid.bridge.a_2.a(webView, "show", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.bytedance.hybrid.bridge.a_2.a(webView, "hide", null);
    }

    @Override
    public void onDestroyView() {
        /*
          提前release引用
         */
        super.onDestroyView();

        // Listeners that hold this fragment are cleared, so the web view no longer refers back to
        // it.
        if (webView instanceof ReadingWebView) {
            ((ReadingWebView) webView).releaseCallbacks();
            ((ReadingWebView) webView).setOnCloseEventListener(null);
            ((ReadingWebView) webView).setOnBackPressListener(null);
            ((ReadingWebView) webView).setHideNativeLoadingListener(null);
        }
        if (webView != null) {
            // A plain client replaces the anonymous one, which reads this fragment's fields; the
            // chrome client is removed outright.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(null);
        }
        // loadUrl needs initViews to have run again before it can be used after this point.
        webView = null;
    }

    private void initTitle(View rootView) {
        Uri uri = Uri.parse(url);
        DorteriaCommonTitle titleBar = rootView.findViewById(R.id.webTitleBack);
        String hideTitle = uri.getQueryParameter("hide_nav_bar");
        // The query parameter takes precedence and the argument is the fallback. With "1" the
        // title bar is hidden and the loading layout shows its own back icon instead, so the
        // screen still offers a way back.
        if (("1").equals(TextUtils.isEmpty(hideTitle) ? args.getString("hide_nav_bar") : hideTitle)) {
            loadingView.setShowBackIcon(true);
            titleBar.setVisibility(View.GONE);
            return;
        }
        loadingView.setShowBackIcon(false);
        titleBar.setVisibility(View.VISIBLE);
        // The title bar's back button goes through hasBackOverride, so it steps web history back
        // before anything else.
        titleBar.setOnBackClickListener(this::hasBackOverride);
        String title = uri.getQueryParameter("title");
        // When this check on the query title holds and arguments exist, the title argument is
        // used, defaulting to "".
        if (com.bytedance.common.utility.m.a(title) && getArguments() != null) {
            title = getArguments().getString("title", "");
        }
        if (title != null) {
            titleBar.setTitle(title, TypefaceManager.INSTANCE.getBoldTypeface());
        }
        com.bytedance.hybrid.bridge.c_2.a().a(webView, DorteriaCommonTitle.class, titleBar, true);
    }

    private void initWebView() {
        // The setting picks one of two bridge setups; both run on the web view before any client
        // is attached to it.
        if (BridgeSettings.getInstance().isSdkBridgeEnabled()) {
            com.bytedance.sdk.bridge.js.c_2.a.a(this.webView);
            BridgeHelper.prepareWebView(this.webView);
        } else {
            com.bytedance.hybrid.bridge.c.e.a(this.activity, this.webView);
            BridgeHelper.initBridge();
        }
        if (this.webView instanceof ReadingWebView) {
            ((ReadingWebView) this.webView).setOnCloseEventListener(new CloseEventAdapter(this));
            ((ReadingWebView) this.webView).setHideNativeLoadingListener(new HideNativeLoadingAdapter(this));
        }

        this.webView.setWebViewClient(new ReadingWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only MODE_ON_PAGE_FINISH reveals content here; after a failed load the error
                // view stays even though the page still finishes.
                if (loadMode == MODE_ON_PAGE_FINISH && !loadFailed) {
                    loadingView.showContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures count, so a failed image or script inside a page does
                // not replace it with the error view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame()) {
                    showLoadFailure();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older callback acts only below Lollipop, and the request-based one only
                // from Lollipop on, so one error is never handled by both.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    showLoadFailure();
                }
            }

            private void showLoadFailure() {
                loadFailed = true;
                loadingView.showError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        this.webView.setWebChromeClient(new ActivityWebChromeClient(activity));
    }

    private void loadUrl(String url) {
        // A non-empty url that UrlChecker rejects stops here, after checkUrl has already opened
        // the homepage route and finished the activity.
        if (!TextUtils.isEmpty(url) && !checkUrl(url)) {
            return;
        }
        // An empty url, or a failed check on the activity, shows the error view; its retry click
        // runs loadUrl again.
        if (android.text.TextUtils.isEmpty(url) || !k.b(getActivity())) {
            loadingView.showError();
            return;
        }
        if (showLoading) {
            loadingView.showLoading();
        }
        Map<String, String> headers = new HashMap<>();
        DevelopService developService = my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/debug/developer/api/IDevelopService;",
                DevelopService.class);
        if (developService != null) {
            // BOE takes precedence over PPE; with neither enabled, or no develop service, the
            // header map stays empty.
            if (developService.isBoeEnabled()) {
                headers.put("X-TT-ENV", developService.getBoeEnv());
                headers.put("X-USE-BOE", "1");
            } else if (developService.isPpeEnabled()) {
                headers.put("X-TT-ENV", developService.getPpeEnv());
                headers.put("X-USE-PPE", "1");
            }
        }
        // The loaded url carries the extra parameters, while this.url keeps the plain one, so a
        // retry starts again from the plain url.
        this.webView.loadUrl(appendCommonParams(url), headers);
    }

    private boolean checkUrl(String url) {
        if (UrlChecker.isAllowedUrl(url)) {
            return true;
        }
        // A rejected url is never loaded: the homepage route is opened and the hosting activity is
        // finished.
        Router.buildRoute(getContext(), "//homepage").open();

        Activity currentActivity = getActivity();
        if (currentActivity != null) {
            currentActivity.finish();
        }
        return false;
    }

    private String appendCommonParams(String url) {

        // If the check on getContext() fails or the url is empty, the url is returned unchanged.
        if (!com.bytedance.article.common.b.a_2.a(getContext()) || TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            Uri parse = Uri.parse(url);
            Uri.Builder builder = parse.buildUpon();
            builder.appendQueryParameter("channel",
                    my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppContextService;",
                            AppInfoProvider.class).getChannel());
            builder.appendQueryParameter("device_id", x.a());
            return builder.build().toString();
        } catch (Exception e) {
            // Any exception while building the new url is logged at info level, and the unchanged
            // url is returned.
            ComicLogger.info("WebViewFragment", e.getMessage());
        }
        return url;
    }

    public void hideLoading() {
        loadingView.showContent();
    }

    @Override
    public boolean hasBackOverride() {
        // A listener interception wins, then web history; either one consumes the press, and false
        // lets the caller close the screen.
        if (webView instanceof ReadingWebView && ((ReadingWebView) webView).onBackPressIntercepted()) {
            return true;
        }
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ComicLogger.info("WebViewFragment", "onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode);
    }

    private void initLoadingView(View view) {
        String showLoadingUrl = Uri.parse(url).getQueryParameter("show_loading");
        // show_loading=0 in the query, or in the arguments when the query lacks it, turns the
        // loading state off; any other value, or no value, keeps it on.
        this.showLoading = !("0".equals(TextUtils.isEmpty(showLoadingUrl) ? args.getString("show_loading") : showLoadingUrl));

        Activity activity = this.getActivity();

        // The loading layout takes the placeholder as its content view, so its state changes
        // decide whether the page is visible.
        loadingView = new CommonLayoutBuilder()
                .setContext(activity)
                .setContentView(placeholder)
                .setBackgroundColor(getResources().getColor(R.color.color_L1))
                .setNetErrorHint(getResources().getString(R.string.network_timeout_text))
                .setNetUnavailableHint(NetworkErrorMessages.getDisconnectionMessage(activity))
                .setErrorClickListener(() -> {
                    // Reset before retrying, so onPageFinished can reveal the content if the retry
                    // succeeds.
                    loadFailed = false;
                    WebViewFragment.this.loadUrl(WebViewFragment.this.url);
                }).setBackClickListener(() -> {
                    if (activity != null) {
                        activity.finish();
                    }
                })
                .build();
        ViewGroup contentContainer = view.findViewById(R.id.contentContainer);
        // If the layout has no such container, the loading layout is built but never added to the
        // view tree.
        if (contentContainer != null) {
            contentContainer.addView(loadingView);
        }
    }
}
