/*
 * Base class for request lifecycle callbacks. Each of the six final entry points forwards to a
 * matching public hook whose default body is empty, so subclasses override only the events they
 * handle. The entry points take a raw Request, while the hooks are generic in T.
 */
package com.bytedance.trace.callback;

import com.bytedance.trace.Event;
import com.bytedance.trace.Request;

/**
 * 回调基类，final方法分发到可重写的回调方法
 */

public abstract class AbstractCallback {
    public final void start(Request request, Event event) {
        onStart(request, event);
    }

    public final void success(Request request, Event event) {
        onSuccess(request, event);
    }

    public final void cancel(Request request, Event event) {
        onCancel(request, event);
    }

    public final void startError(Request request, Event event, Throwable throwable) {
        onStartError(request, event, throwable);
    }

    /**
     * fail forwards to onFailure, so onFailure is the hook to override for this event.
     */
    public final void fail(Request request, Event event, Throwable throwable) {
        onFailure(request, event, throwable);
    }
    public final void successError(Request request, Event event, Throwable throwable){
        onSuccessError(request, event, throwable);
    }



    /**
     * The hooks are public and can be called directly, bypassing the final entry points;
     * CompositeCallback relies on this.
     */
    public <T> void onStart(Request<T> request, Event event) {

    }

    public <T> void onStartError(Request<T> request, Event event, Throwable throwable) {

    }

    public <T> void onSuccess(Request<T> request, Event event) {

    }

    public <T> void onSuccessError(Request<T> request, Event event, Throwable throwable) {

    }

    public <T> void onCancel(Request<T> request, Event event) {

    }


    public <T> void onFailure(Request<T> request, Event event, Throwable throwable) {

    }
}
