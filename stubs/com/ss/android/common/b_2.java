// Stand-in for the common SDK's app-common-context interface (com.ss.android.common.b_2, the
// obfuscated AppCommonContext). Implementations (AppInfo) supply the obfuscated members; callers
// also use the readable names, which map onto them.
package com.ss.android.common;

import android.content.Context;

public interface b_2 {
  String c();

  String d();

  int e();

  String f();

  String g();

  long h();

  String i();

  String j();

  Context k();

  String l();

  int m();

  String n();

  int o();

  String p();

  String q();

  String r();

  int s();

  String t();

  default Context getContext() { return k(); }

  default String getStringAppName() { return i(); }

  default String getAppName() { return r(); }

  default String getVersion() { return q(); }

  default String getFeedbackAppKey() { return t(); }

  default String getChannel() { return j(); }

  default String getTweakedChannel() { return c(); }

  default int getVersionCode() { return s(); }

  default String getDeviceId() { return p(); }

  default int getUpdateVersionCode() { return o(); }

  default int getManifestVersionCode() { return m(); }

  default String getManifestVersion() { return d(); }

  default int getAid() { return e(); }

  default String getAbClient() { return f(); }

  default long getAbFlag() { return h(); }

  default String getAbVersion() { return g(); }

  default String getAbGroup() { return l(); }

  default String getAbFeature() { return n(); }

  /** A debug build (this host runs the release build). */
  default boolean isDebug() { return false; }
}
