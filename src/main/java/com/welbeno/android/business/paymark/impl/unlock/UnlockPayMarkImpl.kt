/*
 * Answers a free-unlock-chapter event by handing its config to UnlockRequester, which sends the
 * request and runs the config's callbacks.
 */
package com.welbeno.android.business.paymark.impl.unlock

import com.welbeno.android.business.paymark.paymark_api.unlock.FreeUnlockChapterConfig
import com.welbeno.android.business.paymark.paymark_api.unlock.FreeUnlockChapterListener

class UnlockPayMarkImpl : FreeUnlockChapterListener {
    override fun onFreeUnlockChapter(config: FreeUnlockChapterConfig) {
        UnlockRequester.requestUnlock(config)
    }
}
