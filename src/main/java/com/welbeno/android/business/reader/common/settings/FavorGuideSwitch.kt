/*
 * Gson-filled holder for the should_show_addbookshelf_guide integer, which stays 0 when the field
 * is absent.
 */
package com.welbeno.android.business.reader.common.settings

import com.google.gson.annotations.SerializedName

/**
 * <pre>
 * description: 喜爱引导 是否展示
 * </pre>
 */
class FavorGuideSwitch {

    @SerializedName("should_show_addbookshelf_guide")
    var shouldShowAddbookshelfGuide: Int = 0
        private set

}
