// Stand-in for the data-sync SDK (com.bytedance.sync.u): a(context, config) sets it up,
// a(deviceId, installId) starts it, a(msg) hands it a frame from the WebSocket channel, a(business)
// registers a business and gives its client. There is no sync server in this host: it starts, holds
// the registrations, and no message ever arrives.
package com.bytedance.sync;

import android.content.Context;
import android.util.Log;

import com.bytedance.common.wschannel.model.d;
import com.bytedance.sync.b.j;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class u {
  private static final List<j> clients = new CopyOnWriteArrayList<>();
  private static volatile e_2 config;
  private static volatile boolean started;

  public static void a(Context context, e_2 syncConfig) {
    config = syncConfig;
  }

  public static void a(String deviceId, String installId) {
    started = true;
  }

  public static void a(d msg) {
    Log.d("SyncSDK", "frame from the channel: " + msg);
  }

  public static j a(m business) {
    j client = new j();
    clients.add(client);
    return client;
  }

  public static void remove(j client) {
    clients.remove(client);
  }
}
