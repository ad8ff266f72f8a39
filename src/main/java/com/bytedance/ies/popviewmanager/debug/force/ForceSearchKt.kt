/*
 * Only the receiver is lowercased, so the argument must be lowercase.
 */
package com.bytedance.ies.popviewmanager.debug.force

import java.util.Locale

internal fun String?.containsIgnoreCase(string: String): Boolean {
    return this?.lowercase(Locale.getDefault())?.contains(string) ?: false
}
