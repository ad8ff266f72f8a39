package com.bytedance.ies.popviewmanager

/**
 * Declare an item or manager which owns some resources that should be manually released.
 */
interface Releasable {
    /**
     * Release resources
     */
    fun release()
}
