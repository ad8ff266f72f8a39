/*
 * Exposes native features to script in a web page: each function marked @BridgeMethod receives the
 * call's bridge context plus named parameters and works against the hosting Activity, the WebView
 * or a service fetched from ServiceLocator by descriptor string. It answers by passing a c.a.a
 * result to context.a. Most methods answer at once, but request, thirdPartyAuth, chooseMedia and
 * uploadImage answer later from a network, login, RxBus or dialog callback. onVisible and
 * onInvisible attach lifecycle observers that call back into the WebView on later activity events.
 * The disposable field is shared state that each chooseMedia call writes.
 */
package com.welbeno.android.tech.webview.jsbridge

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.webkit.URLUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.k
import com.bytedance.common.utility.m
import com.bytedance.common.utility.n
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.client.b
import com.bytedance.router.Router
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.b.c
import com.bytedance.sdk.bridge.b.e
import com.welbeno.android.LoginService
import com.welbeno.android.ThirdPartyAuthInfo
import com.welbeno.android.busuness.feed.api.FeedType
import com.welbeno.android.busuness.feed.api.FeedController as IFeedTabInitializer
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.business.ug.task.api.TaskEntrance
import com.welbeno.android.callback.ActivityResultListener
import com.welbeno.android.callback.AuthResultListener
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.app2.AppInfoProvider
import com.welbeno.android.common.app2.DebugModeChecker
import com.welbeno.android.common.app2.DialogLauncher
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.common.media.MediaItem
import com.welbeno.android.common.media.MediaType2
import com.welbeno.android.common.media.picker.MediaPicker
import com.welbeno.android.common.rx.RxBus
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.json.GsonUtils
import com.welbeno.android.develop.DevelopService
import com.welbeno.android.tech.pay_api.RechargeManager
import com.welbeno.android.tech.pay_api.PayResultAdapter
import com.welbeno.android.tech.webview.api.BridgeNetworkCallback
import com.welbeno.android.tech.webview.api.IBridgeDataNetApi
import com.welbeno.android.tech.webview.event.ChooseMediaResultEvent
import com.welbeno.android.tech.webview.event.ChooseMediaResultItem
import com.welbeno.android.tech.webview.image.BitmapEncoder
import com.welbeno.android.tech.webview.ui.ReadingWebView
import com.welbeno.android.tech.webview.ui.WebViewActivity
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.ss.android.common.applog.x
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import my.maya.android.libnetwork.RetrofitUtil
import my.maya.android.sdk.service_seek.ServiceLocator
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Extends the base bridge class a_2 and overrides its login, checkLoginSatusSync, alert and toast
 * hooks. The annotated methods below reply by passing context.a a c.a.a built either from a
 * JSONObject payload or from a String message.
 */
class AppBridgeModule : com.bytedance.sdk.bridge.a.a_2() {
    private val lazyHolder by lazy { BridgeEventQueue() }

    override fun login(context: e) {
    }

    override fun checkLoginSatusSync(context: e): c {
        return c.a.b()
    }

    override fun alert(
        context: e,
        title: String,
        message: String,
        confirmText: String,
        cancelText: String,
        extra: JSONObject?
    ) {
        val activity: Activity? = context.d()
        if (activity == null) {
            context.a(
                c.a.a(
                    null,
                    JSONObject().put("code", 0)
                )
            )
        }
    }

    override fun toast(
        context: e,
        text: String,
        icon: String,
        extra: JSONObject?
    ) {
        val activity = context.d()
        if (!m.a(text) && activity == null) {
        }
    }

    /**
     * Maps connectivity to one of six labels, used as netType in getAppInfo. When
     * com.ss.android.common.util.e.a is true the answer is online_wifi. Otherwise, if e.b is true,
     * the lowercased k.f value picks the label; if e.b is false the answer is offline.
     */
    private fun getNetworkType(): String {
        when {
            !com.ss.android.common.util.e.a(BaseApplication.getInstance()) -> {
                if (com.ss.android.common.util.e.b(BaseApplication.getInstance())) {
                    // Lowercasing first means 4G and 4g both become online_4g. Any value other
                    // than 5g, 4g or 2g, for example lte or 3g, falls through to online_3g.
                    val type = k.f(BaseApplication.getInstance()).lowercase(Locale.getDefault())
                    return when (type) {
                        "5g" -> "online_5g"
                        "4g" -> "online_4g"
                        "2g" -> "online_2g"
                        else -> "online_3g"
                    }
                } else {
                    return "offline"
                }
            }
            else -> return "online_wifi"
        }
    }

