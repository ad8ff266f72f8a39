/*
 * Implements IConfigProvider with methods that return null for both the pop view config and the
 * context.
 */
package com.bytedance.ies.popviewmanager

import android.content.Context

class ConfigProviderDowngrade : IConfigProvider {

    override fun getPopViewManagerConfig(): PopViewConfig? {
        return null
    }

    override fun getContext(): Context? {
        return null
    }
}
