package com.bytedance.ies.popviewmanager.a

import com.bytedance.ies.popviewmanager.Trigger

/**
 * Both tag and blacklistTags are recomputed from this object through Trigger.TriggerDefaults on
 * every read.
 */
object DefaultTrigger: Trigger {
    override val tag: String
        get() = Trigger.TriggerDefaults.getTriggerName(this)

    override val blacklistTags: Array<String>
        get() = Trigger.TriggerDefaults.defaultBlacklistTags(this)
}
