/*
 * Makes the permission helper build its dialogs with the app's two-button dialog. showDialogs
 * installs a factory, and each builder it returns swaps selected permission string resources for
 * app-specific texts, stores the button listeners, and on create builds the dialog with bold title
 * and confirm typefaces. Button taps come back through TwoButtonActionListener. Each tap calls the
 * stored listener with the matching BUTTON_ constant and then dismisses the dialog.
 */
package com.welbeno.android.init.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.welbeno.android.common.ui.dialog.TwoButtonActionListener
import com.welbeno.android.common.ui.dialog.TwoButtonDialogBuilder
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.tech_launch.R
import com.ss.android.common.util.permission.PermissionHelper

object DialogInitializer {
    /**
     * Only dialogs built after this call use the app's builder, so it has to run before any
     * permission prompt.
     */
    fun showDialogs() {
        PermissionHelper.setBuilderFactory(DialogManagerImpl())
    }

    class DialogManagerImpl : PermissionHelper.BuilderFactory {
        override fun createBuilder(context: Context): PermissionHelper.Builder {
            return AlertDialogBuilder(context)
        }
    }


    class AlertDialogBuilder(private val context: Context) : PermissionHelper.Builder(),
        TwoButtonActionListener {

        private val builder = TwoButtonDialogBuilder(context)
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        /**
         * Set only by create, so a tap handled before create passes a null dialog to the listener
         * and dismisses nothing.
         */
        private var dialog: Dialog? = null

        override fun setTitle(titleId: Int): PermissionHelper.Builder {
            // Only the generic permission-request title is replaced, and every other id is looked
            // up as given.
            val titleRes = when (titleId) {
                R.string.permission_request -> R.string.permission_title_text
                else -> titleId
            }
            builder.setTitle(getText(titleRes))
            return this
        }

        override fun setMessage(message: CharSequence?): PermissionHelper.Builder {
            // A null message returns early and leaves any content set earlier on the builder.
            val messageInt = message ?: return this
            // Each case compares the incoming text by equality with the resolved tip string. For
            // example, the exact camera tip text becomes the profile permission text, while any
            // other text is used as given.
            val messageStr = when (messageInt) {
                getText(R.string.permission_storage_tip) -> {
                    getText(R.string.permission_text)
                }

                getText(R.string.permission_camera_tip) -> {
                    getText(R.string.profile_permission_text)
                }

                else -> messageInt.toString()
            }
            builder.setContent(
                messageStr.toString()
            )
            return this
        }

        override fun setPositiveButton(
            id: Int,
            listener: DialogInterface.OnClickListener?
        ): PermissionHelper.Builder {
            // Same pass-through rule as the title: only the generic go-to-settings id is swapped.
            val buttonId = when (id) {
                R.string.permission_go_to_settings -> R.string.permission_settings_button
                else -> id
            }
            builder.setConfirmText(getText(buttonId))
            positiveListener = listener
            return this
        }

        override fun setNegativeButton(
            id: Int,
            listener: DialogInterface.OnClickListener?
        ): PermissionHelper.Builder {
            val buttonId = when (id) {
                R.string.permission_cancel -> R.string.permission_cancel_button
                else -> id
            }
            builder.setCancelText(getText(buttonId))
            negativeListener = listener
            return this
        }

        override fun create(): Dialog {
            // Registers this builder as the tap listener, so taps reach onConfirm and onCancel,
            // which then call the stored DialogInterface listeners.
            builder.setListener(this)
                .setTitleTypeface(TypefaceManager.getBoldTypeface())
                .setConfirmTypeface(TypefaceManager.getBoldTypeface())
            // Keeps the built dialog so the tap callbacks can hand it to the listeners and dismiss
            // it.
            return builder.build().also { dialog = it }
        }

        override fun onConfirm() {
            // The listener runs before dismissal, so it sees the dialog while it is still showing.
            positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            dialog?.dismiss()
        }

        override fun onCancel() {
            negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            dialog?.dismiss()
        }

        private fun getText(resId: Int): String {
            return context.getString(resId)
        }
    }
}
