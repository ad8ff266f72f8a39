/*
 * Stores, per book id, the last time the favorite hint appeared, and reads the hint's tuning
 * values from settings, each with a default used when the setting is absent.
 */
package com.welbeno.android.business.reader.common.favor

import com.welbeno.android.common.settings.manager.SettingsManager
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider

object FavorHintManager {

    private var lastShowKeyPrefix = "key_last_show_favor_hint_time"

    /**
     * Each book has its own key: the prefix, an underscore and the id. reset writes 0, which makes
     * the next shouldShowHint return true.
     */
    fun setLastShowTime(bookId: String, reset: Boolean = false) {
        kotlin.run {
            MayaKevaProvider.getNormalKeva()
                .putLong("$lastShowKeyPrefix${'_'}${bookId}", if (reset) 0L else System.currentTimeMillis())
        }
    }

    fun getLastShowTime(bookId: String): Long {
        return MayaKevaProvider.getNormalKeva().getLong("$lastShowKeyPrefix${'_'}${bookId}", 0L)
    }

    fun shouldShowHint(bookId: String): Boolean {
        val interval = SettingsManager.getInt("favor_hint_config.reader_favor_hint_config.show_interval", 86400)
        val lastTime = getLastShowTime(bookId)
        // The interval is in seconds and becomes a Long before it is scaled to milliseconds. With
        // the default 86400, a hint shown at time T is allowed again from T + 86,400,000 ms.
        return System.currentTimeMillis() - lastTime >= interval * 1000L
    }

    fun getHintShowTime(): Long =
        SettingsManager.getLong("favor_hint_config.reader_favor_hint_config.hint_show_time", 5L)

    fun getMinReadTime(): Long =
        SettingsManager.getLong("favor_hint_config.reader_favor_hint_config.min_read_time", 300L)

    fun getMinReadChapterCount(): Int =
        SettingsManager.getInt("favor_hint_config.reader_favor_hint_config.min_read_chapter_count", 3)

    fun isVibrationEnabled(): Boolean =
        SettingsManager.getInt("favor_hint_config.reader_favor_hint_config.open_vibration", 0) == 1
}
