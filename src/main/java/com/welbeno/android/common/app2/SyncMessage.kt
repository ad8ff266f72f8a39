package com.welbeno.android.common.app2

/**
 * One message from the long-connection sync channel, as ByteSyncInitializer copies it field by
 * field from the sync SDK's message (fields a to g, in that order).
 */
class SyncMessage(
    val a: Any?,
    val b: Any?,
    val c: Any?,
    val d: Any?,
    val e: Any?,
    val f: Any?,
    val g: Any?
)