    /**
     * Answers synchronously by returning the result instead of calling context.a. With no activity
     * it returns the message activity is null. Otherwise it fills a JSONObject from the app-info,
     * locale and device services and returns it, or returns the exception message if any step
     * inside the try throws.
     */
    @BridgeMethod(a = "getAppInfo", c = "SYNC")
    fun getAppInfo(@BridgeContext bridgeContext: e): c {
        val activity: Activity? = bridgeContext.d();
        return if (activity == null) c.a.a("activity is null") else {
            // Fetched outside the try, so if this lookup throws, the exception is not turned into
            // a message result.
            val appProvider = ServiceLocator.getService(
                "Lcom/welbeno/android/common/appservice/IAppContextService;",
                AppInfoProvider::class.java
            )
            val result = JSONObject()
            return try {
                val locale =
                    ServiceLocator.getService(
                        "Lcom/welbeno/android/common/locale/ILocaleService;",
                        LocaleManager::class.java
                    ).getUiLanguage()
                // Some values appear under two keys (appID and aid, deviceID and device_id,
                // appVersion and app_version), so changing one source changes both keys together.
                val bean = result.apply {
                    put("appID", "YOUR_APP_ID")
                    put("installID", com.ss.android.deviceregister.d_2.i())
                    put("appName", appProvider.getStringAppName());
                    put("appVersion", appProvider.getVersionName());
                    put("channel", appProvider.getChannel())
                    put("language", locale)
                    put("isTeenMode", false);
                    put("deviceID", x.a())
                    put("osVersion", Build.VERSION.RELEASE);
                    put(
                        "statusBarHeight",
                        n.e(BaseApplication.getInstance())
                    );
                    put("devicePlatform", "android")
                    put("deviceModel", Build.MODEL)
                    put("netType", getNetworkType())
                    put("aid", "YOUR_APP_ID");
                    put("device_id", x.a())
                    put("user_id", com.ss.android.common.applog.a_2.j());
                    put("app_version", appProvider.getVersionName())
                }
                val developService =
                    ServiceLocator.getService(
                        "Lcom/welbeno/android/debug/developer/api/IDevelopService;",
                        DevelopService::class.java
                    )
                // When translation debugging is enabled, this overwrites the locale chosen above:
                // language becomes en and translate_debug_key is set to 1. A null service leaves
                // the locale untouched.
                if (developService != null && developService.isTranslateDebugEnabled()) {
                    bean.apply {
                        put("translate_debug_key", "1")
                        put("language", "en")
                    }
                }
                c.a.a(bean)
            } catch (e: Exception) {
                e.printStackTrace()
                c.a.a(e.message)
            }
        }
    }

    /**
     * Forwards a front-end event to tracking under eventName. The anonymous TrackNode copies every
     * top-level key of params into the TrackParams when onTrack runs. The reply carries no payload
     * and is sent right after trackEvent returns.
     */
    @BridgeMethod(a = "reportV3")
    fun sendLogV3(
        @BridgeContext context: e,
        @BridgeParam(a = "eventName") event: String,
        @BridgeParam(a = "params") paramsFromFront: JSONObject,
    ) {
        TrackNodeHelper.trackEvent(object : TrackNode {
            override fun onTrack(params: TrackParams) {
                // get keeps each value's own type, so a nested JSONObject or JSONArray is passed
                // through as an object rather than as its text.
                paramsFromFront.keys().forEach { key ->
                    params.put(key, paramsFromFront.get(key))
                }
            }
        }, event)
        context.a(c.a.a(null as JSONObject?))
    }

    /**
     * The reply is sent before finish is called, so it goes out while the page is still alive.
     * With no activity the reply is the message get activity return null.
     */
    @BridgeMethod(a = "close")
    fun closePage(
        @BridgeContext context: e,
        @BridgeParam(a = "animated") animated: Boolean
    ) {
        val activity = context.d()
        if (activity != null) {
            context.a(c.a.a(null as JSONObject?))
            activity.finish()
        } else {
            context.a(c.a.a("get activity return null"))
        }
    }

