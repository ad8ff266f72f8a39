/*
 * Writes a successful image load into TrackParams. time is the download duration and sizeInKB is
 * the file size already divided by 1024 in ImageViewHolder. pic_load_result is fixed at 1, against
 * FailureTrackEvent's 0.
 */
package com.welbeno.android.common.image.holder

import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.TrackNode

class SuccessTrackEvent(private val time: Long,
                        private val sizeInKB: Int,
                        private val scene: String,
                        private val subScene: String,
                        private val format: String,
                        private val genre: Int,
                        private val bookType: Int) : TrackNode {

    override fun onTrack(params: TrackParams) {
        params.put("time", time)
        params.put("sizeInKB", sizeInKB)
        params.put("scene", scene)
        params.put("sub_scene", subScene)
        params.put("format", format)
        params.put("pic_load_result", 1)
        params.put("genre", genre)
        params.put("book_type", bookType)
    }

}
