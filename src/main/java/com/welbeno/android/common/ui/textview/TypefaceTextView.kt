/*
 * Picks a face from TypefaceManager by the extendTypeface XML attribute when the view is built.
 */
package com.welbeno.android.common.ui.textview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.welbeno.android.module.typeface.R

/**
 * TypefaceTextView has custom design font Typefaces.
 */
open class TypefaceTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Apply custom font
        val typeAttr = context
            .obtainStyledAttributes(attrs, R.styleable.TypefaceTextView)
        // Yields -1 when the attribute is absent, which falls to the else branch and
        // Typeface.DEFAULT.
        val tf = typeAttr.getInt(R.styleable.TypefaceTextView_extendTypeface, -1)
        typeAttr.recycle()

        // Chosen once in the constructor, so views already built keep their face after
        // TypefaceManager switches providers; a manager getter returns null while its provider is
        // uninitialized.
        val typeface = when (tf) {
            EXTEND_SEMI_BOLD -> {
                TypefaceManager.getSemiBoldTypeface()
            }
            EXTEND_BOLD -> {
                TypefaceManager.getBoldTypeface()
            }
            EXTEND_EXTRA_BOLD -> {
                TypefaceManager.getExtraBoldTypeface()
            }
            EXTEND_LANGUAGE -> {
                TypefaceManager.getLanguageTypeface()
            }
            else -> {
                Typeface.DEFAULT
            }
        }
        setTypeface(typeface)
    }

    companion object {
        /**
         * Matched against the integer read from extendTypeface.
         */
        const val EXTEND_SEMI_BOLD = 101
        const val EXTEND_BOLD = 102
        const val EXTEND_EXTRA_BOLD = 103
        const val EXTEND_LANGUAGE = 104
    }

}
