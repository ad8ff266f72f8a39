/*
 * Holds one integer setting read from the book_favor_guide_optimize JSON key. fromJson parses a
 * new instance and throws if the parser returns null; createDefault gives 0.
 */
package com.welbeno.android.business.reader.common.favor

import com.welbeno.android.common.utils.json.GsonUtils
import com.google.gson.annotations.SerializedName

class FavorHintModel {
    @SerializedName("book_favor_guide_optimize")
    var bookFavorGuideOptimize: Int = 0
        private set

    fun fromJson(json: String): FavorHintModel {
        return GsonUtils.fromJson(json, FavorHintModel::class.java)!!
    }

    fun createDefault(): FavorHintModel {
        return FavorHintModel()
    }
}
