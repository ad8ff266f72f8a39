/*
 * Screen that offers to move recharge data after sign-up. The confirm button goes straight to
 * runMigration. The cancel button opens a two-button dialog whose confirm also calls runMigration
 * and whose cancel closes the screen. runMigration looks up a ReaderPurchaseLauncher through
 * ServiceLocator and registers success and failure callbacks; each one hides the spinner, reports
 * the result and shows a toast, and only success finishes the activity. The syncing flag is shared
 * by every path, so a request is ignored while another is in flight. Each user step also sends a
 * tracking event built from a small private TrackNode.
 */
package com.welbeno.android.business.login.datasync

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseLauncher
import com.welbeno.android.business_login_login_impl.R
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.dialog.TwoButtonActionListener
import com.welbeno.android.common.ui.dialog.TwoButtonDialogBuilder
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.ui.ViewUtils
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

class SignUpDataSyncActivity : BaseLifecycleActivity() {

    /**
     * True from the start of runMigration until a callback or the missing-service branch clears
     * it, so runs never overlap.
     */
    private var syncing = false

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_up_data_sync
    }

    override fun initListeners() {
    }

    override fun initArguments() {
        val topPanel = findViewById<TypefaceTextView>(R.id.titleView)
        ViewUtils.applyStatusBarPadding(topPanel)
    }

    override fun initViews() {
        // 立即迁移
        findViewById<LinearLayout>(R.id.confirmButton).throttleFirstClick {
            // The click is tracked before runMigration, so a click that the syncing guard ignores
            // is still counted.
            trackMigrateClick(true)
            runMigration()
        }
        // 无需迁移
        findViewById<TypefaceTextView>(R.id.cancelButton).throttleFirstClick {
            // Nothing is migrated here yet; the choice is confirmed in showDoubleConfirmDialog
            // first.
            trackMigrateClick(false)
            showDoubleConfirmDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sends the screen impression on every onCreate, so a recreated activity reports it again.
        trackMigrateShow()
    }

    private fun runMigration() {
        // 防重复点击
        if (syncing) return
        // Set before the service lookup, so a second call from either button or from the dialog
        // returns early.
        syncing = true
        findViewById<ProgressBar>(R.id.confirmLoading).visibility = View.VISIBLE
        // 同步充值数据
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/wallet/wallet_api/WalletService;",
            ReaderPurchaseLauncher::class.java
        )?.apply {
            // The first lambda is the success path and the second the failure path. Both clear
            // syncing and hide the spinner, but only success finishes the activity, so after a
            // failure the user can tap again.
            setPurchaseCallbacks(
                {
                    syncing = false
                    trackMigrateResult(true)
                    findViewById<ProgressBar>(R.id.confirmLoading).visibility = View.GONE
                    ToastUtils.showIconToast(this@SignUpDataSyncActivity, R.string.login_sync_migra_tost)
                    finish()
                },
                {
                    syncing = false
                    trackMigrateResult(false)
                    findViewById<ProgressBar>(R.id.confirmLoading).visibility = View.GONE
                    ToastUtils.showFailedToast(this@SignUpDataSyncActivity, R.string.login_sync_migra_fail)
                }
            )
        } ?: run {
            // Runs only when getService returns null, because apply returns its non-null receiver;
            // the state is reset with no toast and no result event.
            syncing = false
            findViewById<ProgressBar>(R.id.confirmLoading).visibility = View.GONE
        }
    }

    private fun showDoubleConfirmDialog() {
        // Confirm runs the same migration as the main button, and cancel closes the screen without
        // migrating.
        TwoButtonDialogBuilder(this)
            .setContent(resources.getString(R.string.login_sync_migra_double))
            .setConfirmText(resources.getString(R.string.login_sync_migra))
            .setCancelText(resources.getString(R.string.login_sync_cancel))
            .setCancelable(false)
            .setTitleTypeface(TypefaceManager.getBoldTypeface())
            .setContentTypeface(TypefaceManager.getSemiBoldTypeface())
            .setConfirmTypeface(TypefaceManager.getBoldTypeface())
            .setCancelTypeface(TypefaceManager.getBoldTypeface())
            .setListener(object : TwoButtonActionListener {
                override fun onConfirm() {
                    trackPopupClick("confirm")
                    runMigration()
                }

                override fun onCancel() {
                    trackPopupClick("cancel")
                    finish()
                }
            }).build().show()
        // The popup impression is sent after show() returns.
        trackPopupShow()
    }

    private fun trackMigrateShow() {
        TrackNodeHelper.trackEvent(MigrateShowTrack(), "login_migrate_show", null)
    }

    private fun trackMigrateClick(migrate: Boolean) {
        TrackNodeHelper.trackEvent(MigrateClickTrack(migrate), "login_migrate_click", null)
    }

    private fun trackMigrateResult(success: Boolean) {
        TrackNodeHelper.trackEvent(MigrateResultTrack(success), "login_migrate_result", null)
    }

    private fun trackPopupShow() {
        TrackNodeHelper.trackEvent(PopupShowTrack(), "popup_show", null)
    }

    private fun trackPopupClick(clickedContent : String) {
        TrackNodeHelper.trackEvent(PopupClickTrack(clickedContent), "popup_click", null)
    }

    /**
     * Sends the event with no extra parameters.
     */
    private class MigrateShowTrack : TrackNode {
        override fun onTrack(params: TrackParams) {
        }
    }

    /**
     * For example, true records clicked_content=migrate and false records
     * clicked_content=no_migration_required.
     */
    private class MigrateClickTrack(private val migrate: Boolean) : TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put(
                "clicked_content",
                if (migrate) "migrate" else "no_migration_required"
            )
        }
    }

    private class MigrateResultTrack(private val success : Boolean) : TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put(
                "result_type",
                if (success) "success" else "fail"
            )
        }
    }

    private class PopupShowTrack : TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("popup_type", "check_if_device_has_recharge")
        }
    }

    /**
     * clickedContent is the literal "confirm" or "cancel" passed by the dialog listener.
     */
    private class PopupClickTrack(private val clickedContent: String) : TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("popup_type", "check_if_device_has_recharge")
            params.put("clicked_content", clickedContent)
        }
    }
}
