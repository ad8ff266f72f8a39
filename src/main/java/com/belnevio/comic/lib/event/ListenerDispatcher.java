/*
 * Fans each value out to registered receivers. A value is first dropped if the optional filter
 * rejects it. Otherwise each receiver is called either directly or through a Runnable posted to
 * the optional Handler. Receivers live in a Vector, and dispatch copies it into an array first, so
 * receivers added or removed during a delivery do not change the current round.
 */
package com.belnevio.comic.lib.event;

import android.os.Handler;
import android.os.Looper;

import java.util.Vector;

@SuppressWarnings({"AccessStaticViaInstance", "unchecked"})
public class ListenerDispatcher<DATA> implements Dispatcher {
    private final Vector<Receiver<DATA>> listeners = new Vector();
    private final Handler handler;
    private final Filter2<DATA> filter;

    public ListenerDispatcher(Handler handler, Filter2<DATA> filter) {
        this.handler = handler;
        this.filter = filter;
    }

    // true posts callbacks onto the main looper; false calls receivers synchronously on the
    // dispatching thread. Neither variant applies a filter.
    public ListenerDispatcher(boolean postOnMainThread) {
        this(postOnMainThread ? new Handler(Looper.getMainLooper()) : null, null);
    }

    public void addReceiver(Receiver<DATA> receiver) {
        listeners.add(receiver);
    }

    public void removeReceiver(Receiver<DATA> receiver) {
        listeners.remove(receiver);
    }

    public synchronized void dispatch(final DATA data) {
        if (null != filter && !filter.accept(data)) {
            return;
        }

        // With no receivers the method returns here, before any Runnable is created.
        final Receiver<DATA>[] listenerArray = listeners.toArray(new Receiver[]{});

        if (listenerArray.length == 0) {
            return;
        }

        Handler handler = this.handler;
        for (final Receiver<DATA> receiver : listenerArray) {
            if (handler == null) {
                receiver.onReceive(data);
            } else {
                // Each receiver gets its own Runnable, so delivery is asynchronous and follows the
                // handler's queue order.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.onReceive(data);
                    }
                });
            }
        }
    }

    @Override
    public void release() {
        listeners.clear();
    }
}
