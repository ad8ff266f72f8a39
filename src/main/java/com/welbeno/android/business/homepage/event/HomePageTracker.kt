/*
 * Reports home-page analytics events for launch type, tab entry and time spent on a tab, each sent
 * through a TrackNode built by the private track helper. The singleton holds the state: each
 * recorded tab entry sets pageStartTime and enterFrom, and the next stay_tab report reads them
 * back. A tab switch therefore reports the outgoing stay before it records the new entry. For the
 * library tab in the US region, the enter_tab report waits for the bookshelf sub-tab listener, and
 * pendingTrack lets that listener report only the first time after each recorded entry.
 */
package com.welbeno.android.business.homepage.event

import com.bytedance.apm.e.a_2
import com.bytedance.apm.trace.b_2
import com.welbeno.android.LoginService
import com.welbeno.android.activity2.ActivityStack
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.detail.chapter.DetailMoreDialogHost
import com.welbeno.android.business.homepage.HomePageActivity
import com.welbeno.android.business.reader.m.ReaderCallback
import com.welbeno.android.common.extensions.isTrue
import com.welbeno.android.common.extensions.toTrackNode
import com.welbeno.android.common.region.RegionService
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

object HomePageTracker {

  /**
   * Epoch millis of the last recorded tab entry; stays 0 until recordEnterTab first runs.
   */
  private var pageStartTime = 0L

  /**
   * Taken through TrackNodeHelper.backTrackingValue from the last entry's node, and null when no
   * node was given.
   */
  var enterFrom: String? = null
    private set

  // 埋点上报一次
  var pendingTrack = false

  /**
   * Only reports the stay on the current tab and records no new entry.
   */
  fun onPageExit(activity: HomePageActivity) {
    trackStayTab(activity)
  }

  /**
   * Order matters: trackStayTab must read pageStartTime and enterFrom before recordEnterTab
   * overwrites them with the new tab's values.
   */
  fun onTabSwitch(
    activity: HomePageActivity,
    curTabName: String?,
    preTabName: String?,
    parentTrac: TrackNode?
  ) {
    trackStayTab(activity)
    recordEnterTab(curTabName, preTabName, parentTrac)
  }

  fun trackFeedElementClick(element: String) {
    track("click_feed_element") {
      it.put("element", element)
    }
  }

  /**
   * Clears preTab, so later stay_tab reports send an empty from_tab until preTab is set again. A
   * known launch type maps cold to cold_start and every other type to warm_start. Otherwise
   * isLaunch is checked before isAD, and when neither flag is set no launch or enter event is
   * sent, though the closing calls still run.
   */
  fun trackLaunch(activity: HomePageActivity, isLaunch: Boolean, isAD: Boolean) {
    activity.preTab = null
    LaunchState.launchType =
        b_2.a(
            activity.localClassName
        ).first as a_2?
    if (LaunchState.launchType != a_2.UNKNOWN_LAUNCH) {
      val launchType = if (
          LaunchState.launchType
          == a_2.CLOD_LAUNCH
      ) "cold_start" else "warm_start"
      trackLaunchType(launchType)
      trackEnterTab(activity.curTab?.tabName, launchType)
    } else {
      if (isLaunch) {
        trackLaunchType("warm_start")
        trackEnterTab(activity.curTab?.tabName, "warm_start")
      } else if (isAD) {
        // The top activity decides enter_from: page if the detail host can show there, otherwise
        // reader if a reader is attached to it, otherwise others.
        val callback = ServiceLocator.getService(
          "Lcom/welbeno/android/business/detail/api/IDetailService;",
            DetailMoreDialogHost::class.java)
        val readerCallback = ServiceLocator.getService(
          "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
            ReaderCallback::class.java)
        val activityName = ActivityStack.getTopActivity()
        if (callback.canShow(activityName)) {
          trackEnterTab(
              activity.curTab?.tabName,
              "page"
          )
        } else if (readerCallback?.isAttachedTo(activityName).isTrue()) {
          trackEnterTab(
              activity.curTab?.tabName,
              "reader"
          )
        } else {
          trackEnterTab(
              activity.curTab?.tabName,
              "others"
          )
        }
      }
    }
    b_2.a(
        2,
        "com.welbeno.android.business.homepage.HomePageActivity",
        20000L
    )
    b_2.b()
  }

  private fun trackStayTab(activity: HomePageActivity) {
    // Example: an entry recorded at 1000 and an exit at 4500 give a stay_time of 3500.
    val stayTime = System.currentTimeMillis() - pageStartTime
    track("stay_tab") {
      it.put("tab_name", activity.curTab?.tabName ?: "")
      it.put("enter_from", enterFrom)
      it.put("from_tab", activity.preTab?.tabName ?: "")
      it.put("stay_time", stayTime)
    }
  }

  private fun trackLaunchType(launchType: String) {
    track("launch_log") {
      it.put("launch_type", launchType)
    }
  }

  /**
   * Wraps enterFrom in a one-key map node so recordEnterTab can backtrack it like a
   * caller-supplied node. fromTab defaults to null, which reportEnterTab sends as an empty string.
   */
  private fun trackEnterTab(tabName: String? = "", enterFrom: String? = null, fromTab: String? = null) {
    recordEnterTab(tabName, fromTab, (mapOf("enter_from" to enterFrom) as Map<String, Any>).toTrackNode())
  }

  private fun recordEnterTab(tabName: String?, fromTab: String?, trackNode: TrackNode?) {
    enterFrom = trackNode?.let { TrackNodeHelper.backTrackingValue<String>(it, "enter_from", false) }
    pageStartTime = System.currentTimeMillis()
    pendingTrack = true
    // Only the library tab in the US region defers, and its listener reports with the sub-tab name
    // it receives. Every other case reports at once, with no sub_top_tab_name.
    if (ServiceLocator.getService(
          "Lcom/welbeno/android/common/region/IRegionService;",
            RegionService::class.java).isUnitedStates() && tabName == "library") {
      ServiceLocator.getService(
        "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
          BookshelfView::class.java).setTabChangeListener {
        if (pendingTrack) {
          pendingTrack = false
          reportEnterTab(tabName, it, fromTab, trackNode)
        }
      }
    } else {
      reportEnterTab(tabName, null, fromTab, trackNode)
    }
  }

  private fun reportEnterTab(tabName: String?, subTabName: String?, fromTab: String?, trackNode: TrackNode?) {
    val isNewUser = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).isNewUser
    track("enter_tab") {
      // Params are first filled from the node, and the explicit fields are written after them.
      trackNode?.let { node -> TrackNodeHelper.fulfill(node, it) }
      it.put("tab_name", tabName)
      if (subTabName != null) {
        it.put("sub_top_tab_name", subTabName)
      }
      it.put("from_tab", fromTab ?: "")
      // is_login is 1 when isNewUser is true and 0 otherwise.
      it.put("is_login", if (isNewUser) 1 else 0)
    }
  }

  /**
   * params runs only when trackEvent invokes onTrack on the anonymous node, and it fills that
   * event's TrackParams.
   */
  private fun track(eventName: String, params: (TrackParams) -> Unit) {
    TrackNodeHelper.trackEvent(object : TrackNode {
      override fun onTrack(trackParams: TrackParams) {
        params(trackParams)
      }

    }, eventName)
  }
}
