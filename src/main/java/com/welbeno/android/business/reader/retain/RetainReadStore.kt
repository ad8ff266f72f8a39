/*
 * Holds the count and the remote limits that decide whether the reader's retain dialog may appear.
 * The count of showings lives in local key-value storage and is written only by incrementReadTime
 * and resetRetainDone. The limits are read again from SettingsManager on every access and fall
 * back to defaults when a setting is absent.
 */
package com.welbeno.android.business.reader.retain

import com.welbeno.android.common.settings.manager.SettingsManager
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider

object RetainReadStore {
    private const val readTimeKey = "key_comic_read_time"
    /**
     * Key under which the number of dialog showings is stored; readTime, incrementReadTime and
     * resetRetainDone all use it.
     */
    private var retainDoneKey = "key_comic_retain_read_done"

    fun incrementReadTime() {
        // Reads the current count and writes it plus one, e.g. a stored 2 becomes 3; an absent key
        // counts as 0, so the first call stores 1.
        MayaKevaProvider.getNormalKeva().putInt(retainDoneKey, readTime + 1)
    }

    fun resetRetainDone() {
        MayaKevaProvider.getNormalKeva().putInt(retainDoneKey, 0)
    }

    // 已弹出挽留弹窗的次数
    val readTime
        get() = MayaKevaProvider.getNormalKeva().getInt(retainDoneKey, 0)

    // 获取是否弹弹窗
    val shouldShowRetainAlert: Int
        get() {
            val key = "reader_retain_config.should_show_retained_alert"
            // The default of 0 keeps the dialog off unless the setting is present; values above 1
            // also make canShowRetainDialog reset the count.
            return SettingsManager.getInt(key, 0)
        }

    // 获取最大读取时间，默认180
    val maxReadTime: Int
        get() {
            val key = "reader_retain_config.reader_retain_detail_config.max_read_time"
            return SettingsManager.getInt(key, 180)
        }

    // 获取最大读取章节数，默认1话
    val maxReadChapterCount: Int
        get() {
            val key = "reader_retain_config.reader_retain_detail_config.max_read_chapter_count"
            return SettingsManager.getInt(key, 1)
        }

    // 最大弹窗次数
    val maxAlertCount: Int
        get() {
            val key = "reader_retain_config.reader_retain_detail_config.max_alert_count"
            // With the default of 1, one showing is allowed before the count blocks further
            // dialogs.
            return SettingsManager.getInt(key, 1)
        }

}
