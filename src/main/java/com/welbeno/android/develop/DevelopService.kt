package com.welbeno.android.develop

/**
 * The developer options, looked up under "Lcom/welbeno/android/debug/developer/api/IDevelopService;".
 * A release build registers no implementation, so callers that find none behave as with every
 * option off.
 */
interface DevelopService {
    /** Requests go to the BOE test environment named by getBoeEnv. */
    fun isBoeEnabled(): Boolean

    /** Requests go to the PPE pre-release environment named by getPpeEnv. */
    fun isPpeEnabled(): Boolean

    fun getBoeEnv(): String

    fun getPpeEnv(): String

    fun isTranslateDebugEnabled(): Boolean

    fun isDevelopEnabled(): Boolean

    fun isDebugEnabled(): Boolean

    val isStaging: Boolean

    fun getTimeZoneOverride(): String?

    fun getFakeChannel(): String?
}
