package com.belnevio.comic.lib.event.bus;

import com.belnevio.comic.lib.contract.Releasable;
import com.belnevio.comic.lib.event.Receiver;

/**
 * Routes posted objects to receivers by the object's class.
 */
public interface EventBus extends Releasable {
    <T> void register(Receiver<T> receiver);

    void post(Object data);
}
