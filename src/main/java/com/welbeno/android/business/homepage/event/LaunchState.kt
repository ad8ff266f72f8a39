/*
 * Holds the last launch type computed by HomePageTracker.trackLaunch; null before that.
 */
package com.welbeno.android.business.homepage.event

import com.bytedance.apm.e.a_2

object LaunchState {
  var launchType: a_2? = null
}
