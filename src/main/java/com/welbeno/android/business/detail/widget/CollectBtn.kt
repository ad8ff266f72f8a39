/*
 * An image button that toggles a book's shelf-favourite state on debounced clicks and draws the
 * matching icon, tinted by its listener. It reports each change to the bookshelf service with the
 * current time. Callers set bookId and the listener before use; setFavored alone only redraws the
 * icon and notifies no one.
 */
package com.welbeno.android.business.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.common.ui.click.DebouncedClickListener
import my.maya.android.sdk.service_seek.ServiceLocator

class CollectBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Hooks for the host: a tint for the icon, where null leaves it untinted; a call before the
     * state flips; and a call after, with the new state.
     */
    interface CollectActionListener {
        fun getTintColor(): Int?
        fun notifyBeforeToggle()
        fun notifyToggled(isFavored: Boolean)
    }

    var bookId: String = ""
    var currentProgress: Float = 0f

    private var favored = false
    private val favoredIconRes: Int = R.drawable.detail_favor
    private val unfavoredIconRes: Int = R.drawable.detail_unfavor
    private var collectAction: CollectActionListener? = null

    init {
        setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View?) {
                // Favouriting waits for the bookshelf service's runAfterLoad callback;
                // unfavouriting toggles at once.
                if (!favored) {
                    ServiceLocator.getService(
                        "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                        BookshelfView::class.java
                    ).runAfterLoad {
                        toggleFavor()
                    }
                } else {
                    toggleFavor()
                }
            }
        })
    }

    private fun toggleFavor() {
        // Order matters here: listeners hear of the toggle before the flip, then get the new
        // state, and only then is the service told through updateBookTime.
        collectAction?.notifyBeforeToggle()
        setFavored(!favored)
        collectAction?.notifyToggled(favored)
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        ).updateBookTime(
            bookId,
            System.currentTimeMillis(),
            favored
        )
    }

    fun setCollectActionListener(
        collectActionListener: CollectActionListener
    ) {
        collectAction = collectActionListener
    }

    fun setFavored(isFavoredValue: Boolean) {
        favored = isFavoredValue
        updateIcon()
    }

    private fun updateIcon() {
        val iconRes: Int = if (favored) favoredIconRes else unfavoredIconRes
        val drawable = ResourcesCompat.getDrawable(resources, iconRes, null)
        // mutate keeps the tint from changing other drawables loaded from the same resource.
        val vector = drawable?.mutate()
        collectAction?.getTintColor()?.let { nonNullTintColor ->
            vector?.setTint(nonNullTintColor)
        }
        setImageDrawable(vector)
    }

    fun isFavored(): Boolean {
        return favored
    }
}
