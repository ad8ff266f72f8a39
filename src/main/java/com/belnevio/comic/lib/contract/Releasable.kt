/*
 * Declares one release method; ClientLifecycle and the providers built on it extend this.
 */
package com.belnevio.comic.lib.contract

interface Releasable {
    fun release()
}
