/*
 * Reports enter and stay events for top tabs inside the tab named tabName. switchTopTab is the
 * main entry point: when arriving from another top tab, it first sends a stay event built from the
 * stored fields of the outgoing tab, then stores the new tab and sends an enter event, which
 * starts the stay timer. trackStay does nothing until trackEnter has run with a non-null top tab,
 * and reset clears all state back to that point.
 */
package com.welbeno.android.business.feed.tracking

import com.welbeno.android.common.extensions.runSafely
import com.alvabex.lib.track.utils.TrackNodeHelper
import org.json.JSONObject

internal class TopTabTracker(val tabName: String?) {
    private var enterTimeMillis = 0L

    private var topTabName: String? = null
    private var enterType: String? = null
    private var fromTopTab: String? = null

    fun switchTopTab(topTabName: String?, fromTopTab: String?, isClick: Boolean) {
        // A first entry with no origin tab has no enter_type; otherwise the value records whether
        // the user clicked or swiped.
        val enterType = if (fromTopTab == null) null
        else if (isClick) "click" else "slide"

        // The stay event must be sent before the fields are overwritten, so that it reports the
        // outgoing tab and how long it was shown.
        if (fromTopTab != null) { trackStay() }
        this.topTabName = topTabName
        this.fromTopTab = fromTopTab
        this.enterType = enterType
        trackEnter()
    }

    fun trackEnter() {
        if (topTabName == null) return
        // The timer starts only when a tab name is set, which keeps trackStay inert until then.
        enterTimeMillis = System.currentTimeMillis()
        runSafely {
            val jsonObject = JSONObject().apply {
                if (tabName != null) put("tab_name", tabName)
                put("top_tab_name", topTabName)
                if (enterType != null) put("enter_type", enterType)
                if (fromTopTab != null) put("from_top_tab", fromTopTab)
            }
            val trackParams = EnterTrackParams(jsonObject)
            TrackNodeHelper.trackEvent(trackParams, "enter_top_tab", null)
        }
    }

    fun trackStay() {
        if (enterTimeMillis == 0L) return
        // trackStay does not clear enterTimeMillis, so repeated calls all measure from the same
        // start. For example, entering at 10000 and leaving at 13500 gives a stay_time of 3500 ms.
        val stayTime = System.currentTimeMillis() - enterTimeMillis
        runSafely {
            val jsonObject = JSONObject().apply {
                if (tabName != null) put("tab_name", tabName)
                put("top_tab_name", topTabName)
                if (enterType != null) put("enter_type", enterType)
                if (fromTopTab != null) put("from_top_tab", fromTopTab)
                put("stay_time", stayTime)
            }
            val trackParams = StayTrackParams(jsonObject)
            TrackNodeHelper.trackEvent(trackParams, "stay_top_tab", null)
        }
    }

    fun reset() {
        enterTimeMillis = 0L
        topTabName = null
        enterType = null
        fromTopTab = null
    }
}
