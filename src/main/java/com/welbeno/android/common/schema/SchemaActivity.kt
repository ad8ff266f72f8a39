/*
 * Works as a short-lived entry screen that turns an incoming intent into a schema URI and passes
 * it on. onCreate picks the URI, handleHost normalizes its host and may wait on the home page
 * service's privacy check, and routeToSchema hands the URI to a processor from SchemaRegistry or
 * to the Router. When no route applies, the app's own launch intent is started instead.
 */
package com.welbeno.android.common.schema

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.StringUtils
import com.bytedance.router.Router
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.develop.DevelopService
import com.welbeno.android.business_schema_schema_impl.R
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.ss.android.common.applog.AppLogConfig
import com.ss.android.common.util.AppUtils
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * 瞬时页，用来拉活app，并打开schema
 * 将处理好的schema直接透传到下面的处理逻辑中
 */
open class SchemaActivity : BaseLifecycleActivity() {
    /**
     * Set only in onCreate and read by handleHost and routeToSchema; if it is still null after
     * every source is tried, routing never starts.
     */
    private var schemaUri: Uri? = null

    override fun getLayoutId(): Int {
        return R.layout.schema_transparent
    }

    override fun initArguments() {
    }

    override fun initViews() {
    }

    override fun initListeners() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableFeature(1L)
        enableFeature(128L)
        enableFeature(2L)
        enableFeature(16L)

        super.onCreate(savedInstanceState)
        val intent = getIntent()
        // The safe call on the service makes a missing develop service count as false, so the log
        // mode changes only when developer options report enabled.
        if (isDevMode) {
            AppLogConfig.logMode = 2
        }
        // Sources are tried in order: the open_url extra, then the open_url query parameter of the
        // intent data, then the intent data itself.
        var uri = intent.getStringExtra("open_url")

        if (StringUtils.isEmpty(uri)) {
            val data = intent.getData()
            uri = data?.getQueryParameter("open_url")
        }
        // Only a non-empty string is parsed; a null or empty value leaves schemaUri null so the
        // raw data URI is tried next.
        if (!StringUtils.isEmpty(uri)) {
            this.schemaUri = Uri.parse(uri)
        }
        if (schemaUri == null) {
            schemaUri = intent.getData()
        }
        if (schemaUri == null) {
            // Returning here keeps handleHost from running, since its null-host branch would also
            // launch the app.
            launchLauncherApp()
            return
        }
        handleHost()
    }

    // 解析 host，补全 "//" 前缀后分发
    private fun handleHost() {
        val rawHost = schemaUri?.host

        // A URI without a host cannot be matched to a route, so only the app is launched.
        if (rawHost == null) {
            AppUtils.launchApp(this, getPackageName())
            if (!isFinishing) { finish() }
            return
        }

        // SchemaRegistry keys and the homepage route start with "//", so a host of "reader"
        // becomes "//reader"; a host already starting with "//" is kept as is.
        val host = if (rawHost.startsWith("//")) rawHost else "//$rawHost"
        if (Router.canOpen(host)) {
            val service =
                ServiceLocator.getService(
                    "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
                    HomeTabController::class.java
                )
            // When privacy is not yet confirmed, routing waits for the callback given to
            // showAgeConfirm.
            if (service.isPrivacyConfirmed()) {
                routeToSchema(host)
            } else {
                service.showAgeConfirm(this) {
                    routeToSchema(host)
                }
            }
        } else {
            launchLauncherApp()
        }
    }

    private fun routeToSchema(host: String) {
        // A registered processor gets the whole URI and decides through the callback whether just
        // to close this screen or to restart the task at the home page.
        val processor = SchemaRegistry.getProcessor(host)

        if (processor != null) {
            processor.onProcess(
                this,
                schemaUri,
                object : SchemaCallback {
                    override fun onSchemaHandled() {
                        // schema 处理完成
                        finish()
                    }

                    override fun onHomeFallback() {
                        // CLEAR_TASK together with NEW_TASK replaces the current task, so the home
                        // page becomes its root.
                        Router.buildRoute(this@SchemaActivity, "//homepage")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .open()
                        finish()
                    }
                },
                isDev = fromNotification,
            )
        } else {
            // 无对应处理器时直接走路由兜底
            val intent = Router.buildRoute(this, schemaUri.toString()).buildIntent()
            // A null intent from the Router for the full URI falls back to the launcher.
            if (intent == null) {
                launchLauncherApp()
            } else {
                startActivity(intent)
                finish()
            }
        }
    }

    private fun launchLauncherApp() {
        val packageName = getPackageName()
        val intent = getLauncherIntent(this, packageName)

        // With no launch intent, nothing is started and this screen is not finished.
        if (intent != null) {
            startActivity(intent)
            finish()
        }
    }

    /**
     * Returns null when the package manager has no launch intent; otherwise it adds the LAUNCHER
     * category if missing, clears the package restriction and flags a fresh task.
     */
    private fun getLauncherIntent(context: Context, packageName: String): Intent? {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (launchIntent == null) {
            return launchIntent
        }

        if (!launchIntent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            Logger.d("ToolUtils", "add category LAUNCHER in launch intent")
        }
        launchIntent.setPackage(null)
        // Android applies CLEAR_TASK only together with NEW_TASK, so both are set.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return launchIntent
    }

    /**
     * The developer options, when a debug build registers them; a release build has none.
     */
    private val isDevMode: Boolean
        get() = ServiceLocator.getService(
            "Lcom/welbeno/android/debug/developer/api/IDevelopService;",
            DevelopService::class.java
        )?.isDevelopEnabled() == true

    companion object
}
