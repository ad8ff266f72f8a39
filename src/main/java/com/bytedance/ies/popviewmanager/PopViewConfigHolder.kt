/*
 * Keeps one shared config built from a builder left at its defaults.
 */
package com.bytedance.ies.popviewmanager

internal object PopViewConfigHolder {

    val instance = PopViewConfig.PopViewConfigBuilder().build()
}
