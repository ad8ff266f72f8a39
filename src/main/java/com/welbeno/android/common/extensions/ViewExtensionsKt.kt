/*
 * Extension helpers for Android views: throttled click handling built on RxBinding click streams,
 * margin and padding edits that keep unspecified sides, visibility shortcuts, and ValueAnimator
 * factories for alpha, scale and position. The get*Animation functions only build and configure an
 * animator, so the caller must start it, while doAlphaAnimation builds one and starts it itself.
 * Each animator writes directly to the receiver view on every frame through its update listener.
 */
package com.welbeno.android.common.extensions

import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import com.bytedance.common.utility.n
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Only the first click in each 200 ms window reaches onClick, which receives this view; delivery
 * happens on the main thread.
 */
fun View.throttleFirstClick(onClick: (v: View) -> Unit) {
    RxView
        .clicks(this).throttleFirst(200L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread()).subscribe {
            onClick.invoke(this)
        }
}

/**
 * Same as the overload above, with the window length given in milliseconds by delay.
 */
fun View.throttleFirstClick(delay: Long, onClick: (v: View) -> Unit) {
    RxView
        .clicks(this).throttleFirst(delay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            onClick.invoke(this)
        }
}

/**
 * Clicks from all views are merged into one stream, so one throttle window is shared: a click on
 * one view blocks clicks on every other view for delay ms, and onClick is not told which view was
 * clicked.
 */
fun Array<View>.throttleFirstClick(delay: Long = 200L, onClick: () -> Unit) {
    Observable.mergeArray(*this.map { RxView.clicks(it) }.toTypedArray()).throttleFirst(delay, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread()).subscribe {
            onClick.invoke()
        }
}

/**
 * A side left at -1 keeps its current margin, so -1 itself cannot be set; views whose layout
 * params carry no margins are left unchanged.
 */
fun View.setMargin(left: Int = -1, top: Int = -1, right: Int = -1, bottom: Int = -1) {
    if (this.layoutParams is ViewGroup.MarginLayoutParams) {
        val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = if (left == -1) layoutParams.leftMargin else left
        layoutParams.topMargin = if (top == -1) layoutParams.topMargin else top
        layoutParams.rightMargin = if (right == -1) layoutParams.rightMargin else right
        layoutParams.bottomMargin = if (bottom == -1) layoutParams.bottomMargin else bottom
        // Assigning layoutParams back makes the view request a new layout, so the changed margins
        // take effect.
        this.layoutParams = layoutParams
    }
}

fun View.getMarginTop(): Int {
    // Returns 0 when the layout params hold no margins.
    return if (this.layoutParams is ViewGroup.MarginLayoutParams) {
        val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin
    } else {
        0
    }
}

fun View.getMarginBottom(): Int {
    return if (this.layoutParams is ViewGroup.MarginLayoutParams) {
        val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin
    } else {
        0
    }
}

/**
 * A null view yields false, and an INVISIBLE view counts as neither visible nor gone.
 */
val View?.isVisible: Boolean
    get() = this?.visibility == View.VISIBLE
val View?.isGone: Boolean
    get() = this?.visibility == View.GONE

/**
 * False maps to GONE, not INVISIBLE, so the view stops taking layout space.
 */
fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.setGone() {
    n.a(this, View.GONE)
}

fun View.setInvisible() {
    n.a(this, View.INVISIBLE)
}

fun View.setVisible() {
    n.a(this, View.VISIBLE)
}

// property padding top
fun View.setPaddingTop(paddingTop: Int) {
    // The parameter shadows the view's paddingTop property, so the new value lands in the top slot
    // while the other sides keep their current padding.
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
}

// property padding bottom
fun View.setPaddingBottom(paddingBottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
}

fun View.updatePadding(
    left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    // Each null side keeps its current padding; for example updatePadding(top = 8) changes only
    // the top.
    setPadding(left ?: paddingLeft, top ?: paddingTop, right ?: paddingRight, bottom ?: paddingBottom)
}

