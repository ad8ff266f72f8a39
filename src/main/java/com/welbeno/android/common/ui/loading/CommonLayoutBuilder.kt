/*
 * Collects settings for a LoadingLayout through chained setters, each storing one value and
 * returning the same builder. build hands the builder to LoadingLayout.applyBuilder, and the
 * layout can then read the values back through the getters. A context must be set before build.
 * Every other value is optional and keeps its initial value when not set: -1 for colors and type,
 * null for most texts, listeners and typefaces, and an empty string for the title.
 */
package com.welbeno.android.common.ui.loading

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup

/**
 * Builder holding the configuration of a [LoadingLayout].
 */
class CommonLayoutBuilder {
    /**
     * Only read by build, which needs it to create the LoadingLayout; no getter exposes it.
     */
    private var context: Context? = null
    private var contentView: View? = null
    private var layoutParams: ViewGroup.LayoutParams? = null
    /**
     * -1 marks type and the color fields as unset; as an ARGB color int it is opaque white, so
     * passing that color stores the same value as not setting one.
     */
    private var type: Int = -1

    /** error and empty text */
    private var errorTextColor = -1
    private var emptyTextColor = -1
    private var errorTypeface: Typeface? = null

    /** error hint */
    private var hint: String? = null
    private var errorClickListener: (() -> Unit)? = null
    private var backClickListener: (() -> Unit)? = null
    private var showBack = false

    /** net error */
    private var netErrorHint: String? = null
    private var netUnavailableHint: String? = null
    private var errorBackgroundColor = -1
    private var emptyBackgroundColor = -1
    private var emptyTypeface: Typeface? = null

    /** empty */
    private var title: String? = ""
    private var emptyText: String? = null
    private var backgroundColor: Int = -1
    private var titleTypeface: Typeface? = null

    // helper fun
    fun getContentView(): View? {
        return contentView
    }

    fun getType(): Int {
        return type
    }

    fun getLayoutParams(): ViewGroup.LayoutParams? {
        return layoutParams
    }

    fun getNetErrorHint(): String? {
        return netErrorHint
    }

    fun getErrorTextColor(): Int {
        return errorTextColor
    }

    fun getErrorBackgroundColor(): Int {
        return errorBackgroundColor
    }

    fun getErrorTypeface(): Typeface? {
        return errorTypeface
    }

    fun getNetUnavailableHint(): String? {
        return netUnavailableHint
    }

    fun getHint(): String? {
        return hint
    }

    fun getEmptyTextColor(): Int {
        return emptyTextColor
    }

    fun getEmptyBackgroundColor(): Int {
        return emptyBackgroundColor
    }

    fun getEmptyTypeface(): Typeface? {
        return emptyTypeface
    }

    fun getErrorClickListener(): (() -> Unit)? {
        return errorClickListener
    }

    fun getBackClickListener(): (() -> Unit)? {
        return backClickListener
    }

    fun isShowBack(): Boolean {
        return showBack
    }

    fun getTitle(): String? {
        return title
    }

    fun getTitleTypeface(): Typeface? {
        return titleTypeface
    }

    fun getBackgroundColor(): Int {
        return backgroundColor
    }

    fun setContext(context: Context): CommonLayoutBuilder {
        this.context = context
        return this
    }

    fun setContentView(content: View): CommonLayoutBuilder {
        this.contentView = content
        return this
    }

    fun setBackgroundColor(color: Int): CommonLayoutBuilder {
        this.backgroundColor = color
        return this
    }

    fun setErrorBackgroundColor(color: Int): CommonLayoutBuilder {
        this.errorBackgroundColor = color
        return this
    }

    fun setNetErrorHint(netErrorHint: String): CommonLayoutBuilder {
        this.netErrorHint = netErrorHint
        return this
    }

    fun setNetUnavailableHint(netUnavalableHint: String): CommonLayoutBuilder {
        this.netUnavailableHint = netUnavalableHint
        return this
    }

    fun setHint(hint: String): CommonLayoutBuilder {
        this.hint = hint
        return this
    }

    fun setErrorClickListener(errorClickListener: () -> Unit): CommonLayoutBuilder {
        this.errorClickListener = errorClickListener
        return this
    }

    /**
     * Wraps the listener in a lambda, so the stored callback is non-null even when listener is
     * null; invoking it then does nothing.
     */
    fun setErrorClickListener(listener: LoadingLayout.RetryListener?): CommonLayoutBuilder {
        this.errorClickListener = {
            listener?.onRetry()
        }
        return this
    }

    fun setBackClickListener(backClickListener: () -> Unit): CommonLayoutBuilder {
        this.backClickListener = backClickListener
        return this
    }

    /**
     * Same wrapping as the retry overload: a null listener yields a callback that does nothing.
     */
    fun setBackClickListener(listener: LoadingLayout.BackListener?): CommonLayoutBuilder {
        this.backClickListener = {
            listener?.onBack()
        }
        return this
    }

    fun setShowBack(showBack: Boolean): CommonLayoutBuilder {
        this.showBack = showBack
        return this
    }

    /**
     * Accepts null, which replaces the empty-string default, so getTitle may return null after
     * this call.
     */
    fun setTitle(title: String?): CommonLayoutBuilder {
        this.title = title
        return this
    }

    fun setTitleTypeface(typeface: Typeface?): CommonLayoutBuilder {
        this.titleTypeface = typeface
        return this
    }

    fun setEmptyText(emptyText: String?): CommonLayoutBuilder {
        this.emptyText = emptyText
        return this
    }

    /**
     * Each call creates a new LoadingLayout and applies this builder's current values to it.
     */
    fun build(): LoadingLayout {
        val context = this.context
        // Copied to a local first so the null check smart-casts; without a context build throws
        // RuntimeException.
        if (context == null) {
            throw RuntimeException("CommonLayoutBuilder: context is null, please init it !")
        }
        val loadingLayout = LoadingLayout(context)
        loadingLayout.applyBuilder(this)
        return loadingLayout
    }
}
