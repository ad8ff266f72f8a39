/*
 * Persists the set of reported version strings in a private SharedPreferences file and reads it
 * back. Both methods accept a null Context, and then do nothing or return null.
 */
package com.bytedance.ies.popviewmanager.b

import android.content.Context
import android.content.SharedPreferences
import kotlin.jvm.JvmStatic

/**
 * Java下面调用方法如下
 *
 * ReportVersionStore.saveReportedVersions(@Nullable Context context, @Nullable Set<String> versions)
 *
 * ReportVersionStore.getReportedVersions(@Nullable Context context)
 *
 */
object ReportVersionStore {
    @JvmStatic
    fun saveReportedVersions(context: Context?, versionSet: Set<String>?) {
        if (context == null) return

        // apply() writes to disk asynchronously, and passing a null set removes the key, so a
        // later read returns null.
        getPreferences(context).edit().putStringSet(
            REPORTED_VERSIONS_KEY, versionSet
        ).apply()
    }

    @JvmStatic
    fun getReportedVersions(context: Context?) : Set<String>? {
        if (context == null) return null
        // Null when nothing has been saved yet.
        return getPreferences(context).getStringSet(
            REPORTED_VERSIONS_KEY, null
        )
    }

    private const val PREFS_NAME = "pop_view_report_repo"
    private const val REPORTED_VERSIONS_KEY = "reported_versions_key"

    private fun getPreferences(context: Context): SharedPreferences = context.getSharedPreferences(
        PREFS_NAME, Context.MODE_PRIVATE
    )

}