/**
 * Returns an unstarted animator that drives alpha from 0 to 1, or from 1 to 0 when fadeIn is
 * false.
 */
fun View.getAlphaAnimation(duration: Long = 200, fadeIn: Boolean = true, adapter: AnimatorListenerAdapter? = null, interpolator: TimeInterpolator? = null): ValueAnimator {
    val animation = if (fadeIn) ValueAnimator.ofFloat(0F, 1F) else ValueAnimator.ofFloat(1F, 0F)
    animation.duration = duration
    animation.addUpdateListener {
        this.alpha = (it.animatedValue as Float)
    }
    adapter?.let { adapter ->
        animation.addListener(adapter)
    }
    interpolator?.let { interpolator ->
        animation.interpolator = interpolator
    }
    return animation
}

fun View.getScaleAnimation(duration: Long = 200, fromValue: Float, toValue: Float, horizontal: Boolean, adapter: AnimatorListenerAdapter? = null, interpolator: TimeInterpolator? = null): ValueAnimator {
    val animation = ValueAnimator.ofFloat(fromValue, toValue)
    animation.duration = duration
    animation.addUpdateListener {
        // A value that is not a Float falls back to 0, which collapses the view on that axis for
        // that frame.
        val value: Float = it.animatedValue as? Float ?: 0F
        // Only one axis scales; the other keeps its current scale.
        if (horizontal) {
            this.scaleX = value
        } else {
            this.scaleY = value
        }
    }
    adapter?.let { adapter ->
        animation.addListener(adapter)
    }
    interpolator?.let { interpolator ->
        animation.interpolator = interpolator
    }
    return animation
}

/**
 * Cubic Bézier easing curve from (0,0) to (1,1) shaped by the two given control points.
 */
val easeInterpolator = PathInterpolator(0.25F, 0.1F, 0.25F, 1F)

private val easeOutInterpolator = PathInterpolator(0.39F, 0.57F, 0.56F, 1F)

/**
 * 执行一个view的透明度渐入渐出动画
 */
fun View.doAlphaAnimation(duration: Long = 200, fadeIn: Boolean = true, adapter: AnimatorListenerAdapter? = null, interpolator: TimeInterpolator? = null) {
    // Same animator as getAlphaAnimation, but started at once and not returned, so the caller
    // holds no handle to cancel it.
    val animator = if (fadeIn) ValueAnimator.ofFloat(0F, 1F) else ValueAnimator.ofFloat(1F, 0F)
    animator.duration = duration
    animator.addUpdateListener {
        this.alpha = it.animatedValue as Float
    }
    adapter?.let { adapter ->
        animator.addListener(adapter)
    }
    interpolator?.let { interpolator ->
        animator.interpolator = interpolator
    }
    animator.start()
}

fun View.getTranslationAnimation(duration: Long = 200, fromValue: Float, toValue: Float, horizontal: Boolean, adapter: AnimatorListenerAdapter? = null, interpolator: TimeInterpolator? = null): ValueAnimator {
    val animation = ValueAnimator.ofFloat(fromValue, toValue)
    animation.duration = duration
    animation.addUpdateListener {
        val translate = it.animatedValue as Float
        if (horizontal) {
            // x and y are positions in the parent, that is left plus translation, so fromValue and
            // toValue are parent coordinates rather than offsets.
            this.x = translate
        } else {
            this.y = translate
        }
    }
    adapter?.let { adapter ->
        animation.addListener(adapter)
    }
    interpolator?.let { interpolator ->
        animation.interpolator = interpolator
    }
    return animation
}

fun View.getActivity(): Activity? {
    var context = context
    // Unwraps base contexts until an Activity appears. For a view inflated through a theme wrapper
    // around an Activity, one unwrap reaches the Activity; for an application context the base is
    // not a wrapper, so the loop breaks and null is returned.
    while (true) {
        if (context is Activity) {
            return context
        }
        if (context is ContextWrapper) {
            context = context.baseContext
        } else {
            break
        }
    }
    return null
}
