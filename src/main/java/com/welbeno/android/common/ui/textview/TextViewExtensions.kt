/*
 * Extensions that set a TextView's text and one of TypefaceManager's current faces in one call; a
 * null sequence keeps the existing text, and the typeface is null while the current provider is
 * uninitialized.
 */
package com.welbeno.android.common.ui.textview

import android.widget.TextView

fun TextView.setBriceRegularText(sequence: CharSequence? = null) {
    sequence?.let {
        text = sequence
    }
    typeface = TypefaceManager.getBriceTypeface()
}

fun TextView.setSansBoldText(sequence: CharSequence? = null) {
    sequence?.let {
        text = it
    }
    typeface = TypefaceManager.getBoldTypeface()
}

fun TextView.setSansExtraBoldText(sequence: CharSequence? = null) {
    sequence?.let {
        text = it
    }
    typeface = TypefaceManager.getExtraBoldTypeface()
}

fun TextView.setSansSemiBoldText(sequence: CharSequence? = null) {
    sequence?.let {
        text = it
    }
    typeface = TypefaceManager.getSemiBoldTypeface()
}
