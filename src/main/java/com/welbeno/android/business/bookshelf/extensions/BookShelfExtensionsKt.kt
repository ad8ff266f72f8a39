/*
 * Each function returns one of an ApiBookInfo's reading fields, using the volume-level value when
 * latestReadItemSubGenreType is VolumeItem and the item-level value otherwise.
 */
package com.welbeno.android.business.bookshelf.extensions

import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ItemSubGenreType

fun ApiBookInfo.getRealLatestReadTime(): Long =
    if (latestReadItemSubGenreType == ItemSubGenreType.VolumeItem) {
        // A missing volumeReadHistory gives 0 instead of null, so callers always get a number to
        // compare or sort on.
        volumeReadHistory?.volumeLatestReadTime ?: 0L
    } else {
        latestReadTime
    }

fun ApiBookInfo.getRealReadProgress(): Int =
    if (latestReadItemSubGenreType == ItemSubGenreType.VolumeItem) {
        volumeReadHistory?.volumeReadProgress ?: 0
    } else {
        readProgress
    }

fun ApiBookInfo.getRealSerialCount(): Int =
    if (latestReadItemSubGenreType == ItemSubGenreType.VolumeItem) {
        volumeSerialCount
    } else {
        serialCount
    }

fun ApiBookInfo.getRealLastPublishTime(): Long =
    if (latestReadItemSubGenreType == ItemSubGenreType.VolumeItem) {
        volumeLastPublishTime
    } else {
        lastPublishTime
    }
