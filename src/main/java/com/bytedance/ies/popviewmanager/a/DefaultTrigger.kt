package com.bytedance.ies.popviewmanager.a

import com.bytedance.ies.popviewmanager.Trigger

/**
 * Both tag and blacklistTags are recomputed from this object through the Trigger defaults on
 * every read.
 */
object DefaultTrigger: Trigger {
    override val tag: String
        get() = super.tag

    override val blacklistTags: Array<String>
        get() = super.blacklistTags
}
