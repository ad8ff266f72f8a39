/*
 * Shows the bookshelf guide bottom dialog at most once per install, when the remote flag also
 * allows it. Callers check shouldShow, then call show. Show persists a marker, displays the dialog
 * and logs an impression event. Either button logs a click and finishes the activity; confirm
 * first routes to the bookshelf.
 */
package com.welbeno.android.business.reader.common.favor

import android.app.Activity
import com.bytedance.router.Router
import com.welbeno.android.business.reader.common.view.ReaderBottomDialog
import com.welbeno.android.business.reader.common.view.ShelfGuideDialog
import com.welbeno.android.business_reader_reader_common.R
import com.welbeno.android.common.extensions.runSafely
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider

class ShelfGuidePopup {

    /**
     * Stored as an int; 0 or missing means never shown, 1 means shown.
     */
    private val showFlagKey = "config_has_show_shelf_guide"

    fun shouldShow() = isFirstShow() && ShelfGuideManager.shouldShowGuide()

    fun show(activity: Activity, trackNode: TrackNode): Boolean {
        val dialog = ShelfGuideDialog.ShelfGuideBuilder(activity).apply {
            setConfirmTextRes(R.string.reader_library_guide_button_two)
            setCancelTextRes(R.string.reader_library_guide_button_one)
            setListener(object : ReaderBottomDialog.ButtonListener {
                override fun onConfirm() {
                    sendClickTrack(trackNode, "go_now")
                    Router.buildRoute(activity, "//bookshelf").open()
                    // Finishing after routing means the reader is closed once the bookshelf opens.
                    activity.finish()
                }

                override fun onCancel() {
                    sendClickTrack(trackNode, "got_it")
                    activity.finish()
                }
            })
        }.build()

        // The marker is written before the dialog appears, so even if it is dismissed without a
        // button press it will not be shown again.
        markShown()
        dialog.show()
        sendShowTrack(trackNode)
        // Always returns true once the dialog has been requested.
        return true
    }

    private fun isFirstShow(): Boolean {
        // A missing key reads as 0, so a fresh install counts as first show.
        return MayaKevaProvider.getNormalKeva().getInt(showFlagKey, 0) == 0
    }

    private fun markShown() {
        MayaKevaProvider.getNormalKeva().putInt(showFlagKey, 1)
    }

    private fun sendShowTrack(trackNode: TrackNode) {
        runSafely {
            TrackNodeHelper.trackEvent(trackNode, "popup_show") {
                it.put("popup_type", "library_guide")
            }
        }
    }

    private fun sendClickTrack(trackNode: TrackNode, clickContent: String) {
        runSafely {
            TrackNodeHelper.trackEvent(trackNode, "popup_click") {
                it.put("popup_type", "library_guide")
                it.put("clicked_content", clickContent)
            }
        }
    }
}
