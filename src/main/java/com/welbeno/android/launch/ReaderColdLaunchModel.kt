package com.welbeno.android.launch

import com.welbeno.android.common.extensions.runSafely
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * 冷启动配置项
 */

class ReaderColdLaunchModel {

    @SerializedName("show_continue_read_view")
    var showContinueReadView: Int = 0

    /**
     * The default has showContinueReadView 0, so isLastResumeReaderActivity returns false.
     */
    fun createDefault(): ReaderColdLaunchModel {
        return ReaderColdLaunchModel()
    }

    /**
     * The string is read as an integer or as a JSON object: "1" or {"show_continue_read_view":1} gives 1, while null or other text gives 0.
     */
    fun fromJson(json: String?): ReaderColdLaunchModel {
        val result = createDefault()
        json?.let {
            runSafely {
                result.showContinueReadView = it.toIntOrNull()
                    ?: Gson().fromJson(it, ReaderColdLaunchModel::class.java)?.showContinueReadView ?: 0
            }
        }
        return result
    }
}