    /**
     * Opens schema through Router and finishes the current activity only when routing reports
     * success, so a failed route leaves the page in place. The reply is sent as soon as open is
     * called and does not wait for the route result. A schema that Router cannot open gets the
     * String overload with null.
     */
    @BridgeMethod(a = "closeAndOpen")
    fun closeAndOpen(
        @BridgeContext context: e,
        @BridgeParam(a = "schema") schema: String
    ) {
        val activity = context.d()
        if (activity != null) {
            if (Router.canOpen(schema)) {
                Router.buildRoute(activity, schema).withCallback(object : com.bytedance.router.RouteResultCallback() {
                    // Set only by onFail. onSuccess checks it so that a success reported after a
                    // failure does not close the page.
                    private var closed = false

                    override fun onSuccess(intent: Intent) {
                        if (!closed) {
                            activity.finish()
                        }
                    }

                    override fun onFail(reason: String) {
                        closed = true
                    }
                }).open()
                context.a(c.a.a(null as JSONObject?))
            } else {
                context.a(c.a.a(null as String?))
            }
        }
    }

    @BridgeMethod(a = "hideLoading")
    fun hideLoading(
        @BridgeContext context: e
    ) {
        // Only a WebViewActivity host has refreshFragment called. Any other non-null activity just
        // gets a reply with a null JSONObject.
        val activity = context.d()
        if (activity != null) {
            if (activity is WebViewActivity) {
                activity.refreshFragment()
            }
            context.a(c.a.a(null as JSONObject?))
        } else {
            context.a(c.a.a("get activity return null"))
        }
    }

