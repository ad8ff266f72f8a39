/*
 * Lays a single view over an activity's decor view near the bottom of the screen and removes it on
 * click or after a delay. create binds the target activity; this must happen before show, because
 * targetView is lateinit. show tags the view with R.id.sneak_view so that any earlier one can be
 * found and removed first. It then adds the view with a computed top margin and, depending on the
 * flags, starts the popup_show animation and schedules the removal.
 */
package com.welbeno.android.common.ui.sneaker

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleObserver
import com.welbeno.android.common_uicomponents.R

class Sneaker(private val context: Context): View.OnClickListener, LifecycleObserver {
    private var animate: Boolean = false
    private var dismissAutomatically: Boolean = true
    /**
     * Milliseconds before the automatic removal that show posts.
     */
    private var dismissDelay: Int = 3000
    private var listener: OnSneakerClickListener? = null
    private lateinit var targetView: ViewGroup

    //offset added before truncating, so the pixel value rounds to the nearest integer
    private val offset = 0.5f

    private var callback: DismissListener? = null

    private lateinit var sneakerView: View

    /**
     * Keeps the Handler of the last scheduled removal so that a later show can cancel it.
     */
    private var pendingHandler: Handler? = null

    private fun setTargetActivity(activity: Activity) {
        targetView = activity.window?.decorView as ViewGroup
    }

    /**
     * Relies on sneakerView having been set by show; an earlier call throws because the property
     * is lateinit.
     */
    override fun onClick(view: View) {
        listener?.onSneakerClick(view)
        removeSneakerView(sneakerView)

    }

    /**
     * Adds 0.5 so that the caller's truncation rounds the result: 120 dp at density 2.0 gives
     * 240.5. A null context yields 0.
     */
    fun dpToPixels(context: Context?, dp: Float): Float {
        if (context != null) {
            val resources: Resources = context.resources
            return (dp * resources.displayMetrics.density + offset)
        }
        return 0f
    }

    fun getScreenHeight(context: Context?): Int {
        if(context == null) return 0
        val displayMetrics: DisplayMetrics? = context?.resources?.displayMetrics
        return if (displayMetrics != null) displayMetrics.heightPixels else 0
    }

    fun show(layout: View): Sneaker {
        sneakerView = layout
        sneakerView.id = R.id.sneak_view
        // The top margin places the view 120 dp above the screen height: a height of 1600 at
        // density 2.0 gives 1600 - 240.5 = 1359.5, truncated to 1359 px.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        //Offset
        params.topMargin = (getScreenHeight(context) - dpToPixels(context,
                120f)).toInt()
        if(Build.VERSION.SDK_INT >= 21) {
            sneakerView.elevation = 6f
        }

        //Remove any existing popups
        removeExistingView(targetView)

        targetView.addView(sneakerView, params)

        if(animate){
            sneakerView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_show))

        }
        if(dismissAutomatically) {
            //Remove any previous tasks
            pendingHandler?.removeCallbacksAndMessages(null)
            // The old Handler's pending removal is cleared first. Its lambda reads sneakerView
            // only when it runs, so it would otherwise remove this newer view before its full
            // delay.
            val handler =  Handler()
            pendingHandler = handler

            handler.postDelayed({
                removeSneakerView(sneakerView)
                callback?.onDismiss()
            }, dismissDelay.toLong())
        }
        return this
    }

    //Remove any existing views in the target which have the ID of sneakView
    private fun removeExistingView(targetView: ViewGroup) {
        // findViewById searches the whole decor view and returns only the first match, so each
        // call removes at most one earlier view.
        val existing = targetView.findViewById<View>(R.id.sneak_view)
        if(existing != null) {
            removeSneakerView(existing)
        }
    }

    private fun removeSneakerView(view: View?) {
        if(view != null) {
            if(animate) {
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_hide))
            }
            targetView.removeView(view)
        }
    }

    companion object {
        /**
         * Sets targetView from the activity's decor view, which show needs before it can add
         * anything.
         */
        @JvmStatic
        fun create(activity: Activity): Sneaker = Sneaker(activity).apply { setTargetActivity(activity) }
}

    interface OnSneakerClickListener {
        fun onSneakerClick(view: View)
    }

    interface DismissListener {
        fun onDismiss()
    }
}
