/*
 * Tab identifiers. Gson maps the JSON strings to constants through @SerializedName, and tabName
 * holds the same string.
 */
package com.welbeno.android.business.homepage.animation

import com.google.gson.annotations.SerializedName

enum class HomeTab(val tabName : String) {
    @SerializedName("library")
    Library("library"),
    @SerializedName("comic")
    Comic("comic"),
    @SerializedName("novel")
    Novel("novel"),
    @SerializedName("me")
    Me("me");

    companion object{}
}
