/*
 * Measures wall-clock reading time for one content type. start marks the segment beginning,
 * accumulate adds the milliseconds since then and restarts the segment, and reset clears
 * everything for reuse.
 */
package com.welbeno.android.business.reader.common.readtime

import com.welbeno.android.model.ItemSubGenreType

class ReadTimeSession(
    val tabType: ItemSubGenreType = ItemSubGenreType.ChapterItem,
) {

    var startTime : Long = 0L
    var readTime : Long = 0L
        private set
    private var segmentStart: Long = 0L


    fun reset() : ReadTimeSession {
        startTime = 0L
        readTime = 0L
        segmentStart = 0L
        return this
    }

    fun accumulate() {
        // Assumes start has set startTime; the delta is measured from it.
        readTime += System.currentTimeMillis() - startTime
        startTime = System.currentTimeMillis()
    }

    fun start() {
        startTime = System.currentTimeMillis()
        segmentStart = System.currentTimeMillis()
    }


}
