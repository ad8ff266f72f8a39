/*
 * An overlay that shows a swipe tutorial matched to the reader's page mode. showGuide reads the
 * mode from the ReaderViewModel's page loader and picks a hint string, a Lottie asset folder and
 * an icon size. It then records KEY_SWIPE_GUIDE in ReaderPrefs, makes the view visible and loops
 * the animation until stopGuideAnimation cancels it. While the overlay is shown, it takes every
 * touch and forwards it to swipeGuideListener.
 */
package com.welbeno.android.business.reader.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.prefs.ReaderPrefs
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.app.BaseApplication2

class SlideGuiderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes),View.OnTouchListener {
    /**
     * Returning true consumes every touch on the overlay, so the gesture does not reach views
     * beneath it. The listener decides what happens next.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        swipeGuideListener?.onGuideTouched()
        return true
    }
    private var slideAngle = Math.toRadians(15.0)
    private var guideType = 2
    /**
     * These sizes are converted from dp once, at construction, using the application context, so
     * they stay fixed for the view's lifetime.
     */
    private var smallSizePx = DisplayUtils.dpToPx(BaseApplication2.inst, 48f).toInt()
    private var mediumSizePx = DisplayUtils.dpToPx(BaseApplication2.inst, 72f).toInt()
    private var largeSizePx = DisplayUtils.dpToPx(BaseApplication2.inst, 80f).toInt()
    private var wideSizePx = DisplayUtils.dpToPx(BaseApplication2.inst, 100f).toInt()

    var swipeGuideListener: SwipeGuideListener? = null
    init {
        RelativeLayout.inflate(context, R.layout.reader_swipe_guide, this)
        setOnTouchListener(this)
    }



    fun showGuide(readerViewModel: ReaderViewModel): Boolean {
        guideType = readerViewModel.pageLoader.getReaderMode()
        val lp = findViewById<LottieAnimationView>(R.id.slideGuideIcon).layoutParams
        var guideHint: Int = R.string.read_guide_scroll_up_text
        val assetsFolder : String
        val imageName : String
        // Modes 1 and 0 get a horizontal icon area of 200dp by 144dp (twice 100dp and 72dp). Any
        // other mode falls through to the vertical scroll hint, with an area of 96dp by 160dp.
        when (guideType) {
            1 -> {
                guideHint = R.string.read_guide_swipe_left_text
                lp.width = 2 * wideSizePx
                lp.height = 2 * mediumSizePx
                assetsFolder= "reader/left"
                imageName="swipe_left.json"
            }
            0 -> {
                guideHint = R.string.read_guide_swipe_right_text
                lp.width = 2 * wideSizePx
                lp.height = 2 * mediumSizePx
                assetsFolder = "reader/right"
                imageName = "swipe_right.json"
            }
            else -> {
                guideHint = R.string.read_guide_scroll_up_text
                lp.width = 2 * smallSizePx
                lp.height = 2 * largeSizePx
                assetsFolder = "reader/down"
                imageName = "swipe_down.json"
            }
        }
        // The flag is saved on every call, before the view is made visible.
        ReaderPrefs.savePreference("KEY_SWIPE_GUIDE", 1)

        visibility = View.VISIBLE
        findViewById<TextView>(R.id.slideGuideHint).text = BaseApplication2.inst.resources.getText(guideHint)
        // Reassigning the mutated params makes the view request a new layout. Changing the fields
        // of lp alone would not do that.
        findViewById<LottieAnimationView>(R.id.slideGuideIcon).layoutParams = lp
        findViewById<LottieAnimationView>(R.id.slideGuideIcon).setImageAssetsFolder(assetsFolder)
        findViewById<LottieAnimationView>(R.id.slideGuideIcon).setAnimation(imageName)
        // A repeat count of -1 loops without end, so the animation keeps running until
        // stopGuideAnimation is called.
        findViewById<LottieAnimationView>(R.id.slideGuideIcon).repeatCount=-1
        findViewById<LottieAnimationView>(R.id.slideGuideIcon).playAnimation()
        return true
    }

    fun stopGuideAnimation(){
        findViewById<LottieAnimationView>(R.id.slideGuideIcon).cancelAnimation()
    }


}
