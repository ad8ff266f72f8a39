/*
 * Stores the force-debug switch as a boolean in a private SharedPreferences file.
 */
package com.bytedance.ies.popviewmanager.debug.force

import android.content.Context
import android.content.SharedPreferences
import kotlin.jvm.JvmStatic

/**
 * Java下面调用方法如下
 *
 * ForceDebugStorage.setForceDebugEnabled(@Nullable Context context, boolean isForceDebug)
 *
 * ForceDebugStorage.isForceDebugEnabled(@Nullable Context context)
 *
 */
object ForceDebugStorage {
    private const val PREFS_NAME = "pop_view_force_debug_keva"
    private const val FORCE_DEBUG_KEY = "is_pop_view_force_debug"

    private fun getPreferences(context: Context): SharedPreferences = context.getSharedPreferences(
        PREFS_NAME, Context.MODE_PRIVATE
    )

    @JvmStatic
    fun isForceDebugEnabled(context: Context?): Boolean {
        // Defaults to true both when context is null and when the flag was never saved.
        return getPreferences(context ?: return true).getBoolean(FORCE_DEBUG_KEY, true)
    }

    @JvmStatic
    fun setForceDebugEnabled(context: Context?, force: Boolean) {
        // A null context drops the write without any error.
        getPreferences(context ?: return).edit().putBoolean(FORCE_DEBUG_KEY, force).apply()
    }
}
