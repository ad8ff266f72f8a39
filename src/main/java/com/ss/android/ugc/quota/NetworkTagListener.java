/*
 * Receives each network type the manager accepts in setNetworkType.
 */
package com.ss.android.ugc.quota;

public interface NetworkTagListener {

  void onNetworkTypeChanged(int networkType);

}
