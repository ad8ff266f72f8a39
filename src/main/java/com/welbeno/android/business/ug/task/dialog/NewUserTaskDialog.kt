/*
 * Shows a full-screen task list dialog whose reward text, task rows and loading state all come
 * from NewUserTaskManager observers. Rows report back through TaskAdapter.TaskActionListener, and
 * taken tasks go to TaskDoneViewModel. The order of calls matters: initView sets up the close
 * button, the list and the entrance animation, and onViewInitialized then subscribes the observers
 * and registers the pay listener. onDestroyView undoes the pending loading runnable and the pay
 * registration. Dismissal plays a fly-to animation toward the anchor point saved at creation, and
 * only then truly closes and posts TaskDialogDismissEvent.
 */
package com.welbeno.android.business.ug.task.dialog

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.ug.task.NewUserTaskManager
import com.welbeno.android.business.ug.task.NewUserTaskManager.TaskLoadState
import com.welbeno.android.business.ug.task.event.TaskDialogDismissEvent
import com.welbeno.android.business.ug.task.track.TaskTrackReporter
import com.welbeno.android.business_ug_ug_task_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.app.BaseDialogFragment
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.rx.RxBus
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.ui.ScreenUtils
import com.welbeno.android.common.widget.divider.DividerBuilder
import com.welbeno.android.model.TaskData
import com.welbeno.android.tech.pay_api.RechargeManager
import my.maya.android.sdk.service_seek.ServiceLocator

class NewUserTaskDialog : BaseDialogFragment(), TaskAdapter.TaskActionListener {

  override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT
  override fun getWidth(): Int = ScreenUtils.getScreenWidth(requireContext())
  override fun getLayoutId() = R.layout.ug_task_dialog_new_user_task

  /**
   * Lazy, so the ViewModel is fetched from this fragment's store only on the first task action.
   */
  private val viewModel by lazy { ViewModelProvider(this).get(TaskDoneViewModel::class.java) }
  private val adapter = TaskAdapter(this)

  companion object {
    // Stores the anchor view's bottom-center screen position so the dialog can animate back to it
    private fun createWithAnchor(view: View?): NewUserTaskDialog {
      val dialog = NewUserTaskDialog()
      // With a null anchor no arguments are set, so dismiss later passes null coordinates to the
      // fly-to animation.
      view?.let {
        val location = IntArray(2)
        it.getLocationOnScreen(location)
        val args = Bundle()
        val x = location[0]
        val y = location[1]
        // Integer halving of the width: a view at (100, 400) sized 61x40 gives anchor_x 130.0 and
        // anchor_y 440.0.
        args.putFloat("anchor_x", x.toFloat() + it.width / 2)
        args.putFloat("anchor_y", y.toFloat() + it.height)
        dialog.arguments = args
      }
      return dialog
    }

    fun show(manager: FragmentManager, view: View?): NewUserTaskDialog {
      val dialog = createWithAnchor(view)
      dialog.show(manager, "NewUserTaskDialog")
      TaskTrackReporter.reportPopupShow()
      return dialog
    }
  }

  override fun initView(contentView: View) {
    requireView().findViewById<ImageView>(R.id.ivClose).throttleFirstClick {
      dismiss()
      TaskTrackReporter.reportPopupClick("close")
    }
    requireView().findViewById<RecyclerView>(R.id.rvTask).run {
      layoutManager = LinearLayoutManager(context)
      addItemDecoration(
          DividerBuilder(context)
              .setPadding((BaseApplication2.inst.resources.displayMetrics.density * 12 + 0.5f).toInt())
              .setSize((BaseApplication2.inst.resources.displayMetrics.density * 0.5f + 0.5f).toInt())
              .setColorRes(R.color.color_L3)
              .build()
      )
      // Qualified because inside run an unqualified adapter would refer to the RecyclerView's own
      // property.
      adapter = this@NewUserTaskDialog.adapter
    }
    val clDialog = requireView().findViewById<ConstraintLayout>(R.id.clDialog)
    TaskAnimations.playEntranceAnimation(clDialog)
  }

  override fun onViewInitialized() {
    NewUserTaskManager.observeRewardInfo(this) {
      requireView().findViewById<TypefaceTextView>(R.id.tvTotalCoins).text = it
    }
    NewUserTaskManager.observeTaskList(this) {
      adapter.setTasks(it)
    }
    NewUserTaskManager.observeStatus(this) {
      when (it) {
        TaskLoadState.LOADING -> {
          requireView().findViewById<View>(R.id.vNoEditMask).visibility = View.VISIBLE
          // The mask blocks input while loading; if SUCCESS does not arrive within 2000 ms, the
          // runnable shows the loading view and a failure toast.
          handler?.postDelayed(showLoadingRunnable, 2000)
        }

        TaskLoadState.SUCCESS -> {
          requireView().findViewById<View>(R.id.vNoEditMask).visibility = View.GONE
          requireView().findViewById<FrameLayout>(R.id.vLoading).visibility = View.GONE
          // Cancels the delayed runnable, so a load that finishes within 2000 ms shows neither
          // loading view nor toast.
          handler?.removeCallbacks(showLoadingRunnable)
        }

        else -> requireView().findViewById<View>(R.id.vNoEditMask).visibility = View.VISIBLE
      }
    }
    // This listener is removed again in onDestroyView(), so payment changes refresh tasks only while this
    // registration holds.
    ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java)
        .addPayResultCallback(payListener)
  }

  override fun onTaskReceived(task: TaskData) {
    // Passes this dialog as the third argument along with the tapped task.
    viewModel.completeTask(requireContext(), task, this)
  }

  override fun onRewardCollected() {
    dismiss()
  }

  override fun onResume() {
    super.onResume()
    // The first resume only clears the flag; every later resume, for example after returning from
    // another screen, refreshes the task data.
    if (!firstResume) {
      NewUserTaskManager.refresh()
    }
    firstResume = false
  }

  override fun dismiss() {
    // The close button and onRewardCollected can both call this, but the animation starts only
    // once.
    if (dismissed) {
      return
    }
    dismissed = true
    val clDialog = requireView().findViewById<ConstraintLayout>(R.id.clDialog)
    // Both keys are written together, so the anchors are either both null (no arguments) or both
    // set.
    val anchorX = arguments?.getFloat("anchor_x")
    val anchorY = arguments?.getFloat("anchor_y")
    // super.dismiss() and the dismiss event run only when the animation reports completion.
    TaskAnimations.playFlyToAnimation(clDialog, anchorX, anchorY) {
      super.dismiss()
      RxBus.post(TaskDialogDismissEvent())
    }
  }

  /**
   * Created on the fragment's thread and nulled in onDestroyView, so later LOADING events skip
   * posting through the safe call.
   */
  private var handler: Handler? = Handler()
  private var dismissed = false
  private var firstResume = true

  /**
   * One instance is kept so that removePayResultCallback receives the same object that was
   * registered.
   */
  private val payListener = PayListener()

  private val showLoadingRunnable = Runnable {
    // Safe calls are used because this runnable may fire when view is null.
    view?.findViewById<FrameLayout>(R.id.vLoading)?.visibility = View.VISIBLE
    ToastUtils.showFailedToast(requireContext(), R.string.task_a_toast_02)
  }

  override fun onDestroyView() {
    // Cancel before dropping the handler reference, since after that the posted runnable could no
    // longer be removed.
    handler?.removeCallbacks(showLoadingRunnable)
    handler = null
    ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java)
        .removePayResultCallback(payListener)
    super.onDestroyView()
  }
}
