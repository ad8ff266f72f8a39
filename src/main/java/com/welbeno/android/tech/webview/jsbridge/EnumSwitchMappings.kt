/*
 * Holds three int tables indexed by enum ordinal: one for MediaType2 and two for Lifecycle.Event.
 * All three are filled once, in the object's init block. Any constant not set below keeps the
 * value 0.
 */
package com.welbeno.android.tech.webview.jsbridge

import androidx.lifecycle.Lifecycle
import com.welbeno.android.common.media.MediaType2

// Ordinal lookup tables used by `when` branches over MediaType2 and Lifecycle.Event
object EnumSwitchMappings {
    @JvmField
    val mediaTypeMapping = IntArray(MediaType2.values().size)
    @JvmField
    val lifecycleEventMapping: IntArray
    @JvmField
    val lifecyclePauseDestroyMapping: IntArray

    /**
     * For example, ON_PAUSE maps to 0 in lifecycleEventMapping but to 1 in
     * lifecyclePauseDestroyMapping, while ON_DESTROY maps to 3 and 2 respectively.
     */
    init {
        mediaTypeMapping[MediaType2.VIDEO.ordinal] = 1
        mediaTypeMapping[MediaType2.IMAGE.ordinal] = 2

        lifecycleEventMapping = IntArray(Lifecycle.Event.values().size)
        lifecycleEventMapping[Lifecycle.Event.ON_CREATE.ordinal] = 1
        lifecycleEventMapping[Lifecycle.Event.ON_RESUME.ordinal] = 2
        lifecycleEventMapping[Lifecycle.Event.ON_DESTROY.ordinal] = 3

        lifecyclePauseDestroyMapping = IntArray(Lifecycle.Event.values().size)
        lifecyclePauseDestroyMapping[Lifecycle.Event.ON_PAUSE.ordinal] = 1
        lifecyclePauseDestroyMapping[Lifecycle.Event.ON_DESTROY.ordinal] = 2
    }
}
