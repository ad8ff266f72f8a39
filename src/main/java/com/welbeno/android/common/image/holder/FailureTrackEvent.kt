/*
 * Writes a failed image load into TrackParams. time holds the download duration that
 * ImageViewHolder passes in, pic_load_result is fixed at 0 against SuccessTrackEvent's 1, and
 * unlike the success event it has no size field.
 */
package com.welbeno.android.common.image.holder

import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.TrackNode

class FailureTrackEvent(private val time: Long,
                        private val scene: String,
                        private val subScene: String,
                        private val format: String,
                        private val genre: Int,
                        private val bookType: Int) : TrackNode {

    override fun onTrack(params: TrackParams) {
        params.put("time", time)
        params.put("scene", scene)
        params.put("sub_scene", subScene)
        params.put("format", format)
        params.put("genre", genre)
        params.put("book_type", bookType)
        params.put("pic_load_result", 0)
    }

}
