// Stand-in for the common utility library's WeakHandler (com.bytedance.common.utility.collection.WeakHandler):
// a Handler that passes each message to its IHandler, held weakly so the handler does not keep it alive.
package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
  private final WeakReference<IHandler> target;

  public WeakHandler(Looper looper, IHandler handler) {
    super(looper);
    target = new WeakReference<>(handler);
  }

  @Override
  public void handleMessage(Message msg) {
    IHandler handler = target.get();
    if (handler != null && msg != null) {
      handler.handleMsg(msg);
    }
  }

  public interface IHandler {
    void handleMsg(Message msg);
  }
}
