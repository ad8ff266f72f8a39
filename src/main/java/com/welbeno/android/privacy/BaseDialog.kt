/*
 * Wraps the platform dialog so that several dismiss listeners can be registered and all run on one
 * dismiss, and so that a fullscreen window flag follows a bit flag. It can also follow a
 * lifecycle: once that lifecycle is destroyed, showing is skipped and a dialog still on screen is
 * dismissed. onCreate wires both the lifecycle observer and the single dispatching listener.
 */
package com.welbeno.android.privacy

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.welbeno.android.common.extensions.runSafely

open class BaseDialog protected constructor(context: Context) : Dialog(context), LifecycleObserver {
    private val dismissListeners = mutableListOf<DialogInterface.OnDismissListener>()
    private var defaultDismissListener: DialogInterface.OnDismissListener? =
            DialogInterface.OnDismissListener { dialog -> dismissListeners.toList().forEach { it.onDismiss(dialog) } }
    private var flags = 0
    private var lifecycle: Lifecycle? = null

    protected fun hasFlag(flag: Int): Boolean {
        // Parsed as (flags and flag) == flag, so every bit of flag must be set: flags 0x03 with
        // flag 0x01 gives true, flags 0 gives false.
        return flags and flag == flag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (hasFlag(FULL_SCREEN)) {
            window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        lifecycle?.addObserver(this)
        // Calls super directly so the dispatcher is the only listener on the platform dialog; the
        // override below would only append it to the list.
        super.setOnDismissListener(defaultDismissListener)
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        // Appends rather than replaces, drops null and keeps duplicates, so one listener added
        // twice runs twice.
        addDismissListener(listener)
    }

    fun addDismissListener(listener: DialogInterface.OnDismissListener?) {
        if (listener != null) {
            dismissListeners.add(listener)
        }
    }

    override fun show() {
        // With no lifecycle, currentState is null, which is not DESTROYED, so the dialog shows.
        if (lifecycle?.currentState != Lifecycle.State.DESTROYED) {
            runSafely {
                super.show()
            }
        }
    }

    override fun dismiss() {
        runSafely {
            super.dismiss()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun lifeCycleToDestroy() {
        if (isShowing) {
            // Calls super directly, bypassing the runSafely wrapper in dismiss.
            super.dismiss()
        }
    }

    companion object {
        /**
         * A bit mask meant for hasFlag.
         */
        const val FULL_SCREEN = 0x01
    }
}
