/*
 * Links user gestures to the view model's needResetState flag. Tap, double tap and long press
 * toggle it, a plain touch leaves it alone, and a scroll along the axis of the current turn mode
 * clears it. The scroll part works only after addScrollListener attaches it to the layout's
 * RecyclerView.
 */
package com.welbeno.android.business.reader.sdk.impl

import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.uiopt.ComicViewLayout
import com.belnevio.comic.lib.contract.ClickInterceptor
import com.belnevio.comic.lib.model.ClickArgs
import com.belnevio.comic.lib.model.PageTurnMode

class ReaderScrollListener(val readerViewModel: ReaderViewModel) : ClickInterceptor {

    fun addScrollListener(comicLayout: ComicViewLayout) {

        // Each call adds another listener, and none is removed here.
        comicLayout.comicRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Nothing happens until the view model has a client.
                val client = readerViewModel.comicClient ?: return
                // Vertical and unset modes react only to dy, and TURN_LEFT and TURN_RIGHT only to
                // dx; any other mode never clears the flag.
                if ((client.comicConfig.config == PageTurnMode.TURN_UP_DOWN ||
                                client.comicConfig.config == PageTurnMode.NOT_SET) && dy != 0 ||
                    (client.comicConfig.config == PageTurnMode.TURN_LEFT ||
                            client.comicConfig.config == PageTurnMode.TURN_RIGHT) && dx != 0
                ) {
                    // Written only when the flag is currently true, so scrolling never sets it
                    // from null or false.
                    if (readerViewModel.needResetState.value == true) {
                        readerViewModel.needResetState.value = false

                    }
                }
            }
        })
    }

    override fun interceptTap(args: ClickArgs): Boolean {
        // Toggle: true becomes false, while false and null both become true; double tap and long
        // press use the same rule.
        readerViewModel.needResetState.value =
            when (readerViewModel.needResetState.value) {
                true -> false
                false -> true
                else -> true
            }
        return true
    }

    override fun interceptDoubleTap(args: ClickArgs): Boolean {
        readerViewModel.needResetState.value =
            when (readerViewModel.needResetState.value) {
                true -> false
                false -> true
                else -> true
            }
        return true
    }

    override fun interceptTouch(args: ClickArgs): Boolean {
        // Returns false and leaves the flag unchanged, unlike the other three gestures, which
        // return true.
        return false
    }

    override fun interceptLongPress(args: ClickArgs): Boolean {
        readerViewModel.needResetState.value =
            when (readerViewModel.needResetState.value) {
                true -> false
                false -> true
                else -> true
            }
        return true
    }
}
