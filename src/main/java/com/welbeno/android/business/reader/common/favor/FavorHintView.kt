/*
 * Draws the favorite hint bubble, animates it in and out horizontally and keeps a four-value
 * status that other code reads through isExpanded and status. bind must run first: it stores the
 * listener, links tracking, schedules the automatic collapse and wires the close and add buttons.
 * expand and collapse each play a 300 ms translate-and-scale animation. Each sets status to its
 * in-progress value at once and to its final value after that delay. slideOffset remembers the
 * last end position, which collapse uses as its default start.
 */
package com.welbeno.android.business.reader.common.favor

import android.animation.AnimatorSet
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.business_reader_reader_common.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.cliplayout.ClipConfig.ClipApplier
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.easeInterpolator
import com.welbeno.android.common.extensions.getScaleAnimation
import com.welbeno.android.common.extensions.getTranslationAnimation
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.toast.ToastUtils
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.alvabex.lib.track.setParentTrackNode
import kotlin.math.atan2

class FavorHintView(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), TrackNode {
    private var button: TextView
    private var closeButton: ImageView
    private var hintLayout: RelativeLayout

    /**
     * Collapsing is all this runnable does, so removing it from the handler keeps the bubble up.
     */
    private val hideRunnable = Runnable { collapse() }
    private val handler = Handler(Looper.getMainLooper())
    var status = STATUS_MIN
    private var listener: FavorHintView.Listener? = null
    /**
     * Horizontal translation in pixels; expand, collapse and slideBy set it to their end value.
     */
    private var slideOffset: Float = DisplayUtils.dip2Px(context, 100F)

    init {
        LayoutInflater.from(context).inflate(R.layout.reader_common_favor_hint_view, this, true)
        clipChildren = false
        clipToPadding = false
        button = findViewById(R.id.favorHintBtn)
        closeButton = findViewById(R.id.favorHintClose)
        hintLayout = findViewById(R.id.favorHintLayout)
        val scaleWidth = DisplayUtils.dip2Px(context, 82F)
        val scaleHeight = DisplayUtils.dip2Px(context, 12F)
        // Angle whose tangent is 82dp over 12dp; the clip shape receives PI minus this angle.
        val radian = atan2(scaleWidth.toDouble(), scaleHeight.toDouble()).toFloat()
        if (!AppBrand.isReadamo()) {
            // Eight dp converted to pixels, plus 0.5f, used as the corner radius.
            val radius = BaseApplication2.inst.resources.run {
                displayMetrics.density * 8 + 0.5f
            }
            val cornerClipShape = CornerClipShape(radius, Math.PI - radian)
            ClipApplier(cornerClipShape, button).setCorners(3).setEdges(0).build().applyToView()
        }
    }

    /**
     * WILL_MAX counts as expanded, so calling hide() while the expand animation runs still
     * collapses the bubble.
     */
    fun isExpanded(): Boolean =
            status == STATUS_MAX || status == STATUS_WILL_MAX

    fun cancelAutoHide() {
        handler.removeCallbacks(hideRunnable)
    }

