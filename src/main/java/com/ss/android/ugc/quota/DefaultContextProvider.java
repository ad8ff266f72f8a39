/*
 * Reports the manager's enabled flag, and always the Wi-Fi connection type whatever the actual
 * network.
 */
package com.ss.android.ugc.quota;

public class DefaultContextProvider implements ContextProvider {

   @Override
   public boolean isEnabled() {
      return BDNetworkTagManager.getInstance().isEnabled();
   }

   @Override
   public int getNetworkType() {
      return android.net.ConnectivityManager.TYPE_WIFI;
   }
}
