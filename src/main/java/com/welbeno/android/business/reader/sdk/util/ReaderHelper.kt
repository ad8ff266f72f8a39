/*
 * Small reader helpers: a region check against Japan's country code through ServiceLocator, a
 * two-way mapping between PageTurnMode and Int, and a label lookup by page index over a
 * ChapterLabelItem's labels.
 */
package com.welbeno.android.business.reader.sdk.util

import com.welbeno.android.business.reader.sdk.page.ChapterLabelItem
import com.welbeno.android.common.region.RegionService
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.PageTurnMode
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.Locale

object ReaderHelper {

    fun isJapanRegion(): Boolean {
        val region = ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java)?.getRegion()
        // If the service or its region is null, the nullable equals returns false against the
        // non-null country code. The comparison ignores case.
        return region.equals(Locale.JAPAN.country, true)
    }

    /**
     * Any value other than 0 or 1, including negatives, maps to TURN_UP_DOWN. turnModeToInt
     * reverses this mapping for the three modes.
     */
    fun toTurnMode(ordinal: Int) = when (ordinal) {
        0 -> PageTurnMode.TURN_RIGHT
        1 -> PageTurnMode.TURN_LEFT
        else -> PageTurnMode.TURN_UP_DOWN
    }

    fun turnModeToInt(turnMode: PageTurnMode) = when (turnMode) {
        PageTurnMode.TURN_RIGHT -> 0
        PageTurnMode.TURN_LEFT -> 1
        else -> 2
    }

    fun findTextForPage(pageIndex: Int, pageData: PageData?): String? {
        if (pageData !is ChapterLabelItem) return null
        pageData.labels.forEach { (page, text) ->
            if (page == pageIndex) return text
        }
        for (index in pageIndex - 1 downTo 0) {
            pageData.labels.forEach { (page, text) ->
                if (page == index) return text
            }
        }
        // The upper bound is fixed at 3, so for pageIndex 3 or more this forward search is empty.
        for (index in pageIndex + 1..3) {
            pageData.labels.forEach { (page, text) ->
                if (page == index) return text
            }
        }
        return null
    }

}
