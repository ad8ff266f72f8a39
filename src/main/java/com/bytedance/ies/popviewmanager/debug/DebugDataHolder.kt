/*
 * Builds a DebugData snapshot from PopViewManager's registered tasks plus the host app's label and
 * version name. collect maps each registry entry through RegistryInfoMapper, and any Exception
 * during the whole process yields null instead of a partial snapshot.
 */
package com.bytedance.ies.popviewmanager.debug

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.bytedance.ies.popviewmanager.PopViewManager

class DebugDataHolder {
    companion object DebugDataCollector {
        fun collect(context: Context): DebugData? {
            return try {
                val registryEntries = PopViewManager.getRegistries()
                val debugRegistryInfoList = registryEntries.map { RegistryInfoMapper.toRegistryInfo(it) }

                DebugData().apply {
                    appName = context.getAppName()
                    versionName = context.getVersionName()
                    popViewRegistryInfo = debugRegistryInfoList
                    // hasInfo is false when no tasks are registered, though the app fields are
                    // still filled.
                    hasInfo = debugRegistryInfoList.isNotEmpty()
                }
            } catch (t: Exception) {
                null
            }
        }

        private fun Context.getAppName(): String? {
            val pm: PackageManager = this.packageManager
            var ai: ApplicationInfo
            try {
                ai = pm.getPackageInfo(this.packageName, 0).applicationInfo
                // Resolves the label string resource; if the app label has no resource id,
                // getString throws, and collect's catch turns that into a null snapshot.
                val appNameResId = ai.labelRes
                return this.resources.getString(appNameResId)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return null
        }

        fun Context.getVersionName(): String? {
            val pm: PackageManager = this.packageManager
            var pi: PackageInfo
            try {
                pi = pm.getPackageInfo(this.packageName, 0)
                return pi.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return null
        }
    }
}
