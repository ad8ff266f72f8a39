/*
 * Callback that receives a full ComicDisplaySettings object through onSettingsChanged.
 */
package com.welbeno.android.business.repository

import com.welbeno.android.business.model.ComicDisplaySettings

interface SettingsListener {
    fun onSettingsChanged(settings: ComicDisplaySettings)
}
