/*
 * Function object that resolves the push settings service by its interface key. It is passed to
 * lazy, so each holder performs the lookup once, on first access.
 */
package com.welbeno.android.business.profile.settings.item

import com.welbeno.android.tech.push.callback.PushSettingsBridge
import my.maya.android.sdk.service_seek.ServiceLocator

internal object PushServiceProvider : () -> PushSettingsBridge {
    override fun invoke(): PushSettingsBridge {
        return getPushService()
    }

    private fun getPushService(): PushSettingsBridge {
        return ServiceLocator.getService(
            "Lcom/welbeno/android/tech/push/api/IDorteriaPushService;",
            PushSettingsBridge::class.java
        )
    }
}
