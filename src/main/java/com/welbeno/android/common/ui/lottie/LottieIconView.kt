/*
 * An icon slot that can briefly play a Lottie animation and then fall back to a static image. An
 * ImageView and a LottieAnimationView are stacked to fill the frame, and showAnimation and
 * showIcon make one of them visible at a time. The view registers itself as the animation's
 * listener, so when playback ends, onAnimationEnd switches back to the icon without any caller
 * action. The asset and icon are set through the setters before either is shown.
 */
package com.welbeno.android.common.ui.lottie

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath

class LottieIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), Animator.AnimatorListener {
    private val lottieView: LottieAnimationView
    private val iconView: ImageView

    init {
        iconView = ImageView(context)
        // Added first, so the Lottie view added next is drawn above it; init leaves both visible.
        this.addView(iconView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        iconView.scaleType = ImageView.ScaleType.CENTER_INSIDE

        lottieView = LottieAnimationView(context)
        this.addView(lottieView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        lottieView.addAnimatorListener(this)
    }

    fun setAnimationAsset(assetName: String, imageAssetsFolder: String? = null) {
        lottieView.setAnimation(assetName)
        if (imageAssetsFolder != null) {
            lottieView.setImageAssetsFolder(imageAssetsFolder)
        }
    }

    fun setAnimationColorFilter(color: Int) {
        // KeyPath("**") matches every layer, so this colour overrides colours across the whole
        // animation; each call registers another callback.
        lottieView.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) { SimpleColorFilter(color) }
    }

    fun setIcon(resId: Int) {
        iconView.setImageResource(resId)
    }

    fun setIcon(drawable: Drawable?) {
        iconView.setImageDrawable(drawable)
    }

    /**
     * 显示动画
     */
    fun showAnimation() {
        iconView.visibility = View.GONE
        lottieView.visibility = View.VISIBLE
        lottieView.playAnimation()
    }

    /**
     * 显示图标
     */
    fun showIcon() {
        iconView.visibility = View.VISIBLE
        lottieView.visibility = View.GONE
        lottieView.cancelAnimation()
    }

    /**
     * 停止动画
     */
    fun stopAnimation() {
        // Unlike showIcon this changes no visibility, and onAnimationCancel is empty.
        lottieView.cancelAnimation()
    }

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        // After a playback that finishes on its own, the icon replaces the animation.
        showIcon()
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
