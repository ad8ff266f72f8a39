/*
 * Forwards home-tab operations to an optional FeedController and runs the age and privacy gates
 * before an action may go on. Call setPresenter first: until then the tab calls do nothing,
 * isFeedTabSelected returns false and getCurrentTab returns null. showAgeConfirmBeforeEnterNext
 * reads the age group from the FlagSource service and runs the callback right away when the age is
 * known. Otherwise it opens Age18Dialog on the top activity, if the subclass enables the age gate.
 * The dialog callbacks log tracking events; on confirm they also persist the adult state and
 * refresh RegionOptions.
 */
package com.welbeno.android.business.homepage.agegatecontrol

import android.app.Activity
import android.content.DialogInterface
import android.view.ViewGroup
import com.welbeno.android.activity2.ActivityStack
import com.welbeno.android.business.homepage.HomePageActivity
import com.welbeno.android.business.homepage.age18.Age18Dialog
import com.welbeno.android.business.homepage.agegate.dialog.AgeGateListener
import com.welbeno.android.business.homepage.agegate.gate.AgeGateEntry
import com.welbeno.android.business.homepage.animation.AnimState
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business.homepage.feed.FeedController
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.business.homepage.service.ShowFlagController
import com.welbeno.android.business.profile.api.RegionOptions
import com.welbeno.android.business.profile.api.ageGate.AgeGroup
import com.welbeno.android.common.app2.FlagSource
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.model.AgeRange
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

abstract class AgeGateController : HomeTabController {

    /**
     * Null until setPresenter is called; every forwarding method uses a safe call, so an unset
     * presenter turns them into no-ops.
     */
    private var presenter: FeedController? = null

    override fun isFeedTabSelected(): Boolean {
        // The comparison with true maps a missing presenter to false.
        return presenter?.isFeedTabSelected() == true
    }

    fun setPresenter(presenter: FeedController?) {
        this.presenter = presenter
    }

    override fun jump2TargetTabAndSwitch2TargetChannel(
        homeTab: HomeTab,
        tabTo: Int?,
        params: TrackNode?,
    ) {
        this.presenter?.switchToTab(homeTab, tabTo, params)
    }

    override fun attachShowFlagView(childView: ShowFlagController, params: ViewGroup.LayoutParams) {
        this.presenter?.attachLayout(childView, params)
    }

    override fun onTabReset() {
        this.presenter?.detachLayout()
    }

    /**
     * Reads the activity stack rather than the presenter, so it gives an answer even before
     * setPresenter.
     */
    override fun isHomePageOnTop(): Boolean {
        return ActivityStack.getTopActivity() is HomePageActivity
    }

    override fun getCurrentTab(): HomeTab? {
        return presenter?.getCurrentItem()
    }

    override fun playAnimInSpecifiedTab(
        homeTab: HomeTab,
        animFile: AnimState,
        repeatCount: Int,
        onlySelectedTab: Boolean,
    ) {
        presenter?.playTabAnimation(homeTab, animFile, repeatCount, onlySelectedTab)
    }

    override fun cancelLottieInSpecifiedTab(homeTab: HomeTab, onlySelectedTab: Boolean) {
        presenter?.refreshTabIcon(homeTab, onlySelectedTab)
    }

    override fun getTabClass(): Class<*> {
        return HomePageActivity::class.java
    }

    override fun showAgeConfirmBeforeEnterNext(
        confirmCallback: () -> Unit,
        onCancelCallback: (() -> Unit)?
    ) {
        val ageRangeId = ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IHomePageGlobalService;",
            FlagSource::class.java
        ).getAgeGroup()
        // Any group other than AgeRange.Unknown counts as already decided, and the action runs
        // with no dialog.
        if (ageRangeId != AgeRange.Unknown.value) {
            confirmCallback.invoke()
            return
        } else {
            // 获取年龄弹窗所需数据
            val activity = ActivityStack.getTopActivity()
            // With no top activity, neither confirmCallback nor onCancelCallback runs, so the
            // pending action is dropped.
            if (activity != null) {
                showAgeGateDialog(activity, confirmCallback, onCancelCallback)
            }
        }
    }

    private fun showAgeGateDialog(
        activity: Activity,
        onConfirm: () -> Unit,
        onCancelCallback: (() -> Unit)?
    ) {
        // Without the age dialog, the action goes on directly
        if (isAgeGateEnabled()) {
            // The dialog reports cancellation through two routes, AgeGateCancelListener and
            // AgeGateDialogCallbacks.onCancel. Both log the same click event and run
            // onCancelCallback.
            val dialog = Age18Dialog(activity)
            dialog.setOnCancelListener(AgeGateCancelListener(onCancelCallback))
            dialog.listener = AgeGateDialogCallbacks(onCancelCallback, onConfirm)
            dialog.show()
            // The show event is logged only after the dialog was actually shown.
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("popup_type", "rolling_age")
                }
            }, "age_gate_show")
        } else {
            // When the subclass disables the age gate, the action goes on just as if the user had
            // confirmed.
            onConfirm.invoke()
        }
    }

    /**
     * The callback may be null; then only the tracking event fires.
     */
    class AgeGateCancelListener(val onCancelCallback: (() -> Unit)?) :
        DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface) {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("popup_type", "rolling_age")
                    params.put("clicked_content", "cancel")
                }
            }, "age_gate_click")
            onCancelCallback?.invoke()
        }
    }

    override fun showAgeConfirm(
        activity: Activity,
        callback: () -> Unit
    ) {
        // Once privacy is confirmed, the callback runs right away. Otherwise AgeGateEntry gets the
        // current region and decides on the flow, and the callback is passed through to it.
        if (isPrivacyConfirmed()) {
            callback.invoke()
        } else {
            val region =
                ServiceLocator.getService(
                    "Lcom/welbeno/android/common/region/IRegionService;",
                    RegionService::class.java
                ).getRegion()
            AgeGateEntry.show(region, activity, callback)
        }
    }

    /**
     * The listener used by Age18Dialog; it holds the same cancel callback as AgeGateCancelListener
     * and the confirm action.
     */
    class AgeGateDialogCallbacks(
        val onCancelCallback: (() -> Unit)?,
        val onConfirm: () -> Unit
    ) : AgeGateListener {
        override fun onCancel() {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("popup_type", "rolling_age")
                    params.put("clicked_content", "cancel")
                }
            }, "age_gate_click")
            onCancelCallback?.invoke()
        }

        override fun onConfirm() {
            // The flag is written before onConfirm runs. As a result, code inside the callback
            // already sees AgeGateRangeService.getAgeGroup return ADULT, because that method
            // treats this flag alone as proof of adulthood.
            MayaKevaProvider.getNormalKeva().putBoolean("key_age_confirm_4_mytopia", true)
            onConfirm.invoke()
            // The stored range is written only after the callback, so the callback sees the flag
            // but not yet this value.
            MayaKevaProvider.getNormalKeva().putInt("key_age_range", AgeGroup.ADULT.value)

            // Region options are refreshed so that they reflect the new adult state.
            ServiceLocator.getService(
                "Lcom/welbeno/android/business/profile/api/IProfileService;",
                RegionOptions::class.java
            ).refresh()
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("popup_type", "rolling_age")
                    params.put("clicked_content", "agree_and_continue")
                }
            }, "age_gate_click")
            // Each confirm logs two events, the click itself and a success result.
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("result", "success")
                }
            }, "age_gate_click_result")
        }
    }

}
