/*
 * Holds one settings snapshot. isDifferentFrom returns true for a null argument or when any of the
 * four fields differs.
 */
package com.welbeno.android.business.profile.track

class ProfileTrackConfig {
    var automaticDownload = ""
    var definition = ""
    var language: String? = null
    var startPush = ""

    internal fun isDifferentFrom(config: ProfileTrackConfig?): Boolean {
        return config == null
                || automaticDownload != config.automaticDownload
                || definition != config.definition
                || language != config.language
                || startPush != config.startPush
    }
}
