// Stand-in for the app-context service interface (com.bytedance.services.app.common.context.api.AppCommonContext)
// that SDKs ask the service manager for.
package com.bytedance.services.app.common.context.api;

import android.content.Context;

public interface AppCommonContext {
  Context getContext();

  String getStringAppName();

  String getAppName();

  String getVersion();

  String getFeedbackAppKey();

  String getChannel();

  String getTweakedChannel();

  int getVersionCode();

  String getDeviceId();

  int getUpdateVersionCode();

  int getManifestVersionCode();

  String getManifestVersion();

  int getAid();

  String getAbClient();

  long getAbFlag();

  String getAbVersion();

  String getAbGroup();

  String getAbFeature();

  String getSdkAppId();
}
