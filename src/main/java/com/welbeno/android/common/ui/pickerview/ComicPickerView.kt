/*
 * A two-wheel picker that inflates its layout and passes every item, selection, style and listener
 * call straight to a WheelOptions built on this view. Its own logic is touch routing. When
 * setLoopsScrollTogether(true) is set, the frame takes every touch and feeds each event to the
 * first child of each of the first two containers inside its root child, so both wheels move
 * together. Otherwise touches reach the children as usual.
 */
package com.welbeno.android.common.ui.pickerview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.welbeno.android.common_uicomponents.R

class ComicPickerView : FrameLayout {
    /**
     * Assigned in initView, which every constructor calls, so it is set before any public method
     * runs.
     */
    private lateinit var wheelOptions: WheelOptions
    private var loopsScrollTogether: Boolean = false

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.j_picker_items, this)
        // Created after inflation because it is handed this view with the layout already in place.
        wheelOptions = WheelOptions(this)
    }

    fun setPickerItems(options1: List<String>?, options2: List<String>?) {
        wheelOptions.a(options1, options2)
    }

    /**
     * Always animated; use setCurrentItemsAnimated to choose.
     */
    fun setCurrentItems(option1: Int, option2: Int) {
        setCurrentItemsAnimated(option1, option2, true)
    }

    fun setCurrentItemsAnimated(option1: Int, option2: Int, animated: Boolean) {
        wheelOptions.a(option1, option2, animated)
    }

    fun setOption1Cyclic(cyclic: Boolean) {
        wheelOptions.a(cyclic)
    }

    fun setOption2Cyclic(cyclic: Boolean) {
        wheelOptions.b(cyclic)
    }

    fun setTypeface(typeface: Typeface?) {
        wheelOptions.a(typeface)
    }

    fun setTextSize(size: Float) {
        wheelOptions.a(size)
    }

    fun setCenterTextColor(color: Int) {
        wheelOptions.a(color)
    }

    fun setOuterTextColor(color: Int) {
        wheelOptions.b(color)
    }

    fun setDividerColor(color: Int) {
        wheelOptions.c(color)
    }

    @Deprecated("")
    fun getCurrentItems(): IntArray {
        return wheelOptions.a()
    }

    fun getCurrentPositions(): IntArray {
        return wheelOptions.b()
    }

    fun setOnOptionChangedListener(listener: OnOptionChangedListener?) {
        wheelOptions.a(listener)
    }

    /**
     * Read only by the two touch methods, so it takes effect from the next touch event.
     */
    fun setLoopsScrollTogether(loops: Boolean) {
        loopsScrollTogether = loops
    }


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Intercepting from ACTION_DOWN on means no child sees the gesture, and onTouchEvent below
        // dispatches it by hand.
        return loopsScrollTogether || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Requires the root child to be a ViewGroup with at least two children; each of those must
        // be a ViewGroup with a child, or that wheel is skipped.
        if (loopsScrollTogether) {
            // dirty code :(
            if (getChildAt(0) is ViewGroup &&
                (getChildAt(0) as ViewGroup).childCount >= 2
            ) {
                val child0 = (getChildAt(0) as ViewGroup).getChildAt(0)
                if (child0 is ViewGroup && child0.childCount >= 1) {
                    val typerView = child0.getChildAt(0)
                    // The same event object goes to both wheels with coordinates in this frame's
                    // space, so both get identical moves and stay in step.
                    typerView.onTouchEvent(event)
                }
                val child1 = (getChildAt(0) as ViewGroup).getChildAt(1)
                if (child1 is ViewGroup && child1.childCount >= 1) {
                    val typerView = child1.getChildAt(0)
                    typerView.onTouchEvent(event)
                }
            }
            // True is returned even when neither wheel was found, so the frame keeps getting the
            // rest of the gesture.
            return true
        }
        return super.onTouchEvent(event)
    }
}
