/*
 * Application base that stores itself as a static instance and context once its base context is
 * attached. It then resolves version and channel data a single time from manifest metadata,
 * package info and a ConfigReader service. The AppContext getters just return those cached fields
 * or fixed values. Each lookup catches its own exceptions and falls back to a default, so a
 * missing value does not stop startup.
 */
package com.welbeno.android.common.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.StringUtils
import com.bytedance.common.utility.manifest.ManifestData
import com.welbeno.android.common.app2.ConfigReader
import com.ss.android.common.AppContext
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Base Application class that exposes global context and version-info helpers.
 */
abstract class BaseApplication : Application(), AppContext {

    private var channel: String? = null
    private var channelCode: String = "local"
    private var versionName: String? = null
    private var versionCode: Int = -1
    /**
     * -1 means the value was not read: updateVersionCode keeps it if the metadata read throws, and
     * packageVersionCode keeps it if package info is unavailable.
     */
    private var updateVersionCode: Int = -1
    private var packageVersionCode: Int = -1
    private var packageVersionName: String = ""
    private var buildTag: String? = null

    override fun getAppId(): Int = 8099

    override fun getAppName(): String = "LorbeVel"

    override fun getAppKey(): String = ""

    override fun getAppSecret(): String = ""

    override fun getRegion(): String = ""

    override fun getInstallId(): String = ""

    override fun getTimeOffset(): Long = 0L

    /**
     * The statics are set before initVersionInfo and before onCreate, so getInstance and
     * getAppContext work for any code that runs after this point.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        appContext = this
        inst = this
        initVersionInfo()
    }

    override fun getApplicationContext(): Context = this

    override fun startActivity(intent: Intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added when it is missing.
        if ((intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        super.startActivity(intent)
    }

    override fun getChannel(): String? = channel

    override fun getAppLabel(): String? = "LorbeVel"
    override fun getAppDisplayName(): String? = "LorbeVel"

    override fun getChannelCode(): String = channelCode

    override fun getContext(): Context = this

    override fun getBuildTag(): String? = buildTag

    override fun getUpdateVersionCode(): Int = updateVersionCode

    override fun getPackageVersionCode(): Int = packageVersionCode

    override fun getVersionName(): String? = versionName

    override fun getPackageVersionName(): String? = packageVersionName

    override fun getVersionCode(): Int = versionCode

    private fun initVersionInfo() {
        // If this lookup fails, info stays null and every later fallback that needs it is skipped.
        var info = getContext().run {
            try {
                packageManager.getPackageInfo(packageName, 0)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        try {
            versionName = ManifestData.getString(getContext(), "VERSION_NAME")
        } catch (ignored: Exception) {
        }
        // The version name is taken from manifest VERSION_NAME first. If that is null or empty,
        // the package versionName is used, and "-1" is set further down if it is still null.
        if (StringUtils.isEmpty(versionName) && info != null) {
            versionName = info.versionName
        }

        try {
            versionCode = ManifestData.getInt(getContext(), "VERSION_CODE")
        } catch (ignored: Exception) {
        }
        // A failed read leaves -1, and 0 is treated the same way: with a package versionCode of 42
        // the result is 42, and with no package info it is 1.
        if (versionCode == -1 || versionCode == 0) {
            versionCode = info?.versionCode ?: 1
        }

        try {
            updateVersionCode = ManifestData.getInt(getContext(), "UPDATE_VERSION_CODE")
        } catch (ignored: Exception) {
        }

        info?.let {
            packageVersionCode = it.versionCode
            packageVersionName = it.versionName
        }

        if (versionName == null) versionName = "-1"

        val umengChannel = try {
            ServiceLocator.getService<ConfigReader>(
                "Lcom/welbeno/android/common/appservice/IComicPropertiesService;",
                ConfigReader::class.java
            ).getStringProperty(this, "meta_umeng_channel", "")
        } catch (ignored: Exception) {
            ""
        }
        // Only a non-empty property replaces the "local" default. A failed service lookup also
        // keeps "local", and channel then copies channelCode.
        if (!umengChannel.isNullOrEmpty()) {
            channelCode = umengChannel
        }

        channel = channelCode
    }

    companion object {

        private lateinit var inst: BaseApplication

        private var appContext: Context? = null

        private val mainHandler: Handler = Handler(Looper.getMainLooper())

        /**
         * Throws if called before attachBaseContext, because inst is lateinit.
         */
        fun getInstance(): BaseApplication = inst

        fun getAppContext(): Context? = appContext
    }
}
