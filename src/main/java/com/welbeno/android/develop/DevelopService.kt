package com.welbeno.android.develop

/**
 * Developer options (test environments, translation debugging, overrides), registered under the
 * IDevelopService key in debug builds only. A release build registers none, so callers that find
 * no service use the normal values.
 */
interface DevelopService {
    fun isBoeEnabled(): Boolean

    fun isPpeEnabled(): Boolean

    fun getBoeEnv(): String

    fun getPpeEnv(): String

    fun isTranslateDebugEnabled(): Boolean

    fun getTimeZoneOverride(): String?

    fun getFakeChannel(): String?
}
