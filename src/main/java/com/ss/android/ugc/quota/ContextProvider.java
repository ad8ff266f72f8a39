/*
 * Supplies the network type and enabled flag written into the request tag.
 */
package com.ss.android.ugc.quota;

public interface ContextProvider {

  boolean isEnabled();

   int getNetworkType();
}
