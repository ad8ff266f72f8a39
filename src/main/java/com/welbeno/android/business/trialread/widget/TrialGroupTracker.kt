/*
 * Builds analytics events for the trial-read group. pageTypeOf maps a sliding panel state to a
 * page_type label, and trackTrialGroupClick sends a click_trial_group event with the book, the
 * clicked content and that label.
 */
package com.welbeno.android.business.trialread.widget

import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.ui.expandablelayout.DorteriaSlidingUpPanelLayout
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper

object TrialGroupTracker {

    /** 面板状态对应的 page_type：full_screen（EXPANDED）/ half_screen（其余状态）。 */
    fun pageTypeOf(state: DorteriaSlidingUpPanelLayout.PanelState): String {
        // Only EXPANDED yields full_screen; every other state falls into half_screen.
        return if (state == DorteriaSlidingUpPanelLayout.PanelState.EXPANDED) "full_screen" else "half_screen"
    }

    /**
     * 试读组点击埋点：
     *   - event: click_trial_group
     *   - page_type: full_screen（EXPANDED）/ half_screen（其余状态）
     */
    fun trackTrialGroupClick(
        dialogState: DorteriaSlidingUpPanelLayout.PanelState,
        clickedContent: String,
        bookId: String?
    ) {
        // Building and sending the event both run inside runSafely from the common extensions.
        runSafely {
            // The anonymous TrackNode fills its parameters only when onTrack is called; the event
            // name goes in as the second argument.
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    // bookId is put as given, so a null id reaches params.put unchanged.
                    params.put("book_id", bookId)
                    params.put("clicked_content", clickedContent)
                    // This repeats the EXPANDED test from pageTypeOf inline, so the two must
                    // change together to keep the labels the same.
                    params.put(
                        "page_type",
                        if (dialogState == DorteriaSlidingUpPanelLayout.PanelState.EXPANDED) {
                            "full_screen"
                        } else {
                            "half_screen"
                        }
                    )
                }
            }, "click_trial_group")
        }
    }
}
