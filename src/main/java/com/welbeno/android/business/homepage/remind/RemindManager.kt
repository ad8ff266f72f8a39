package com.welbeno.android.business.homepage.remind

/**
 * Times the continue-reading reminder (ContinueReadRemindPopup): it shows once the app has stayed
 * away continue_read_config.min_stay_background_time since it last left or last showed the
 * reminder (ReadRemindSettings.shouldShow).
 */
object RemindManager {

    /**
     * launch: the home page is being created. Leaving the app starts its time away; a launch keeps
     * the time of the last leave or show, so a relaunch within the interval shows no reminder.
     */
    fun checkRemind(launch: Boolean = false) {
        if (!launch) {
            ReadRemindSettings.updateLastShowTime()
        }
    }
}
