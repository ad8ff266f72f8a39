/*
 * Reuses the two-button bottom dialog with a shelf guide layout. Its builder creates a
 * ShelfGuideDialog and can carry an optional guide text.
 */
package com.welbeno.android.business.reader.common.view

import android.content.Context
import com.welbeno.android.business_reader_reader_common.R
import com.welbeno.android.common.ui.textview.TypefaceTextView

class ShelfGuideDialog(context: Context, override val builder: ShelfGuideBuilder) :
    ReaderBottomDialog(context, builder) {
    override fun getLayoutId(): Int {
        return R.layout.reader_common_bottom_shelf_guide_dialog
    }

    class ShelfGuideBuilder(override val context: Context) :
        ReaderBottomDialogBuilder(context) {
        var guideText: String? = null
            private set

        /**
         * Returns create's result, so the base-typed build still yields a ShelfGuideDialog.
         */
        override fun build(): ReaderBottomDialog {
            return create()
        }

        fun create(): ShelfGuideDialog {
            return ShelfGuideDialog(context, this)
        }
    }

    override fun setupViews() {
        super.setupViews()
        // Touches outside the dialog no longer dismiss it, so the buttons remain the way to close
        // it by touch.
        setCanceledOnTouchOutside(false)
        // A null guideText leaves the layout's own text.
        builder.guideText?.let {
            findViewById<TypefaceTextView>(R.id.shelfGuideText).text = it
        }
    }
}
