// Stand-in for the settings SDK's SettingsConfig (com.bytedance.news.common.settings.b_2) and its
// builder a_2.
package com.bytedance.news.common.settings;

import android.content.Context;

import java.util.concurrent.Executor;

public class b_2 {
  Context context;
  com.bytedance.news.common.settings.api.d ctxInfoListener;
  com.bytedance.news.common.settings.api.b_2 requestService;
  Executor executor;
  com.bytedance.news.common.settings.a.l storeFactory;
  com.bytedance.news.common.settings.api.a_2 callback;
  boolean mainProcess;
  boolean debug;

  /** Builder. */
  public static class a_2 {
    private final b_2 config = new b_2();

    public a_2 a(Context context) {
      config.context = context;
      return this;
    }

    public a_2 a(com.bytedance.news.common.settings.api.d listener) {
      config.ctxInfoListener = listener;
      return this;
    }

    public a_2 a(com.bytedance.news.common.settings.api.b_2 requestService) {
      config.requestService = requestService;
      return this;
    }

    public a_2 a(Executor executor) {
      config.executor = executor;
      return this;
    }

    public a_2 a(com.bytedance.news.common.settings.a.l storeFactory) {
      config.storeFactory = storeFactory;
      return this;
    }

    public a_2 a(com.bytedance.news.common.settings.api.a_2 callback) {
      config.callback = callback;
      return this;
    }

    public a_2 c(boolean mainProcess) {
      config.mainProcess = mainProcess;
      return this;
    }

    public a_2 b(boolean debug) {
      config.debug = debug;
      return this;
    }

    public b_2 a() {
      return config;
    }
  }
}
