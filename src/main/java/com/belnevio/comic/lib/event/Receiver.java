/*
 * Callback that receives one value of type T.
 */
package com.belnevio.comic.lib.event;

public interface Receiver<T> {
    void onReceive(T data);
}
