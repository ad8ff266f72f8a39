/*
 * Holds the settings for TwoButtonDialog behind chainable setters that each return the builder. It
 * exposes them through getters that TwoButtonDialog.applyBuilder reads once when build runs.
 * Defaults match the dialog's own: no texts, typefaces or listener, layoutResId and maxLines at -1
 * meaning unset, and fullWidth, verticalButtons and cancelable false. Since the dialog copies the
 * values, later setter calls affect only dialogs built afterwards.
 */
package com.welbeno.android.common.ui.dialog

import android.content.Context
import android.graphics.Typeface

class TwoButtonDialogBuilder(private val context: Context) {
    private var title: String? = null
    private var content: String? = null
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var listener: TwoButtonActionListener? = null
    private var titleTypeface: Typeface? = null
    private var contentTypeface: Typeface? = null
    private var confirmTypeface: Typeface? = null
    private var cancelTypeface: Typeface? = null
    /**
     * Any value other than -1 is passed straight to setContentView, so it must be a layout
     * resource containing the confirm and cancel button ids.
     */
    private var layoutResId = -1
    private var fullWidth = false
    private var verticalButtons = false
    /**
     * Values below 0 leave the body's line limit untouched; 0 or more are applied as the maximum
     * line count, so 2 caps the body at two lines.
     */
    private var maxLines = -1
    private var cancelable = false


    fun getTitle(): String? = title
    fun getContent(): String? = content
    fun getConfirmText(): String? = confirmText
    fun getCancelText(): String? = cancelText
    fun getListener(): TwoButtonActionListener? = listener
    fun getTitleTypeface(): Typeface? = titleTypeface
    fun getContentTypeface(): Typeface? = contentTypeface
    fun getConfirmTypeface(): Typeface? = confirmTypeface
    fun getCancelTypeface(): Typeface? = cancelTypeface
    fun getLayoutResId(): Int = layoutResId
    fun isFullWidth(): Boolean = fullWidth
    fun isVerticalButtons(): Boolean = verticalButtons
    fun getMaxLines(): Int = maxLines
    fun isCancelable(): Boolean = cancelable


    fun setTitle(title: String) = apply { this.title = title }
    fun setContent(content: String) = apply { this.content = content }
    fun setConfirmText(confirmText: String) = apply { this.confirmText = confirmText }
    fun setCancelText(cancelText: String) = apply { this.cancelText = cancelText }

    fun setVerticalButtons(verticalButtons: Boolean) = apply {
        this.verticalButtons = verticalButtons
    }

    fun setMaxLines(maxLines: Int) = apply {
        this.maxLines = maxLines
    }

    fun setTitleTypeface(typeface: Typeface?) = apply {
        this.titleTypeface = typeface
    }


    fun setFullWidth(fullWidth: Boolean) = apply {
        this.fullWidth = fullWidth
    }

    fun setLayoutResId(layoutResId: Int) = apply {
        this.layoutResId = layoutResId
    }


    /**
     * Controls both cancelling with the back button and cancelling on a touch outside; the default
     * false blocks both.
     */
    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setListener(listener: TwoButtonActionListener) = apply { this.listener = listener }

    fun setContentTypeface(typeface: Typeface?) = apply {
        this.contentTypeface = typeface
    }

    fun setConfirmTypeface(typeface: Typeface?) = apply {
        this.confirmTypeface = typeface
    }

    fun setCancelTypeface(typeface: Typeface?) = apply {
        this.cancelTypeface = typeface
    }

    fun build(): TwoButtonDialog {
        val dialog = TwoButtonDialog(context)
        dialog.applyBuilder(this)
        return dialog
    }
}
