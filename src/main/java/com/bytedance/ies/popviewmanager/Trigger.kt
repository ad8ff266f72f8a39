/*
 * Declares a trigger whose tag defaults to the implementing class's simple name and whose
 * blacklist tags default to empty.
 */
package com.bytedance.ies.popviewmanager

interface Trigger {
    val tag: String get() = javaClass.simpleName

    val blacklistTags: Array<String> get() = arrayOf()
}