    /**
     * Proxies an HTTP call from the page through Retrofit. The url is split into a base (scheme,
     * host, optional port), which selects the service, and a relative uri. The call is enqueued
     * with a BridgeNetworkCallback that holds rsObj, the context and the start time, so the reply
     * comes later from that callback. Early failures reply at once with status 0, an empty
     * response and a message.
     */
    @BridgeMethod(a = "request")
    fun request(
        @BridgeContext context: e,
        @BridgeParam(a = "url") url: String,
        @BridgeParam(a = "method") method: String?,
        @BridgeParam(a = "params") params: JSONObject?,
        @BridgeParam(a = "body") body: JSONObject?,
        @BridgeParam(a = "header") header: JSONObject?,
        @BridgeParam(a = "needCommonParams") needCommonParams: Boolean,
        @BridgeParam(a = "timeout") timeout: Int?,
    ) {
        // Captured at entry and handed to BridgeNetworkCallback together with rsObj.
        val timestamp = System.currentTimeMillis()
        val rsObj = JSONObject()
        // URLUtil.isNetworkUrl accepts only http and https URLs, so anything else is rejected
        // before parsing with status 0 and the message url is error.
        if (!URLUtil.isNetworkUrl(url)) {
            try {
                rsObj.put("status", 0);
                rsObj.put("response", "");
                context.a(c.a.a(rsObj, "url is error"))
            } catch (e: Exception) {
                context.a(c.a.a(rsObj, "request $url error"))
                if (Logger.debug()) {
                    e.printStackTrace()
                }
            }
            return
        }

        var base: String? = null
        var uri: String? = null
        val headers = ArrayList<b>()
        val queries = HashMap<String, String>()
        // The comparison ignores case, so get or Get count. A null method is neither GET nor POST
        // and ends in the method is error reply.
        val isGet = "GET".equals(method, true)
        // Split the url into a base host part and a relative path with query.
        try {
            // The url first goes through com.ss.android.common.applog.a_2.a and is then parsed. If
            // either step throws, base and uri stay null and the call ends in the url is error
            // branch below.
            val getUrl = java.net.URL(com.ss.android.common.applog.a_2.a(url, true))
            try {
                // With an explicit port 8443, path /v1/list and query x=1, base ends in :8443/ and
                // uri is /v1/list?x=1. Without a port, getPort returns -1, so no port part is
                // added and base ends with / right after the host.
                base = getUrl.protocol + "://" + getUrl.host +
                        (if (getUrl.port == -1) "" else ":" + getUrl.port) + "/"
                uri = getUrl.path + if (getUrl.query == null) "" else "?" + getUrl.query

                // Headers are collected only after the split succeeds. Each value is read with
                // optString, so a numeric header value 30 becomes the string 30.
                header?.keys()?.forEach {
                    headers.add(b(it, header.optString(it)))
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }

        // GET takes its map from params and every other method takes it from body. optString
        // flattens values, so a nested object becomes its JSON text. A null source leaves queries
        // empty, and any failure here is ignored, so the request still goes out with what was
        // collected.
        try {
            (if (isGet) params else body)?.keys()?.forEach {
                queries[it] = (if (isGet) params else body)!!.optString(it)
            }
        } catch (e: Exception) {
        }

        // A second isNetworkUrl check runs on the rebuilt base, since base is made from the
        // rewritten url rather than the one checked at entry.
        if (base != null && uri != null && URLUtil.isNetworkUrl(base)) {
            // A service is obtained for each base, and uri is passed as the relative path to each
            // IBridgeDataNetApi call.
            val service = RetrofitUtil.getService(base)
                .a(IBridgeDataNetApi::class.java)
            var call: b_2<String>? = null
            when {
                isGet -> {
                    call = service.fetchGet(uri, needCommonParams, headers, queries)
                }

                "POST".equals(method, true) -> {
                    // Only a Content-Type header equal to application/json, ignoring case, sends
                    // body as one JSON string. A missing or different header sends the body fields
                    // as a form built from queries.
                    val contentType = header?.optString("Content-Type")
                    if ("application/json".equals(contentType, true)) {
                        val rsBody =
                            RequestBody.create(MediaType.parse("application/json"), "$body")
                        call = service.fetchPostBody(uri, needCommonParams, headers, rsBody)
                    } else {
                        call = service.fetchPostForm(uri, needCommonParams, headers, queries)
                    }
                }
            }
            // call stays null for any method other than GET or POST, for example PUT, and that
            // case gets the method is error reply.
            if (call != null) {
                call.enqueue(BridgeNetworkCallback(rsObj, context, timestamp));
            } else {
                rsObj.put("status", 0);
                rsObj.put("response", "");
                context.a(c.a.a(rsObj, "method is error"))
            }
        } else {
            try {
                rsObj.put("status", 0);
                rsObj.put("response", "");
                context.a(c.a.a(rsObj, "url is error"))
            } catch (e: Exception) {
                context.a(c.a.a(rsObj, "request $url error"))
                if (Logger.debug()) {
                    e.printStackTrace()
                }
            }
        }
    }

    @BridgeMethod(a = "showToast")
    fun showToast(
        @BridgeContext context: e,
        @BridgeParam(a = "message") message: String,
        @BridgeParam(a = "type") type: Int
    ) {
        // type selects the toast: 0 is the icon toast, 1 the failed toast and 2 the task-complete
        // toast through the task service; other values show nothing. The reply is sent in every
        // case, even when there is no activity.
        val activity = context.d()
        activity?.let {
            when (type) {
                TOAST_TYPE_ICON_TOAST -> {
                    ToastUtils.showIconToastText(activity, message)
                }

                TOAST_TYPE_FAILED_TOAST -> {
                    ToastUtils.showFailedToastText(activity, message)
                }

                TOAST_TYPE_TASK_COMPLETE_TOAST -> {
                    ServiceLocator.getService(
                        "Lcom/welbeno/android/business/ug/task/api/IUgTaskService;",
                        TaskEntrance::class.java
                    )
                        ?.showCompleteToast(message)
                }
            }
        }

        context.a(c.a.a(null as JSONObject?))
    }

    @BridgeMethod(a = "getSettings")
    fun getSettings(
        @BridgeContext context: e
    ) {
        // Wraps the value of the settings object's a() under client_settings. putOpt skips the key
        // when that value is null, which leaves an empty object. Any exception gets the String
        // overload with null.
        try {
            val settingsData =
                com.bytedance.news.common.settings.e.a(BaseApplication.getInstance())
            val data = JSONObject().putOpt("client_settings", settingsData.a())
            context.a(c.a.a(data))
        } catch (e: Exception) {
            context.a(c.a.a(null as String?))
        }
    }

    @BridgeMethod(a = "jumpPage", b = "protected")
    fun jumpPage(
        @BridgeContext context: e,
        @BridgeParam(a = "url") url_schema: String
    ) {
        // Opens url through Router and replies without waiting for the route result. A url that
        // cannot be opened gets the String overload with null.
        val activity = context.d()
        if (activity != null) {
            if (Router.canOpen(url_schema)) {
                Router.buildRoute(activity, url_schema).open();
                context.a(c.a.a(null as JSONObject?))
            } else {
                context.a(c.a.a(null as String?));
            }
        }
    }

    @BridgeMethod(a = "jumpToTargetFeedChannel", b = "protected")
    fun jump2TargetFeedChannel(
        @BridgeContext context: e,
        @BridgeParam(a = "tabType") tabType: Int
    ) {
        // When the feed tab initializer reports isActive, the reply is sent at once and no switch
        // happens. Otherwise tabType is compared with FeedType values: TYPE_COMIC picks
        // HomeTab.Comic, TYPE_NOVEL picks HomeTab.Novel, and any other number picks the service's
        // default tab, and the home page jumps there.
        val active =
            ServiceLocator.getService(
                "Lcom/welbeno/android/busuness/feed/api/IFeedTabInitializer;",
                IFeedTabInitializer::class.java
            ).isActive()
        if (!active) {
            runSafely {
                val homePageService =
                    ServiceLocator.getService(
                        "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
                        HomeTabController::class.java
                    )
                val targetHomeTab = if (tabType == FeedType.TYPE_COMIC.value) {
                    HomeTab.Comic
                } else if (tabType == FeedType.TYPE_NOVEL.value) {
                    HomeTab.Novel
                } else {
                    homePageService.getDefaultTab()
                }
                homePageService.jump2TargetTabAndSwitch2TargetChannel(targetHomeTab)
                // The reply sits inside runSafely after the switch, so it is sent only if the
                // lookup and the jump return normally.
                context.a(c.a.a(null as JSONObject?))
            }
        } else {
            context.a(c.a.a(null as JSONObject?))
        }
    }

    @BridgeMethod(a = "app.getCommonParams")
    fun getCommonParams(
        @BridgeContext context: e
    ) {
        // Starts from the map built by CommonParamsBuilder, then overrides device_id and adds
        // update_version_code as a string. Gson serializes the map and the text is parsed back
        // into a JSONObject; a failure there replies with the exception message.
        val commonParams = CommonParamsBuilder.buildCommonParams()
        commonParams["device_id"] = x.a();

        val appProvider = ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IAppContextService;",
            AppInfoProvider::class.java
        )
        commonParams["update_version_code"] = appProvider.getUpdateVersionCode().toString();
        val debugService = ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IDebugUtils;",
            DebugModeChecker::class.java
        )

        // When isDebugMode is false, sid is overwritten with an empty string, so its built value
        // reaches the page only in debug mode.
        if (!debugService.isDebugMode()) {
            commonParams["sid"] = "";
        }
        try {
            val data = JSONObject(GsonUtils.toJson(commonParams))
            context.a(c.a.a(data));
        } catch (e: Exception) {
            context.a(c.a.a(e.message))
        }
    }

