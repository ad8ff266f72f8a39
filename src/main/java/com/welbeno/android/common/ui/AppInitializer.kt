/*
 * Declares one callback that receives the Application instance.
 */
package com.welbeno.android.common.ui

import android.app.Application

interface AppInitializer {
  fun onInit(application: Application)
}
