/*
 * Runs message dispatch off the caller's thread. Each dispatch call posts a task to one background
 * HandlerThread, started in the constructor, and that task passes the subscription and receiver to
 * a SyncMessageDispatcher, so tasks run one at a time in the order they were posted.
 */
package com.ss.android.messagebus.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.ss.android.messagebus.Subscription;

public class AsyncMessageBus implements MessageDispatcher {

    MessageDispatcher dispatcher = new SyncMessageDispatcher();
    AsyncHandlerThread asyncThread = new AsyncHandlerThread(AsyncMessageBus.class.getSimpleName());

    public AsyncMessageBus() {
        // Starting here ensures the handler exists before any dispatch; until then post() drops
        // tasks.
        asyncThread.start();
    }

    @Override
    public void dispatch(final Subscription subscription, final Object receiver) {
        asyncThread.post(new Runnable() {
            @Override
            public void run() {
                dispatcher.dispatch(subscription, receiver);
            }
        });
    }

    class AsyncHandlerThread extends HandlerThread {
        protected Handler mAsyncHandler;

        public AsyncHandlerThread(String name) {
            super(name);
        }

        public void post(Runnable runnable) {
            if (mAsyncHandler == null) {
                Log.d("AsyncMessageHandler", "mAsyncHandler == null, please call start() first.");
                return;
            }

            mAsyncHandler.post(runnable);
        }

        @Override
        public synchronized void start() {
            super.start();
            // getLooper() blocks until the new thread has prepared its looper, so the handler is
            // bound to the background thread.
            mAsyncHandler = new Handler(getLooper());
        }
    }
}
