/*
 * Home-page entrance to the task center: an icon, a coin bubble shown when rewards are available,
 * and a one-time guide popup. With a lifecycle owner, it observes the available coin amount,
 * Placeholder events on RxBus and resume events; without an owner, only the click works. A click
 * opens the task center in a webview and reports it. The Keva key key_has_show_guide limits the
 * guide to once across launches, and guidePending keeps one instance from scheduling it twice.
 */
package com.welbeno.android.business.ug.task.entrance

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.router.Router
import com.welbeno.android.business.ug.task.UgTaskAwardManager
import com.welbeno.android.business.ug.task.placeholder.Placeholder
import com.welbeno.android.business.ug.task.track.TaskTrackReporter
import com.welbeno.android.business_ug_ug_task_impl.R
import com.welbeno.android.common.config.buildTaskCenterUrl
import com.welbeno.android.common.extensions.isTrue
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.rx.RxBus
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.common.ui.lottie.LottieIconView
import com.welbeno.android.common.ui.textview.TypefaceTextView
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider

class TaskEntranceView(context: Context, owner: LifecycleOwner?)
    : FrameLayout(context) {

    companion object {}

    /**
     * Set when a guide is scheduled and never cleared. This blocks repeats during the 600 ms
     * before the Keva flag is written.
     */
    private var guidePending = false

    init {
        inflate(context, R.layout.ug_task_entrance_view, this)
        // Lets children such as the spring-scaled coin bubble draw beyond this view's bounds.
        clipChildren = false

        findViewById<LottieIconView>(R.id.lottieIcon).setIcon(R.drawable.icon_ug_task_entrance)
        findViewById<LottieIconView>(R.id.lottieIcon).setAnimationAsset("ug/ug_task_entrance_anim.json")
        findViewById<LottieIconView>(R.id.lottieIcon).showIcon()

        if (owner != null) {
            observeCoins(owner)
            observeRewardEvents(owner)
            // Reports a widget show on every ON_RESUME of the owner, not just the first.
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    TaskTrackReporter.reportWidgetShow()
                }
            })
        }

        // The click routes to //webview with the task center URL, with its enter source set to
        // homepage_widget.
        this.throttleFirstClick {
            Router.buildRoute(context, "//webview")
                .withParam("url", buildTaskCenterUrl(enterFrom = "homepage_widget"))
                .open()
            TaskTrackReporter.reportWidgetClick()
        }
    }

    /**
     * 监听可用金币变化
     */
    private fun observeCoins(owner: LifecycleOwner) {
        UgTaskAwardManager.observeAvailableAmount(owner, Observer<Int> {
            // A positive amount, such as 30, sets the text to "+30" and hides the bubble first;
            // showCoinsPop then reveals it after its delay.
            if (it > 0) {
                findViewById<TypefaceTextView>(R.id.tvCoinsCount).text = "+" + it
                findViewById<ConstraintLayout>(R.id.vCoinsPop).visibility = View.INVISIBLE
                showCoinsPop()
                findViewById<LottieIconView>(R.id.lottieIcon).setIcon(R.drawable.icon_ug_task_entrance_award)
            } else {
                // Zero or less clears the text. A pending showCoinsPop callback then finds it
                // empty and keeps the bubble hidden.
                findViewById<TypefaceTextView>(R.id.tvCoinsCount).text = null
                findViewById<ConstraintLayout>(R.id.vCoinsPop).visibility = View.INVISIBLE
                resetIcon()
                findViewById<LottieIconView>(R.id.lottieIcon).setIcon(R.drawable.icon_ug_task_entrance)
            }
        })
    }

    /**
     * 监听任务事件，展示 guide 气泡
     */
    private fun observeRewardEvents(owner: LifecycleOwner) {
        // Every Placeholder event triggers showGuide, for as long as the owner's lifecycle binding
        // allows.
        RxBus.toFlowable(Placeholder::class.java)
            .io2main()
            .bindLifecycle(owner)
            .subscribe({
                showGuide()
            })
    }

    private fun showGuide() {
        // Deferred with post. The bounce plays on every event, while the guide is scheduled at
        // most once.
        post {
            if (!guidePending && !MayaKevaProvider.getNormalKeva().getBoolean("key_has_show_guide", false)) {
                guidePending = true
                // The guide appears 600 ms later, anchored to the icon, and the Keva flag is
                // written only after it is shown.
                postDelayed({
                    GuidePopupWindow.showAnchored(context, findViewById<LottieIconView>(R.id.lottieIcon))
                    MayaKevaProvider.getNormalKeva().putBoolean("key_has_show_guide", true)
                    TaskTrackReporter.reportToastShow("homepage_widget_guide")
                }, 600L)
            }
            EntranceAnimations.playBounce(this)
        }
    }

    private fun showCoinsPop() {
        findViewById<LottieIconView>(R.id.lottieIcon).showAnimation()
        postDelayed({
            // After 1100 ms, the bubble appears only if the count text is still non-empty, so an
            // amount that has dropped to zero in the meantime stays hidden.
            if (!findViewById<TypefaceTextView>(R.id.tvCoinsCount)?.text?.isNotEmpty().isTrue()) return@postDelayed
            findViewById<ConstraintLayout>(R.id.vCoinsPop).visibility = View.VISIBLE
            EntranceAnimations.playFadeInSpring(findViewById<ConstraintLayout>(R.id.vCoinsPop))
        }, 1100L)
    }

    private fun resetIcon() {
        // Stops any running Lottie animation before the static icon is restored.
        findViewById<LottieIconView>(R.id.lottieIcon).stopAnimation()
        findViewById<LottieIconView>(R.id.lottieIcon).setIcon(R.drawable.icon_ug_task_entrance)
        findViewById<LottieIconView>(R.id.lottieIcon).showIcon()
    }
}
