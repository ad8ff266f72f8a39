/*
 * Gson-mapped setting read by ShelfRecentFavorHelper, defaulting to 0.
 */
package com.welbeno.android.business.bookshelf.component.recent

import com.google.gson.annotations.SerializedName

class ShelfRecentFavorConfig {
    @SerializedName("should_show_subscribebutton_inhistory")
    val shouldShowSubscribeButton: Int = 0
}
