/*
 * Marks an event dispatcher that can be released.
 */
package com.belnevio.comic.lib.event;

import com.belnevio.comic.lib.contract.Releasable;

public interface Dispatcher extends Releasable {
}
