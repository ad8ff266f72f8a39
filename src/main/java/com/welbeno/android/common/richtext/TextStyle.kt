/*
 * Fixed text plus mutable size, color, bold and typeface settings, initially zero, false or null.
 */
package com.welbeno.android.common.richtext

import android.graphics.Typeface

/**
 * Text Style
 */
class TextStyle constructor(val text: String = "") {

    var textSize: Int = 0

    var textColor: Int = 0

    var isBold: Boolean = false

    var typeface: Typeface? = null

}
