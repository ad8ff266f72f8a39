/*
 * Fans each lifecycle hook out to child callbacks, calling each child's hook directly. Children
 * run in the order they were added, with the constructor arguments first. An exception thrown by
 * one child propagates and skips the children after it.
 */
package com.bytedance.trace.callback;

import com.bytedance.trace.Event;
import com.bytedance.trace.Request;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 将各个event分发给多个callback
 */

public final class CompositeCallback extends AbstractCallback {
    /**
     * Each loop walks a snapshot of CopyOnWriteArrayList, so an addCallback made during dispatch
     * does not disturb the loop; the new child receives the next event.
     */
    private List<AbstractCallback> callbacks = new CopyOnWriteArrayList<>();

    public CompositeCallback(AbstractCallback... callbacks) {
        // A null varargs array leaves the list empty. Null elements inside a non-null array are
        // still copied in, because only addCallback filters out nulls.
        if (callbacks == null) {
            return;
        }
        this.callbacks.addAll(Arrays.asList(callbacks));
    }

    public void addCallback(AbstractCallback callback) {
        if (callback == null) {
            return;
        }
        this.callbacks.add(callback);
    }

    @Override
    public <T> void onStart(Request<T> request, Event event) {
        for (AbstractCallback callback : callbacks) {
            // Needed because the constructor can store null children; the same check is repeated
            // in every hook below.
            if (callback == null) {
                continue;
            }
            callback.onStart(request, event);
        }
    }

    @Override
    public <T> void onSuccess(Request<T> request, Event event) {
        for (AbstractCallback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            callback.onSuccess(request, event);
        }
    }

    @Override
    public <T> void onCancel(Request<T> request, Event event) {
        for (AbstractCallback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            callback.onCancel(request, event);
        }
    }

    @Override
    public <T> void onStartError(Request<T> request, Event event, Throwable throwable) {
        for (AbstractCallback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            callback.onStartError(request, event, throwable);
        }
    }

    @Override
    public <T> void onFailure(Request<T> request, Event event, Throwable throwable) {
        for (AbstractCallback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            callback.onFailure(request, event, throwable);
        }
    }

    @Override
    public <T> void onSuccessError(Request<T> request, Event event, Throwable throwable) {
        for (AbstractCallback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            callback.onSuccessError(request, event, throwable);
        }
    }
}