    @BridgeMethod(a = "getUserInfo")
    fun getUserInfo(@BridgeContext context: e) {
        val loginService = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
        // userInfo may be null. Then nickname and avatarUrl are put with null, and JSONObject.put
        // with a null value removes the key, so those two keys are absent from the reply.
        val userInfo0 = loginService.userInfo

        val jsonObject = JSONObject().apply {
            put("bindPhone", loginService.getBindPhone())
            put("userId", loginService.userId)
            put("secUserId", loginService.getSecUserId())
            put("isLogin", loginService.isLoggedIn)
            put("nickname", userInfo0?.userName)
            put("avatarUrl", userInfo0?.avatarUrl)
        }
        try {
            context.a(c.a.a(jsonObject));
        } catch (e: Exception) {
            context.a(c.a.a(e.message))
        }
    }

    @BridgeMethod(a = "logout")
    fun logout(@BridgeContext context: e) {
        val loginService = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
        // The logout callback is left empty and the reply is sent right after logout is called, so
        // the reply does not wait for that callback.
        loginService.logout() {}
        context.a(c.a.a(null as JSONObject?));
    }

    @BridgeMethod(a = "thirdPartyAuth")
    fun thirdPartyAuth(
        @BridgeContext context: e,
        @BridgeParam(a = "platform") platform: String?,
    ) {
        // Builds result with platform and platformAppId, then starts a login for google or
        // facebook and replies from the AuthResultListener. A google success adds
        // accessTokenSecret, a facebook success adds accessToken, and either failure adds
        // errorCode. Any other platform value leaves resultListener null.
        var resultListener: ActivityResultListener? = null
        val loginService = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
        val result = JSONObject()
        result.put("platform", platform)
        result.put("platformAppId", loginService.getPlatformAppId(platform))

        val activity = context.d()
        activity?.let {
            when (platform) {
                "google" -> {
                    resultListener = loginService.thirdPartyLogin(
                        activity,
                        platform,
                        object : AuthResultListener {
                            override fun onAuthSuccess(authInfo: ThirdPartyAuthInfo) {
                                result.put("accessTokenSecret", authInfo.accessTokenSecret)
                                sendBridgeResult(context, result)
                            }

                            override fun onAuthFailure(authInfo: ThirdPartyAuthInfo) {
                                result.put("errorCode", authInfo.errorCode)
                                sendBridgeResult(context, result)
                            }
                        })
                }

                "facebook" -> {
                    resultListener = loginService.thirdPartyLogin(
                        activity,
                        platform,
                        object : AuthResultListener {
                            override fun onAuthSuccess(authInfo: ThirdPartyAuthInfo) {
                                result.put("accessToken", authInfo.accessToken)
                                sendBridgeResult(context, result)
                            }

                            override fun onAuthFailure(authInfo: ThirdPartyAuthInfo) {
                                result.put("errorCode", authInfo.errorCode)
                                sendBridgeResult(context, result)
                            }
                        })
                }
            }
            (it as? WebViewActivity)?.setActivityResultHandler(resultListener)
        }
    }

