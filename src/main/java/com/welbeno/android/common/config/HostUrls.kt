/*
 * Turns a host into scheme-relative form by prefixing two slashes.
 */
package com.welbeno.android.common.config

fun String.host2Schema(): String {
    return "//" + this
}
