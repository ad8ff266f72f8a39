/*
 * Sets up the account stack once per process: the account SDK, token refresh for a single API
 * host, a ticket-guard refresh with polling settings, restoring the saved login session, and then
 * the Facebook, Google and Google AppAuth sign-in platforms. init must run before anything relies
 * on these SDKs, and later calls return at once. SdkConfigImpl gives the SDK a fixed host, a
 * captcha handler and a login policy, and reports local-test builds from the app channel. The
 * Google client IDs come from an AccountConfig that is built lazily.
 */
package com.welbeno.android.init.account

import android.app.Application
import android.content.Context
import com.bytedance.sdk.account.impl.AccountApiProvider
import com.bytedance.sdk.account.platform.app.auth.AppAuthPlatformInitializer
import com.bytedance.sdk.account.platform.base.PlatformRegistry
import com.bytedance.sdk.account.platform.facebook.FacebookPlatformInitializer
import com.bytedance.sdk.account.platform.google.GooglePlatformInitializer
import com.welbeno.android.LoginService
import com.welbeno.android.common.app2.AppInfoProvider
import com.ss.android.BaseAccountSdkConfig
import com.ss.android.PollingSettings
import com.ss.android.account.AccountSdk
import com.ss.android.account.captcha.CaptchaHandler
import com.ss.android.account.policy.AccountPolicy
import com.ss.android.token.TokenConfig
import com.ss.android.token.TokenManager
import my.maya.android.sdk.service_seek.ServiceLocator

object AccountInitializer {

    data class AccountConfig(
            val webClientId: String,
            val androidClientID: String
    ) {
        override fun toString(): String {
            return "AccountConfig(webClientId=$webClientId, androidClientID=$androidClientID)"
        }
    }

    /**
     * Process-wide guard that init reads and sets; nothing here resets it.
     */
    private var initialized: Boolean = false

    /**
     * Built on first access, which happens inside initGoogle.
     */
    private val configLazy: AccountConfig by lazy {
        AccountConfig(
            webClientId = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com",
            androidClientID = "YOUR_ANDROID_CLIENT_ID.apps.googleusercontent.com"
        )
    }

    private val accountConfig: AccountConfig
        get() = configLazy


    fun init(application: Application) {
        // The flag is set before any SDK call, so if a later step throws, a second init call will
        // not retry it.
        if (initialized) return
        initialized = true

        AccountSdk.init(SdkConfigImpl(application))

        val domains: MutableList<String> = mutableListOf()
        domains.add("api.reader.example")

        // Tokens refresh every 600000 ms (10 minutes), only for hosts in the list, which here
        // holds just the one API host.
        val tokenConfig = TokenConfig()
                .setUpdateInterval(600000L)
                .setHostList(domains)
                .setEnabled(true)

        TokenManager.init(application, tokenConfig)

        val bdTicketGuard = AccountApiProvider.getApi(application)
        // If refresh throws, the polling settings are skipped as well; the error is printed and
        // init carries on.
        try {
            bdTicketGuard.refresh("polling")

            val config = PollingSettings()
            // 60_000 ms, so polling runs once a minute.
            config.setInterval(60_000L)
            AccountSdk.setPollingSettings(config)
        } catch (exc: Exception) {
            exc.printStackTrace()
        }

        val loginService = ServiceLocator.getService(
            "Lcom/welbeno/android/ILoginService;",
            LoginService::class.java
        )
        // Every init call that reaches this line restores the stored login session.
        loginService.restoreSession()

        initFacebook(application)
        initGoogle(application)
    }

    private fun initFacebook(application: Application) {
        PlatformRegistry.register(application, FacebookPlatformInitializer())
    }

    /**
     * Registers two Google routes: the Google SDK with the web client ID, and an AppAuth flow
     * using Google's OAuth authorize and token endpoints with the Android client ID.
     */
    private fun initGoogle(application: Application) {
        PlatformRegistry.registerAll(application, GooglePlatformInitializer(accountConfig.webClientId))

        val config = AppAuthPlatformInitializer(
                "https://accounts.google.com/o/oauth2/v2/auth",
                "https://www.googleapis.com/oauth2/v4/token",
                accountConfig.androidClientID
        )
        PlatformRegistry.registerAll(application, config)
    }

    /**
     * Each call to getCaptchaHandler or getAccountPolicy builds a new instance.
     */
    class SdkConfigImpl(private val application: Application) : BaseAccountSdkConfig() {

        override fun getContext(): Context {
            return application
        }

        override fun getHost(): String {
            return "api.reader.example"
        }

        override fun isDebug(): Boolean {
            return false
        }

        override fun isTokenEnabled(): Boolean {
            return true
        }

        override fun getCaptchaHandler(): CaptchaHandler {
            return BdTuringVerifier()
        }

        override fun getAccountPolicy(): AccountPolicy {
            return LoginPolicy()
        }

        /**
         * True only when the app channel equals local_test; the service is looked up again on
         * every call.
         */
        override fun isLocalTest(): Boolean {
            val appContextService = ServiceLocator.getService(
                "Lcom/welbeno/android/common/appservice/IAppContextService;",
                AppInfoProvider::class.java
            )
            return appContextService.channel == "local_test"
        }
    }

}
