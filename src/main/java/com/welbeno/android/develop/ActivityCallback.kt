/*
 * Single-method callback that is handed a nullable Activity.
 */
package com.welbeno.android.develop

import android.app.Activity

interface ActivityCallback {
  fun onActivityAvailable(activity: Activity?)
}
