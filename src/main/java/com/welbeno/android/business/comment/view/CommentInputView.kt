/*
 * A comment entry bar built from an inflated layout holding a text field, a count label and a send
 * button whose icon swaps with a progress spinner. An optional login check, set through
 * setLoginChecker, is consulted on a touch-down in the field, on each throttled send click and on
 * focus requests. Text changes are observed only while the view is attached. Each change
 * recomputes the counter from non-whitespace characters, and send is enabled only while that count
 * is above zero.
 */
package com.welbeno.android.business.comment.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.welbeno.android.business.comment.utils.TextLengthFilter
import com.welbeno.android.business_comment_comment_impl.R
import com.welbeno.android.common.extensions.isFalse
import com.welbeno.android.common.extensions.isTrue
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.utils.KeyboardUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.comment_layout_comment_input.view.*

class CommentInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val MAX_COUNT = 500
    }

    private var loginChecker: (() -> Boolean)? = null

    init {
        inflate(context, R.layout.comment_layout_comment_input, this)
        // The view starts at "0/500" with send disabled and the plain icon showing, because text
        // observation only begins on attach.
        setInputCount(0)
        showSendIcon()
        etInput.typeface = TypefaceManager.getSemiBoldTypeface()
        // On ACTION_DOWN the listener returns the checker result passed through isFalse(). A true
        // return consumes the touch, so the EditText does not handle it. Other actions return
        // false and are handled normally.
        etInput.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                loginChecker?.invoke().isFalse()
            } else {
                false
            }
        }
        etInput.filters = arrayOf(TextLengthFilter(MAX_COUNT))
        etInput.hint = " ${context.getString(com.welbeno.android.business_comment_comment_impl.R.string.comment_write_text)}"
    }

    fun setOnSendClick(onClick: (String) -> Unit) {
        flSend.throttleFirstClick {
            if (loginChecker?.invoke().isTrue()) {
                // Only newline characters are trimmed from both ends, so "\nhi \n" is sent as "hi
                // " with its trailing space kept.
                onClick(etInput.text.toString().trim('\n'))
            }
        }
    }

    fun setLoginChecker(loginChecker: () -> Boolean) {
        this.loginChecker = loginChecker
    }

    fun clearInput() {
        etInput.setText(null)
    }

    fun requestInputFocus() {
        if (loginChecker?.invoke().isTrue()) {
            etInput.requestFocus()
            // The keyboard is shown 300 ms after focus is requested, posted on the field's own
            // message queue.
            etInput.postDelayed({
                KeyboardUtils.showKeyboard(etInput)
            }, 300L)
        }
    }

    fun hideKeyboard() {
        etInput.clearFocus()
        KeyboardUtils.hideKeyboard(etInput)
    }

    fun showSendLoading() {
        pbSend.visibility = View.VISIBLE
        ivSend.visibility = View.GONE
    }

    fun showSendIcon() {
        pbSend.visibility = View.GONE
        ivSend.visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This subscribes again on every attach. The ViewScopeProvider scope disposes the
        // subscription when the view detaches, so subscriptions do not pile up.
        observeTextChanges()
    }

    private fun observeTextChanges() {
        RxTextView.textChanges(etInput)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
            .subscribe { text ->
                setInputCount(text.count { !it.isWhitespace() })
            }
    }

    // For example, the text "a b\n" gives count 2, which shows "2/500", enables the send frame and
    // picks the "on" drawable. A count of 0 disables it and picks the "off" drawable.
    private fun setInputCount(count: Int) {
        tvCount.text = "$count/$MAX_COUNT"
        val isSendEnabled = count > 0
        flSend.isEnabled = isSendEnabled
        ivSend.setImageResource(
            if (isSendEnabled) {
                R.drawable.icon_comment_send_on
            } else {
                R.drawable.icon_comment_send_off
            }
        )
    }
}
