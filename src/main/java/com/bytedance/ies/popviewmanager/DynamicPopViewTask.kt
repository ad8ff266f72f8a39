/*
 * Turns one DynamicPopView into an async task whose isMet and canShow both return true and whose
 * isAvailable is false. Showing is handed to the controller taken from the config registry. show
 * uses controllerSchema on the UI thread and, once the controller reports onShow, watches the
 * host's destroy event to resolve the result. showWithWrapper uses schema and reports onShown and
 * onDismiss through the wrapper. Both paths post a 5000 ms main-thread check that ends the task if
 * it has not moved on by then.
 */
package com.bytedance.ies.popviewmanager

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * DynamicPopViewTask
 */
internal class DynamicPopViewTask(val dynamicPopView: DynamicPopView) :
    AsyncPopViewTask() {

    /**
     * Read from the config registry once, on first access, and then kept.
     */
    private val controller: PopViewController? by lazy {
        PopViewManager.config.registry
    }

    override val isAvailable: Boolean
        get() = false

    override fun isMet(host: PopViewHost) = true

    override fun canShow(host: PopViewHost): Boolean {
        return true
    }

    /**
     * Nothing is shown when host.getFragmentActivity() or controller is null, but the 5000 ms check below is
     * still posted. Needs a non-null controllerSchema.
     */
    override fun show(host: PopViewHost) {
        host.getFragmentActivity()?.runOnUiThread {
            controller?.let {
                it.showWithCallback(
                    dynamicPopView.controllerSchema!!,
                    host.getFragmentActivity()!!, object : PopViewShowCallback {
                        override fun onShow() {
                            // Resolve the pending result once the host is destroyed.
                            host.getFragmentActivity()?.lifecycle?.addObserver(object : LifecycleObserver {
                                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                                fun onDestroy() {
                                    if (!pending.get()) {
                                        logVerbose { "DynamicPopViewTask setAsyncResult false" }
                                        this@DynamicPopViewTask.setAsyncResult(false)
                                        PopViewCallbackRegistry.dismissById(dynamicPopView.id!!)
                                    }
                                }
                            })
                        }
                    }
                )
            }
        }

        // Check timeout.
        val currentHandler = Handler(Looper.getMainLooper())
        // Posted on the main looper when show returns, whether or not the controller ran. If
        // pending is false after 5000 ms, the result is set to false and dismissal is requested by
        // id.
        currentHandler.postDelayed({
            if (!pending.get()) {
                logVerbose { "DynamicPopViewTask 超时" }
                this@DynamicPopViewTask.setAsyncResult(false)
                PopViewCallbackRegistry.dismissById(dynamicPopView.id!!)
            }
        }, 5000L)
    }

    override fun showWithWrapper(host: PopViewHost, wrapper: PopViewStateHolder) {
        // Read by the delayed check to tell whether the pop-view appeared. Needs non-null schema
        // and host.getFragmentActivity().
        var shown = false
        // Unlike show, this calls the controller on the calling thread and uses schema rather than
        // controllerSchema.
        controller?.let {
            it.showWithListener(
                dynamicPopView.schema!!,
                host.getFragmentActivity()!!,
                object : PopViewObserver {
                    override fun onShown() {
                        logVerbose { "controller.showWithListener DynamicPopViewTask onShown" }
                        shown = true
                        wrapper.markShowed()
                    }

                    override fun onDismiss() {
                        logVerbose { "controller.showWithListener DynamicPopViewTask onDismiss" }
                        wrapper.markDismissed()
                    }
                })
        }

        // Check timeout.
        val currentHandler = Handler(Looper.getMainLooper())
        currentHandler.postDelayed({
            // Marks dismissed only if onShown never ran and the wrapper is not already dismissed,
            // so a dismissal that has already happened is not marked a second time.
            if (!shown && !wrapper.state.hasDismissed()) {
                logVerbose { "DynamicPopViewTask  显示超时 " }
                wrapper.markDismissed()
            }
        }, 5000L)

    }


}
