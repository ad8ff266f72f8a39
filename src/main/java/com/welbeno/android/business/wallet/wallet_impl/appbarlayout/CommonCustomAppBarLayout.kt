/*
 * AppBarLayout that, when placed in a CoordinatorLayout, is driven by CommonAppBarLayoutBehaviour
 * and keeps that behaviour's collapseOffset in step with its scroll range. setLayoutParams
 * installs the behaviour before the params are applied, and the offset listener added in init
 * updates collapseOffset on every offset change. setDragCallback forwards a drag callback only
 * when the behaviour is a BaseBehavior.
 */
package com.welbeno.android.business.wallet.wallet_impl.appbarlayout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 *
 *    @des：纵向滑动布局，使用CoordinatorLayout.Behavior
 */
class CommonCustomAppBarLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    AppBarLayout(context, attributeSet) {
    init {
        //监听AppBarLayout竖向滑动偏移量
        addOnOffsetChangedListener(object : OffsetStateListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                appBarState: AppBarState
            ) {
            }

            override fun onOffsetChanged(
                appBarLayout: AppBarLayout,
                verticalOffset: Int
            ) {
                (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior?.let {
                    if (it is CommonAppBarLayoutBehaviour) {
                        // totalScrollRange is positive, so its negative matches the offset a fully
                        // collapsed bar reports. For example, a range of 300 gives -300.
                        it.collapseOffset = -totalScrollRange
                    }
                }
                // Calling super keeps OffsetStateListener's state tracking running, even though
                // onStateChanged does nothing here.
                super.onOffsetChanged(appBarLayout, verticalOffset)
            }

        })
    }

    fun setDragCallback(callback: AppBarLayout.Behavior.DragCallback?) {
        (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior?.let {
            if (it is AppBarLayout.BaseBehavior<*>) {
                @Suppress("UNCHECKED_CAST")
                (it as AppBarLayout.BaseBehavior<AppBarLayout>).setDragCallback(callback)
            }
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        (params as? CoordinatorLayout.LayoutParams)?.let {
            // A behaviour that is already the right type is kept, so setting params again does not
            // replace it.
            if (it.behavior !is CommonAppBarLayoutBehaviour) {
                it.behavior = CommonAppBarLayoutBehaviour()
            }
        }
        super.setLayoutParams(params)
    }

}
