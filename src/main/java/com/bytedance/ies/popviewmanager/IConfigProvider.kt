/*
 * Declares where the pop view config and the context come from; either may be null.
 */
package com.bytedance.ies.popviewmanager

import android.content.Context

interface IConfigProvider {
    fun getPopViewManagerConfig(): PopViewConfig?

    fun getContext(): Context?
}
