/*
 * Base for the font sources TypefaceManager switches between: subclasses fill five nullable faces
 * in loadTypefaces and set initialized, while outside code can only read them. The language
 * defaults to "en"; the companion holds the file names that FileTypefaceProvider and the asset
 * paths expect.
 */
package com.welbeno.android.common.ui.textview

import android.content.Context
import android.graphics.Typeface
import java.util.Locale

abstract class TypefaceProvider(val language: String = Locale.ENGLISH.language) {
    protected var initialized = false

    var briceTypeface: Typeface? = null
        protected set

    var boldTypeface: Typeface? = null
        protected set

    var extraBoldTypeface: Typeface? = null
        protected set

    var semiBoldTypeface: Typeface? = null
        protected set

    var languageTypeface: Typeface? = null
        protected set

    fun isInitialized() = initialized

    abstract fun loadTypefaces(context: Context, path: String?)

    companion object {
        val boldFileName = "Bold.ttf"
        val extraBoldFileName = "ExtraBold.ttf"
        val semiBoldFileName = "SemiBold.ttf"
        val regularFileName = "brice-regular.ttf"
        val dinBoldFileName = "D-DIN-Bold.otf"
    }
}
