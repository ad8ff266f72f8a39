/*
 * Gson-mapped icon settings for one home tab, read by AnimationConfig.
 */
package com.welbeno.android.business.homepage.animation

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class IconConfig : Serializable {

    /**
     * Null when the JSON name matches no HomeTab.
     */
    @SerializedName("name")
    var name: HomeTab? = null

    @SerializedName("name_starling_key")
    var nameStarlingKey: String? = null

    @SerializedName("icon_res_select")
    var iconResSelect: String? = null

    @SerializedName("icon_res_unselect")
    var iconResUnselect: String? = null

    @SerializedName("icon_res_load_more")
    var iconResLoadMore: String? = null

    @SerializedName("icon_res_scroll")
    var iconResScroll: String? = null

    /**
     * A missing key keeps Image. An explicit null or unmatched value leaves null, which
     * AnimationConfig treats as Image.
     */
    @SerializedName("icon_type")
    var iconType: IconType? = IconType.Image
}
