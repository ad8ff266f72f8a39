// Stand-in for the app-context interface of the common SDK (com.ss.android.common.AppContext),
// which the Application implements; members as the app's BaseApplication overrides them.
package com.ss.android.common;

import android.content.Context;

public interface AppContext {
  int getAppId();

  String getAppName();

  String getAppKey();

  String getAppSecret();

  String getRegion();

  String getInstallId();

  long getTimeOffset();

  String getChannel();

  String getAppLabel();

  String getAppDisplayName();

  String getChannelCode();

  Context getContext();

  String getBuildTag();

  int getUpdateVersionCode();

  int getPackageVersionCode();

  String getVersionName();

  String getPackageVersionName();

  int getVersionCode();
}
