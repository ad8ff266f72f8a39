/*
 * Both properties look up IConfigProvider through ServiceManager on every access, with no caching.
 * Each is null if the lookup returns no provider.
 */
package com.bytedance.ies.popviewmanager

import android.content.Context
import com.ss.android.ugc.aweme.framework.services.ServiceManager

/**
 * Holder of general services.
 */
internal object PopViewServices {
    val context: Context?
        get() {
            val provider = ServiceManager.get().getService(IConfigProvider::class.java)
            return provider?.getContext()
        }

    val config: PopViewConfig?
        get() {
            val provider = ServiceManager.get().getService(IConfigProvider::class.java)
            return provider?.getPopViewManagerConfig()
        }
}
