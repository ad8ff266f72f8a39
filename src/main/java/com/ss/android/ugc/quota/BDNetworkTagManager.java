/*
 * Builds the x-tt-request-tag header pair and tracks the last network type, through a lazily
 * created singleton. Every public method does nothing, returning null or false, unless both the
 * started and initialized flags are set.
 */
package com.ss.android.ugc.quota;

import android.util.Pair;

import com.ss.android.ugc.quota.network.NetworkTypeProvider;

import java.util.concurrent.atomic.AtomicBoolean;

public class BDNetworkTagManager {

  private AtomicBoolean started = new AtomicBoolean(false);
  private AtomicBoolean initialized = new AtomicBoolean(false);

  private boolean enabled;
  /**
   * Starts at -999, so the first buildRequestTag notifies the listener unless the provider returns
   * that exact value.
   */
  private int lastNetworkType = -999;
  private NetworkTypeProvider networkProvider;
  private NetworkTagListener listener;

  private static volatile BDNetworkTagManager instance;

  private BDNetworkTagManager() {

  }

  public static BDNetworkTagManager getInstance() {
    if (instance == null) {
      synchronized (BDNetworkTagManager.class) {
        if (instance == null) {
          instance = new BDNetworkTagManager();
        }
      }
    }

    return instance;
  }

  public void setNetworkType(int type) {
    if(!isReady()) {
      return;
    }

    lastNetworkType = type;
    if (listener != null) {
      listener.onNetworkTypeChanged(type);
    }
  }

  public Pair<String, String> buildRequestTag(ContextProvider context) {
    // The readiness check comes first, so a null context throws only once the manager is ready.
    if(!isReady()) {
      return null;
    }

    if (context == null) {
      throw new IllegalArgumentException("ContextProvider is NULL");
    }

    int type = networkProvider.getNetworkType();

    if (lastNetworkType != type) {
      setNetworkType(type);
    }

    // The tag uses the context's values, not the provider's type; for example, type 1 with enabled
    // true yields t=1;n=1.
    StringBuilder sb = new StringBuilder();
    sb.append("t=");
    sb.append(context.getNetworkType());
    sb.append(";n=");
    sb.append(context.isEnabled() ? 1 : 0);

    return new Pair<>("x-tt-request-tag", sb.toString());
  }

  public boolean isEnabled() {
    if(!isReady()) {
      return false;
    }
    return enabled;
  }



  private boolean isReady() {
    return started.get() && initialized.get();
  }
}