    fun bind(
        context: Context,
        listener: FavorHintView.Listener?,
        trackNode: TrackNode
    ) {
        this.listener = listener
        setParentTrackNode(trackNode)
        // Collapses automatically after getHintShowTime() seconds, which defaults to 5.
        handler.postDelayed(hideRunnable, FavorHintManager.getHintShowTime() * 1000L)
        closeButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                // The pending auto-hide is removed before it is run directly, so this click
                // collapses the bubble only once.
                handler.removeCallbacks(hideRunnable)
                hideRunnable.run()
                trackPopupClick(this@FavorHintView, "close")
            }
        })
        button.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                handler.removeCallbacks(hideRunnable)
                hideRunnable.run()
                ToastUtils.showIconToast(context, R.string.read_toolbar_collect_toast)
                trackPopupClick(this@FavorHintView, "add")
                // The add_library event is sent only when a listener is set.
                this@FavorHintView.listener?.also {
                    it.onAdd()
                    trackAddLibrary(this@FavorHintView)
                }
            }
        })
        // A do-nothing click listener makes the root view clickable, so taps on the bubble outside
        // its buttons are consumed and do not reach views below it.
        setOnClickListener(EmptyClickListener)
    }

    fun expand(
        from: Float = DisplayUtils.dip2Px(context, 166F),
        to: Float = DisplayUtils.dip2Px(context, 50F)
    ) {
        // Status becomes WILL_MAX at once. The delayed check below raises it to MAX only if
        // nothing else changed it within the 300 ms.
        status = STATUS_WILL_MAX
        val translateAnim = getTranslationAnimation(
            300, from, to,
            horizontal = true,
            interpolator = easeInterpolator
        )
        val scaleAnim = getScaleAnimation(
            300, 0f, 1f,
            horizontal = true,
            interpolator = easeInterpolator
        )
        val scaleAnim2 =
            getScaleAnimation(
                300, 0f, 1f,
                horizontal = false,
                interpolator = easeInterpolator
            )
        AnimatorSet().also {
            it.playTogether(translateAnim, scaleAnim, scaleAnim2)
            it.start()
        }
        slideOffset = to
        postDelayed({ if (status == STATUS_WILL_MAX) status = STATUS_MAX }, 300)
        // onExpanded and the popup_show event fire when the animation starts, not when it ends.
        listener?.onExpanded()
        trackPopupShow(this)
    }

    fun collapse(
        from: Float = slideOffset,
        to: Float = DisplayUtils.dip2Px(context, 166F)
    ) {
        status = STATUS_WILL_MIN
        val translateAnim = getTranslationAnimation(
            300, from, to,
            horizontal = true,
            interpolator = easeInterpolator
        )
        val scaleAnim = getScaleAnimation(
            300, 1f, 0f,
            horizontal = true,
            interpolator = easeInterpolator
        )
        val scaleAnim2 =
            getScaleAnimation(
                300, 1f, 0f,
                horizontal = false,
                interpolator = easeInterpolator
            )
        AnimatorSet().also {
            it.playTogether(translateAnim, scaleAnim, scaleAnim2)
            it.start()
        }
        // Once the 300 ms animation has run, the status settles to MIN.
        postDelayed({ status = STATUS_MIN }, 300)
        slideOffset = to
        listener?.onCollapsed()
    }

    fun slideBy(left: Boolean, dragOffset: Float) {
        // Both ends are 50dp plus either 0 or (50dp - dragOffset). With dragOffset 20dp, a left
        // slide moves from 50dp to 80dp and a right slide from 80dp to 50dp; the start position
        // does not depend on slideOffset.
        val from = DisplayUtils.dip2Px(context, 50F) + (if (left) 0f else DisplayUtils.dip2Px(context, 50F) - dragOffset)
        val to = DisplayUtils.dip2Px(context, 50F) + (if (left) DisplayUtils.dip2Px(context, 50F) - dragOffset else 0f)
        val translateAnim = getTranslationAnimation(
            300, from, to,
            horizontal = true,
            interpolator = easeInterpolator
        )
        AnimatorSet().also {
            it.playTogether(translateAnim)
            it.start()
        }
        slideOffset = to
    }

    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // do nothing
        }
    }

    interface Listener {
        fun onAdd()

        fun onExpanded()

        fun onCollapsed()
    }

    private fun trackAddLibrary(trackNode: TrackNode) {
        runSafely {
            TrackNodeHelper.trackEvent(trackNode, "add_library") { params ->
                params.put("library_entrance", "guide_popup_reader_group")
            }
        }
    }

    private fun trackPopupShow(trackNode: TrackNode) {
        runSafely {
            TrackNodeHelper.trackEvent(trackNode, "popup_show") { params ->
                params.put("popup_type", "add_library_guide_reader_group")
            }
        }
    }

    /**
     * clickContent is "close" or "add", passed by the two button handlers in bind.
     */
    private fun trackPopupClick(trackNode: TrackNode, clickContent: String) {
        runSafely {
            TrackNodeHelper.trackEvent(trackNode, "popup_click") { params ->
                params.put("popup_type", "add_library_guide_reader_group")
                params.put("clicked_content", clickContent)
            }
        }
    }

    companion object {
        // fully shown
        const val STATUS_MAX = 0
        // expand animation running
        const val STATUS_WILL_MAX = 1
        // hidden
        const val STATUS_MIN = 2
        // collapse animation running
        const val STATUS_WILL_MIN = 3
    }
}
