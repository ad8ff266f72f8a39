/*
 * Holds the set of log-related host names; every field may be null.
 */
package com.welbeno.android.common.config

data class AppLogHosts(
    val hostLog: String?,
    val backupHostLog: String?,
    val hostTimely: String?,
    val hostActive: String?,
    val hostDevice: String?,
    val hostLogSettings: String?,
    val hostUserProfile: String?
)
