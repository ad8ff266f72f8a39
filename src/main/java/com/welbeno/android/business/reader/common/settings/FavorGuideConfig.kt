package com.welbeno.android.business.reader.common.settings

import com.google.gson.annotations.SerializedName

/**
 * The add-to-bookshelf guide thresholds from the "favor_guide_config" setting: the guide may show
 * once more than minReadTime seconds or more than minReadChapterCount chapters were read, and at
 * most once per guideIntervalSeconds. A missing setting uses these defaults.
 */
class FavorGuideConfig {
    @SerializedName("min_read_time")
    var minReadTime: Long = 180
        private set

    @SerializedName("min_read_chapter_count")
    var minReadChapterCount: Int = 1
        private set

    @SerializedName("guide_interval_seconds")
    var guideIntervalSeconds: Long = 86400
        private set
}
