/*
 * Snapshots brightness, turning mode and definition from a ReaderViewModel, then later reports old
 * and new values and how many of the three changed. syncFromViewModel must run first to set the
 * baseline; before it, 0, 0 and 3 act as old values.
 */
package com.welbeno.android.business.reader.settings2

import com.welbeno.android.business.reader.directory.ReaderViewModel
import org.json.JSONObject

class ReaderSettingsTracker {
    private var brightness: Int = 0
    private var turningMode: Int = 0
    private var definition: Int = 3
    fun syncFromViewModel(viewModel: ReaderViewModel?) {
        viewModel?.let {
            // Null LiveData values fall back to 100, 0 and 3; a null view model leaves the
            // snapshot unchanged.
            brightness =  it.brightnessData.value ?: 100
            turningMode = it.screenModeData.value ?: 0
            definition = it.wifiQualityData.value ?: 3
        }
    }
    fun reportSettingsChange(viewModel: ReaderViewModel?) {
        viewModel?.let {
            val params = JSONObject()
            var adjustBy = 0
            val oldBrightness = brightness
            // A null current value counts as a change, since the let yields null and null != true;
            // old 80 with new null adds one.
            if ((it.brightnessData.value)?.let { oldBrightness == it } != true) adjustBy++
            params.put("brightness_old", brightness)
            params.put("brightness_new", it.brightnessData.value)
            val oldDefinition = definition
            if ((it.wifiQualityData.value)?.let { oldDefinition == it } != true) adjustBy++
            params.put("definition_old", it.readerTracker.definitionName(definition))
            params.put("definition_new", it.readerTracker.definitionName(it.wifiQualityData.value ?: 3))
            val oldTurningMode = turningMode
            if ((it.screenModeData.value)?.let { oldTurningMode == it } != true) adjustBy++
            params.put("turning_mode_old", turningModeName(turningMode))
            params.put("turning_mode_new", turningModeName(it.screenModeData.value ?: 0))
            it.readerTracker.trackAdjustItem(adjustBy, params)
        }
    }
    /**
     * Only 0 and 1 map to swipe names; any other value reports as scroll.
     */
    private fun turningModeName(mode: Int): String {
        return when (mode) {
            0 -> "swipe_right"
            1 -> "swipe_left"
            else -> "scroll"
        }
    }
}
