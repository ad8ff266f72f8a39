/*
 * Mutable set of reader display options; numeric fields start at zero and font family and theme at
 * null.
 */
package com.welbeno.android.business.model

class ComicDisplaySettings {
    var fontSize: Int = 0
    var fontFamily: String? = null
    var brightness: Int = 0
    var theme: String? = null
    var locale: String = ""
    var lineSpacing: Int = 0
}
