/*
 * Gson-mapped settings entry whose integer flag gates the bookshelf guide popup.
 */
package com.welbeno.android.business.reader.common.favor

import com.google.gson.annotations.SerializedName

class ShelfGuideConfig {
    @SerializedName("should_show_gobookshelf_guide")
    val shouldShowGuide: Int = 0
}
