/*
 * Defines a bottom dialog with confirm and cancel buttons, set up through a nested chainable
 * builder that holds the listener and optional button labels. The builder's build creates the
 * dialog and passes itself in, and setupViews later reads that builder to set the labels and wire
 * both buttons. Subclasses reuse this wiring by overriding getLayoutId, the builder property and
 * build. show wraps the base show with window flag and system-UI flag changes.
 */
package com.welbeno.android.business.reader.common.view

import android.content.Context
import android.view.View
import com.welbeno.android.business_reader_reader_common.R
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.dialog.BottomDialog
import com.welbeno.android.common.ui.textview.TypefaceTextView

/**
 * builder is open so subclasses can redeclare it with their own builder type, while this class
 * still reads the listener and texts from it.
 */
open class ReaderBottomDialog(context: Context, open val builder: ReaderBottomDialogBuilder) : BottomDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.reader_common_bottom_two_button_dialog
    }

    interface ButtonListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Each setter returns this builder so calls can chain. Because these setters return the base
     * type, a subclass builder's own setters must come before them in a chain.
     */
    open class ReaderBottomDialogBuilder(open val context: Context) {
        var listener: ButtonListener? = null
            private set
        var confirmText: String? = null
            private set
        var cancelText: String? = null
            private set

        fun setListener(listener: ButtonListener?): ReaderBottomDialogBuilder {
            this.listener = listener
            return this
        }

        /**
         * Resolves the string at once from context resources. This setter and setConfirmText write
         * the same field, so the last call wins.
         */
        fun setConfirmTextRes(id: Int): ReaderBottomDialogBuilder {
            confirmText = context.resources.getString(id)
            return this
        }

        fun setConfirmText(text: String?): ReaderBottomDialogBuilder {
            confirmText = text
            return this
        }

        fun setCancelTextRes(id: Int): ReaderBottomDialogBuilder {
            cancelText = context.resources.getString(id)
            return this
        }

        fun setCancelText(text: String?): ReaderBottomDialogBuilder {
            cancelText = text
            return this
        }

        /**
         * Subclasses override this so callers holding the base builder still get the subclass
         * dialog.
         */
        open fun build(): ReaderBottomDialog {
            return ReaderBottomDialog(context, this)
        }
    }

    private fun applyImmersiveFlags(view: View?) {
        view?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    override fun show() {
        // Flag value 8 is set before the base show and cleared only after the system-UI flags are
        // applied, so it is in effect for exactly that span.
        window?.setFlags(8, 8)
        super.show()
        // Runs after super.show, so the flags land on the decor view of the window that is now
        // showing.
        applyImmersiveFlags(window?.decorView)
        window?.clearFlags(8)
    }

    /**
     * Null labels leave the layout's own text, and a null listener makes both buttons only
     * dismiss. The listener is always called before dismiss.
     */
    override fun setupViews() {
        builder.confirmText?.let {
            findViewById<TypefaceTextView>(R.id.readerBottomDialogBtnConfirm).text = it
        }
        builder.cancelText?.let {
            findViewById<TypefaceTextView>(R.id.readerBottomDialogBtnCancel).text = it
        }
        findViewById<TypefaceTextView>(R.id.readerBottomDialogBtnConfirm).throttleFirstClick {
            builder.listener?.onConfirm()
            dismiss()
        }
        findViewById<TypefaceTextView>(R.id.readerBottomDialogBtnCancel).throttleFirstClick {
            builder.listener?.onCancel()
            dismiss()
        }
    }
}
