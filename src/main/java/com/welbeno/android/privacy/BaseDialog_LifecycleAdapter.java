/*
 * Forwards lifecycle events of the owner to a BaseDialog, calling its lifeCycleToDestroy on
 * ON_DESTROY and ignoring every other event.
 */
package com.welbeno.android.privacy;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BaseDialog_LifecycleAdapter implements GeneratedAdapter {

    final com.welbeno.android.privacy.BaseDialog dialog;

    BaseDialog_LifecycleAdapter(com.welbeno.android.privacy.BaseDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No handler listens to every event, so the onAny pass has nothing to do.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // With a logger, approveCall lets the method run only once per event even if the
            // adapter is reached more than once.
            if (!hasLogger || logger.approveCall("lifeCycleToDestroy", 1)) {
                dialog.lifeCycleToDestroy();
            }
        }
    }
}
