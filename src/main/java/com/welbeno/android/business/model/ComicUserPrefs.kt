/*
 * Per-user reader preferences; optional fields start null and numeric ones zero, with brightness
 * and page spacing stored as Short.
 */
package com.welbeno.android.business.model

class ComicUserPrefs(
    val userId: String
) {
    var readerFont: String? = null
    var language: String? = null
    var pageTurnMode: Int = 0
    var readerTheme: String? = null
    var scrollSpeed: Int = 0
    var fontColor: String? = null
    var brightness: Short = 0
    var pageSpacing: Short? = null
}
