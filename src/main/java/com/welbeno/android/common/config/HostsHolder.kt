/*
 * Keeps a file-private, nullable host set, read only through getHosts.
 */
package com.welbeno.android.common.config

private val hosts: AppLogHosts? = null

fun getHosts(): AppLogHosts? {
    return hosts
}
