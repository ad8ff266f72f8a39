/*
 * Extends the two-button bottom dialog into a prompt for one book, showing its cover, name, a hint
 * and up to two theme labels in its own layout. The builder gathers these values from a book or
 * from individual setters. setupViews first runs the base button wiring, then fills the book views
 * from the builder. Tapping the cover or the name acts like confirm. The second theme label
 * appears only when both themes fit in the width left beside the cover.
 */
package com.welbeno.android.business.reader.common.view

import android.content.Context
import android.graphics.Typeface
import android.view.View
import com.bytedance.common.utility.n
import com.welbeno.android.business_reader_reader_common.R
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.model.ApiBookInfo

class RetainReadDialog(context: Context, override val builder: RetainReadBuilder) :
    ReaderBottomDialog(context, builder) {
    override fun getLayoutId(): Int {
        return R.layout.reader_common_bottom_retain_read_dialog
    }

    class RetainReadBuilder(override val context: Context) :
        ReaderBottomDialogBuilder(context) {
        var coverUrl: String? = null
            private set
        var title: String? = null
            private set
        var nameTypeface: Typeface? = null
            private set
        /**
         * The list reference never changes, but setThemes replaces its contents. A null or empty
         * list leaves the previous entries in place.
         */
        val themes: MutableList<String> = mutableListOf()
        private var book: ApiBookInfo? = null
        var themeTypeface: Typeface? = null
            private set
        /**
         * Width-to-height ratio that setupViews applies to the cover view.
         */
        var coverRatio: Float = 0.7f
            private set
        /**
         * Defaults to true, which selects the second recommendation hint string.
         */
        var useSecondRecommendation = true
            private set

        /**
         * Copies the name, the thumbnail URL and the non-null category names. If categories is
         * null or has no named entries, the existing themes are kept.
         */
        fun setBook(book: ApiBookInfo): RetainReadBuilder {
            this.book = book
            setTitle(book.name)
            setCoverUrl(book.thumbUrl)
            setThemes(book.categories?.mapNotNull { it.name })
            return this
        }

        fun setUseSecondRecommendation(flag: Boolean): RetainReadBuilder {
            useSecondRecommendation = flag
            return this
        }

        fun setCoverUrl(url: String?): RetainReadBuilder {
            this.coverUrl = url
            return this
        }

        fun setTitle(title: String): RetainReadBuilder {
            this.title = title
            return this
        }


        fun setThemes(list: List<String>?): RetainReadBuilder {
            list.takeIf { !it.isNullOrEmpty() }?.let {
                themes.clear()
                themes.addAll(it)
            }
            return this
        }

        fun setCoverRatio(ratio: Float): RetainReadBuilder {
            this.coverRatio = ratio
            return this
        }

        /**
         * Delegates to create so that base-typed callers get a RetainReadDialog, while create
         * itself returns the concrete type.
         */
        override fun build(): ReaderBottomDialog {
            return create()
        }

        fun create(): RetainReadDialog {
            return RetainReadDialog(context, this)
        }
    }

    /**
     * The retain layout must also contain the base confirm and cancel ids, because
     * super.setupViews looks them up.
     */
    override fun setupViews() {
        super.setupViews()

        // Consumes clicks on the background
        findViewById<View>(R.id.favorGuideDialogBackground).throttleFirstClick { }
        // Cover and name use plain click listeners rather than throttleFirstClick, and behave like
        // the confirm button: onConfirm, then dismiss.
        findViewById<ComicAsyncImageView>(R.id.retainBookCover).setOnClickListener {
            builder.listener?.onConfirm()
            dismiss()
        }
        findViewById<TypefaceTextView>(R.id.retainBookName).setOnClickListener {
            builder.listener?.onConfirm()
            dismiss()
        }
        findViewById<TypefaceTextView>(R.id.retainBookHint).setText(
            if (builder.useSecondRecommendation) R.string.quit_reader_popup_recommendation_2
            else R.string.quit_reader_popup_recommendation_1
        )
        //cover
        val bookLayoutParams = findViewById<ComicAsyncImageView>(R.id.retainBookCover).layoutParams
        // Width follows the layout height. For example, a height of 160 px at the default ratio
        // 0.7 gives a width of 112 px.
        bookLayoutParams.width = (bookLayoutParams.height * builder.coverRatio).toInt()
        findViewById<ComicAsyncImageView>(R.id.retainBookCover).layoutParams = bookLayoutParams
        findViewById<ComicAsyncImageView>(R.id.retainBookCover).bindImage(builder.coverUrl)
        findViewById<TypefaceTextView>(R.id.retainBookName).apply {
            text = builder.title
            builder.nameTypeface?.let {
                typeface = it
            }
        }
        //theme
        findViewById<TypefaceTextView>(R.id.retainBookTheme1).text = null
        findViewById<TypefaceTextView>(R.id.retainBookTheme2).text = null
        findViewById<View>(R.id.retainBookThemeDivider).setGone()
        builder.themes.takeIf { it.isNotEmpty() }?.let { themes ->
            findViewById<TypefaceTextView>(R.id.retainBookTheme1).apply {
                text = themes[0]
                builder.themeTypeface?.let {
                    typeface = it
                }
            }
            // Entries beyond the second are ignored. The second theme is shown only if the
            // measured width of both strings joined, plus an n.a amount, is at most themeMaxWidth.
            // That limit is n.a(context) minus an n.a amount that grows with coverRatio. Otherwise
            // the divider stays gone and the second label stays empty.
            if (themes.size >= 2) {
                with(findViewById<TypefaceTextView>(R.id.retainBookTheme1)) {
                    val theme1Width = paint.measureText(themes[0] + themes[1]) + n.a(this@RetainReadDialog.context, 0.6f)
                    val themeMaxWidth = n.a(this@RetainReadDialog.context) - n.a(this@RetainReadDialog.context, 64f + 120f * builder.coverRatio)
                    if (theme1Width <= themeMaxWidth) {
                        this@RetainReadDialog.findViewById<View>(R.id.retainBookThemeDivider).setVisible()
                        this@RetainReadDialog.findViewById<TypefaceTextView>(R.id.retainBookTheme2).apply {
                            text = themes[1]
                            builder.themeTypeface?.let {
                                typeface = it
                            }
                        }
                    }
                }
            }
        }
    }
}
