/*
 * Merges the item and volume data of a directory into single collections, and stores a latest read
 * time on bookInfo in a field chosen by the type of the last read item.
 */
package com.welbeno.android.business.reader.helpers

import com.welbeno.android.model.GetDirectoryInfoData
import com.welbeno.android.model.ItemContent
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.VolumeReadHistory

fun GetDirectoryInfoData.allItemList(): ArrayList<String>? {
    val allItemList: ArrayList<String> = arrayListOf()
    // Items come first, then volumes; a null list is skipped, so if both are missing the result is
    // an empty list.
    itemList?.let { allItemList.addAll(it) }
    volumeList?.let { allItemList.addAll(it) }
    return allItemList
}

fun GetDirectoryInfoData.allItemContent(): HashMap<String, ItemContent>? {
    val allItemContent: HashMap<String, ItemContent> = hashMapOf()
    itemData?.itemContents?.let { allItemContent.putAll(it) }
    // Volume entries go in last and overwrite item entries that share a key.
    volumeData?.itemContents?.let { allItemContent.putAll(it) }
    return allItemContent
}

fun GetDirectoryInfoData.updateLatestReadTime(latestReadTime: Long) {
    if (bookInfo.latestReadItemSubGenreType == ItemSubGenreType.ChapterItem) {
        //这里记录的是上次阅读的最后一话的阅读时间
        bookInfo.latestReadTime = latestReadTime
    }

    if (bookInfo.latestReadItemSubGenreType == ItemSubGenreType.VolumeItem) {
        if (bookInfo.volumeReadHistory == null) {
            bookInfo.volumeReadHistory = VolumeReadHistory()
        }
        bookInfo.volumeReadHistory.volumeLatestReadTime = latestReadTime;
    }
}