    /**
     * Falls back to the String overload with the exception message if building or sending the
     * JSONObject reply throws.
     */
    private fun sendBridgeResult(bridgeContext: e, result: JSONObject?) {
        try {
            bridgeContext.a(c.a.a(result))
        } catch (e: Exception) {
            bridgeContext.a(c.a.a(e.message))
        }
    }

    /**
     * Holds the current chooseMedia subscription. Each permitted call overwrites it, and the
     * subscriber disposes it on the first event it receives.
     */
    private var disposable: Disposable? = null

    @BridgeMethod(a = "chooseMedia")
    fun chooseMedia(
        @BridgeContext context: e,
        @BridgeParam(a = "mediaTypes") mediaTypes: JSONArray,
        @BridgeParam(a = "amountLimit", b = 1) amountLimit: Int,
    ) {
        // Runs only when the activity is also a LifecycleOwner. Once the WRITE_EXTERNAL_STORAGE
        // request passes, it subscribes to ChooseMediaResultEvent on RxBus and only then opens the
        // picker, so the subscriber is in place before the picker can post a result. A denied
        // permission replies with storage permission denied.
        Logger.d(TAG, "chooseMedia: mediaTypes=$mediaTypes, amountLimit=$amountLimit")
        val activity = context.d()
        val lifecycleOwner = activity as? LifecycleOwner
        if (activity != null && lifecycleOwner != null) {
            com.ss.android.common.b.a.f.a().a(
                activity,
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                object : com.ss.android.common.b.a.g() {
                    override fun a() {
                        // AutoDispose ends this subscription at the host's ON_DESTROY if no event
                        // has arrived by then.
                        disposable = RxBus.toFlowable(ChooseMediaResultEvent::class.java)
                            .observeOn(Schedulers.io())
                            .map {
                                Logger.d(TAG, "ChooseMediaResultEvent, ${Thread.currentThread().name}")
                                // Building the JSON, including the thumbnail data URL, runs on the
                                // io scheduler. An event with a null mediaItem maps to false
                                // instead.
                                if (it.mediaItem != null) {
                                    return@map buildMediaResultJson(it.mediaItem)
                                }
                                return@map false
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .`as`(
                                AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)
                                )
                            )
                            .subscribe { result ->
                                disposable?.dispose()
                                // Only the first event is handled because the subscription is
                                // disposed just above. A JSONObject is replied as-is, and false
                                // becomes a reply with a null JSONObject.
                                if (result is JSONObject) {
                                    context.a(c.a.a(result))
                                } else {
                                    context.a(c.a.a(null as JSONObject?))
                                }
                            }
                        // Called only after the subscription above is set up.
                        openMediaPicker(activity, mediaTypes, amountLimit)
                    }

                    override fun a(permission: String) {
                        context.a(c.a.a("storage permission denied"))
                    }
                })
        }
    }

    private fun openMediaPicker(
        activity: Activity,
        mediaTypes: JSONArray,
        amountLimit: Int?,
    ) {
        // Unknown strings are skipped, and the LinkedHashSet drops repeats while keeping
        // first-seen order. For example, video, image, video, gif becomes {VIDEO, IMAGE}.
        val types: MutableSet<MediaType2> = LinkedHashSet()
        for (i in 0 until mediaTypes.length()) {
            when (mediaTypes.getString(i)) {
                "image" -> {
                    types.add(MediaType2.IMAGE)
                }

                "video" -> {
                    types.add(MediaType2.VIDEO)
                }
            }
        }
        MediaPicker.open(activity, types)
    }

    private fun buildMediaResultJson(
        mediaItem: MediaItem,
    ): JSONObject {
        val bitmapEncoder = BitmapEncoder
        // Produces a JSONObject with one key, files, holding an array with a single item. The item
        // has path, the thumbnail as a data URL from BitmapEncoder, width, height, size, and
        // mediaType as image, video or an empty string for other types. Gson writes the map and
        // the text is parsed back so the bridge gets a JSONObject.
        val base64Str = bitmapEncoder.toDataUrl(mediaItem.thumbnail)
        val mediaType =
            when (mediaItem.mediaType) {
                MediaType2.IMAGE -> {
                    "image"
                }
                MediaType2.VIDEO -> {
                    "video"
                }
                else -> {
                    ""
                }
            }
        val item = ChooseMediaResultItem(
            path = mediaItem.path,
            thumbNail = base64Str,
            imageWidth = mediaItem.width,
            imageHeight = mediaItem.height,
            mediaType = mediaType,
            mediaSize = mediaItem.size
        )
        val resultObj = mapOf("files" to arrayOf(item))
        return JSONObject(GsonUtils.toJson(resultObj))
    }

    @BridgeMethod(a = "uploadImage")
    fun uploadImage(
        @BridgeContext context: e,
        @BridgeParam(a = "path") path: String,
        @BridgeParam(a = "scene") scene: Int,
    ) {
        Logger.d(TAG, "uploadImage: path=$path, scene=$scene")
        // Runs only for an activity that is a LifecycleOwner and only when the uploader service is
        // found. showDialog gets scene, a one-element array holding path, 30L and the activity.
        // onPositive replies with an imageUri object built through Gson, and onExtra replies with
        // its message through the String overload.
        val activity = context.d()
        if (activity is LifecycleOwner) {
            ServiceLocator.getService(
                "Lcom/welbeno/android/common/appservice/IUploaderService;",
                DialogLauncher::class.java
            )?.showDialog(
                scene,
                arrayOf(path),
                30L,
                activity,
                onPositive = { imageUri ->
                    val resultObj = mapOf("imageUri" to imageUri)
                    context.a(c.a.a(JSONObject(GsonUtils.toJson(resultObj))))
                },
                onExtra = { exceptionMsg ->
                    context.a(c.a.a(exceptionMsg))
                }
            )
        }
    }

    @BridgeMethod(a = "takeOverBackPress")
    fun takeOverBackPress(
        @BridgeContext context: e,
        @BridgeParam(a = "action") action: String,
    ) {
        // A non-empty action is first passed, together with protected, to c_2.a.a.
        if (action.isNotEmpty()) {
            com.bytedance.sdk.bridge.js.c_2.a.a(action, "protected")
        }

        val currentWebView = context.a();
        if (currentWebView is ReadingWebView) {
            // The listener intercepts back only when action is non-empty, and then calls e.a.a
            // with the action name and this WebView. An empty action makes shouldInterceptBack
            // return false. Any WebView that is not a ReadingWebView gets the String overload with
            // null.
            currentWebView.setOnBackPressListener(object : ReadingWebView.OnBackPressListener {
                override fun shouldInterceptBack(): Boolean {
                    return if (action.isNotEmpty()) {
                        com.bytedance.sdk.bridge.js.spec.e.a.a(action, null, currentWebView)
                        true
                    } else false
                }
            })
            context.a(c.a.a(null as JSONObject?))
            return
        }
        context.a(c.a.a(null as String?))
    }

    @BridgeMethod(a = "showUGTaskToast")
    fun showUGTaskToast(
        @BridgeContext context: e,
        @BridgeParam(a = "message") message: String,
        @BridgeParam(a = "icon_amount") iconAmount: Int,
        @BridgeParam(a = "task_key", g = "") taskKey: String,
    ) {
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/ug/task/api/IUgTaskService;",
            TaskEntrance::class.java
        )
            ?.showTaskToast(message, iconAmount, taskKey)
        context.a(c.a.a(null as JSONObject?))
    }

    @BridgeMethod(a = "onVisible")
    fun onVisible(
        @BridgeContext context: e,
        @BridgeParam(a = "once", f = false) once: Boolean,
        @BridgeParam(a = "excludeFirst", f = false) excludeFirst: Boolean,
    ) {
        // Registers an observer that calls the onVisible handler through e.a.a on each ON_RESUME
        // of the host. AndroidX replays events up to the current state to a new observer, so for
        // an already resumed activity ON_CREATE, ON_START and ON_RESUME arrive at once, and
        // excludeFirst swallows that first ON_RESUME. once removes the observer after the first
        // ON_RESUME even if it was swallowed, so once together with excludeFirst calls nothing.
        var localExcludeFirst = excludeFirst
        val currentWebView = context.a();
        if (currentWebView is ReadingWebView) {
            val lifecycleOwner = context.d() as? LifecycleOwner
            if (lifecycleOwner != null) {
                var payResultAdapter: PayResultAdapter? = null
                lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                        when (event) {
                            Lifecycle.Event.ON_RESUME -> {
                                if (!localExcludeFirst) {
                                    com.bytedance.sdk.bridge.js.spec.e.a.a("onVisible", null, currentWebView)
                                } else {
                                    localExcludeFirst = false
                                }
                                if (once) {
                                    lifecycleOwner.lifecycle.removeObserver(this)
                                }
                            }
                            // Runs on registration through the replay. Unless once is set, a
                            // PayResultAdapter is added to the recharge service, so every order
                            // status change also calls onVisible, even without a resume.
                            Lifecycle.Event.ON_CREATE -> {
                                if (!once) {
                                    payResultAdapter = object : PayResultAdapter() {
                                        override fun onOrderStatusChangedWithTime(
                                            result: Int,
                                            errorMsg: String?,
                                            channelOrderId: String,
                                            timeCost: Long,
                                        ) {
                                            com.bytedance.sdk.bridge.js.spec.e.a.a("onVisible", null, currentWebView)
                                        }
                                    }
                                    payResultAdapter?.also {
                                        ServiceLocator.getService(
                                            "Lcom/welbeno/android/tech/pay_api/AppPayService;",
                                            RechargeManager::class.java
                                        )
                                            .addPayResultCallback(it)
                                    }
                                }
                            }
                            // Removes both the observer and any pay callback added on ON_CREATE,
                            // so the recharge service no longer holds the callback that references
                            // this WebView once the host is destroyed.
                            Lifecycle.Event.ON_DESTROY -> {
                                lifecycleOwner.lifecycle.removeObserver(this)
                                payResultAdapter?.also {
                                    ServiceLocator.getService(
                                        "Lcom/welbeno/android/tech/pay_api/AppPayService;",
                                        RechargeManager::class.java
                                    )
                                        .removePayResultCallback(it)
                                }
                            }
                            else -> {}
                        }
                    }
                })
                context.a(c.a.a(null as JSONObject?))
                return
            }
        }
        // Reached when the WebView is not a ReadingWebView or the activity is not a
        // LifecycleOwner.
        context.a(c.a.a(null as String?))
    }

    @BridgeMethod(a = "onInvisible")
    fun onInvisible(
        @BridgeContext context: e,
        @BridgeParam(a = "once", f = false) once: Boolean,
        @BridgeParam(a = "excludeFirst", f = false) excludeFirst: Boolean,
    ) {
        // Works like onVisible but is driven by ON_PAUSE and adds no pay callback. The replay on
        // registration only moves up to the current state and never delivers ON_PAUSE, so the
        // first event that excludeFirst skips is a real pause. With once set, the observer is
        // removed after that first pause.
        var localExcludeFirst = excludeFirst
        val currentWebView = context.a();
        if (currentWebView is ReadingWebView) {
            val lifecycleOwner = context.d() as? LifecycleOwner
            if (lifecycleOwner != null) {
                lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                        when (event) {
                            Lifecycle.Event.ON_PAUSE -> {
                                if (!localExcludeFirst) {
                                    com.bytedance.sdk.bridge.js.spec.e.a.a("onInvisible", null, currentWebView)
                                } else {
                                    localExcludeFirst = false
                                }
                                if (once) {
                                    lifecycleOwner.lifecycle.removeObserver(this)
                                }
                            }
                            Lifecycle.Event.ON_DESTROY -> {
                                // Removes the observer when the host is destroyed, so an observer
                                // that never saw a pause is still detached.
                                lifecycleOwner.lifecycle.removeObserver(this)
                            }
                            else -> {}
                        }
                    }
                })
                context.a(c.a.a(null as JSONObject?))
                return
            }
        }
        context.a(c.a.a(null as String?))
    }

    companion object {
        private const val TAG = "AppBridgeModuleImp"
        /**
         * The TOAST_TYPE values are the numbers the page sends as the type parameter of showToast.
         */
        private const val TOAST_TYPE_ICON_TOAST = 0
        private const val TOAST_TYPE_FAILED_TOAST = 1
        private const val TOAST_TYPE_TASK_COMPLETE_TOAST = 2
    }

}
