/*
 * Collects text, typefaces and an ActionListener for OneButtonDialog2 through chainable setters
 * that return the builder itself. build creates the dialog and hands it this builder, whose
 * getters the dialog reads once in applyBuilder. Changes made to the builder after build do not
 * reach a dialog that is already built.
 */
package com.welbeno.android.common.ui.dialog

import android.content.Context
import android.graphics.Typeface

class OneButtonDialogBuilder2(private val context: Context) {
  private var title: String? = null
  private var content: String? = null
  private var actionText: String? = null
  private var listener: ActionListener? = null
  private var titleTypeface: Typeface? = null
  private var contentTypeface: Typeface? = null

  fun getTitle(): String? = title
  fun getContent(): String? = content
  fun getActionText(): String? = actionText
  fun getListener(): ActionListener? = listener
  fun getTitleTypeface(): Typeface? = titleTypeface
  fun getContentTypeface(): Typeface? = contentTypeface

  fun setTitle(title: String) = apply { this.title = title }
  fun setContent(content: String) = apply { this.content = content }
  fun setActionText(actionText: String) = apply { this.actionText = actionText }
  fun setListener(listener: ActionListener?) = apply { this.listener = listener }

  fun setTitleTypeface(typeface: Typeface?) = apply {
    this.titleTypeface = typeface
  }

  fun setContentTypeface(typeface: Typeface?) = apply {
    this.contentTypeface = typeface
  }

  /**
   * Each call creates a new dialog from the current values, so one builder can produce several
   * dialogs.
   */
  fun build(): OneButtonDialog2 {
    val dialog = OneButtonDialog2(context)
    dialog.applyBuilder(this)
    return dialog
  }
}
