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
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.c.c
import com.alvabex.lib.track.f
import com.alvabex.lib.track.i
import my.maya.android.sdk.service_seek.b

object HomePageTracker {

  private var pageStartTime = 0L

  var enterFrom: String? = null
    private set

  // 埋点上报一次
  var pendingTrack = false

  /**
   * Only stay_tab is sent on exit; no enter_tab follows, so enterFrom keeps its last value.
   */
  fun onPageExit(activity: HomePageActivity) {
    trackStayTab(activity)
  }

  fun onTabSwitch(
    activity: HomePageActivity,
    curTabName: String?,
    preTabName: String?,
    parentTrac: f?
  ) {
    // Must run before recordEnterTab, which resets pageStartTime and enterFrom; the other way
    // round, stay_tab would report about 0 ms and the new tab's source.
    trackStayTab(activity)
    recordEnterTab(curTabName, preTabName, parentTrac)
  }

  fun trackFeedElementClick(element: String) {
    track("click_feed_element") {
      it.put("element", element)
    }
  }

  fun trackLaunch(activity: HomePageActivity, isLaunch: Boolean, isAD: Boolean) {
    // Clearing preTab makes the next stay_tab report an empty from_tab.
    activity.preTab = null
    LaunchState.launchType =
        b_2.a(
            activity.localClassName
        ).first as a_2?
    if (LaunchState.launchType != a_2.UNKNOWN_LAUNCH) {
      // Any known type other than CLOD_LAUNCH is reported as warm_start.
      val launchType = if (
          LaunchState.launchType
          == a_2.CLOD_LAUNCH
      ) "cold_start" else "warm_start"
      trackLaunchType(launchType)
      trackEnterTab(activity.curTab?.getTabName(), launchType)
    } else {
      // isLaunch takes precedence over isAD; with neither set, no launch or enter_tab event is
      // sent.
      if (isLaunch) {
        trackLaunchType("warm_start")
        trackEnterTab(activity.curTab?.getTabName(), "warm_start")
      } else if (isAD) {
        val callback = b.a(
          "Lcom/welbeno/android/business/detail/api/IDetailService;",
            DetailMoreDialogHost::class.java)
        val readerCallback = b.a(
          "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
            ReaderCallback::class.java)
        val activityName = ActivityStack.getTopActivity()
        // The detail check runs before the reader check, so "page" wins when both could match.
        if (callback.canShow(activityName)) {
          trackEnterTab(
              activity.curTab?.getTabName(),
              "page"
          )
        } else if (isTrue(
                readerCallback?.isAttachedTo(activityName)
            )) {
          trackEnterTab(
              activity.curTab?.getTabName(),
              "reader"
          )
        } else {
          trackEnterTab(
              activity.curTab?.getTabName(),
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
    // Measured from the last recordEnterTab call, e.g. entered at 1000, exit at 4500 gives 3500
    // ms.
    val stayTime = System.currentTimeMillis() - pageStartTime
    track("stay_tab") {
      it.put("tab_name", activity.curTab?.getTabName() ?: "")
      it.put("enter_from", enterFrom)
      it.put("from_tab", activity.preTab?.getTabName() ?: "")
      it.put("stay_time", stayTime)
    }
  }

  private fun trackLaunchType(launchType: String) {
    track("launch_log") {
      it.put("launch_type", launchType)
    }
  }

  private fun trackEnterTab(tabName: String? = "", enterFrom: String? = null, fromTab: String? = null) {
    recordEnterTab(tabName, fromTab, toTrackNode(mapOf("enter_from" to enterFrom)))
  }

  private fun recordEnterTab(tabName: String?, fromTab: String?, trackNode: f?) {
    // Becomes null when trackNode is null, and the next stay_tab then reports a null enter_from.
    enterFrom = trackNode?.let { i.a(it, "enter_from", false) as String? }
    pageStartTime = System.currentTimeMillis()
    pendingTrack = true
    if (b.a(
          "Lcom/welbeno/android/common/region/IRegionService;",
            RegionService::class.java).isUnitedStates() && tabName == "library") {
      b.a(
        "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
          BookshelfView::class.java).fetchSubTabName {
        // Reports at most once per entry: later callbacks find pendingTrack already false.
        if (pendingTrack) {
          pendingTrack = false
          reportEnterTab(tabName, it, fromTab, trackNode)
        }
      }
    } else {
      reportEnterTab(tabName, null, fromTab, trackNode)
    }
  }

  private fun reportEnterTab(tabName: String?, subTabName: String?, fromTab: String?, trackNode: f?) {
    val isNewUser = b.a("Lcom/welbeno/android/ILoginService;", LoginService::class.java).getIsNewUser()
    track("enter_tab") {
      trackNode?.let { node -> i.a(node, it) }
      it.put("tab_name", tabName)
      // sub_top_tab_name is only added when a sub tab name was fetched.
      if (subTabName != null) {
        it.put("sub_top_tab_name", subTabName)
      }
      it.put("from_tab", fromTab ?: "")
      // is_login comes from getIsNewUser(): 1 when true, 0 otherwise.
      it.put("is_login", if (isNewUser) 1 else 0)
    }
  }

  private fun track(eventName: String, params: (TrackParams) -> Unit) {
    c.a(object : f {
      override fun a(trackParams: TrackParams) {
        params(trackParams)
      }

    }, eventName)
  }
}
