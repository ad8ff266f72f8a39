/*
 * Stores the last reminder show time in Keva and reads remote settings for the minimum gap between
 * shows, the view display time and the day range for candidate books.
 */
package com.welbeno.android.business.homepage.remind

import com.welbeno.android.common.settings.manager.SettingsManager
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider

object ReadRemindSettings {

    private const val key = "key_last_show_remind_time"

    fun updateLastShowTime(clear: Boolean = false) {
        // clear = true stores 0, so the next shouldShow sees a gap of the whole current epoch time
        // and returns true.
        val time = if (clear) 0L else System.currentTimeMillis()
        MayaKevaProvider.getNormalKeva().putLong(key, time)
    }

    fun shouldShow(): Boolean {
        // 配置backgroundTime
        // 上次显示时间
        val stayTime = SettingsManager.getInt("continue_read_config.min_stay_background_time", 1800)
        val lastShowTime = MayaKevaProvider.getNormalKeva().getLong(key, 0L)
        val duration = System.currentTimeMillis() - lastShowTime
        // stayTime is in seconds; the default 1800 needs 1,800,000 ms (30 minutes) since the last
        // show. With no stored time the default 0 always passes.
        return duration >= stayTime * 1000
    }

    fun getViewShowTime() = SettingsManager.getInt("continue_read_config.view_show_time", 3)

    fun getLastDayNum() = SettingsManager.getInt("continue_read_config.last_day_num", 3)
}
