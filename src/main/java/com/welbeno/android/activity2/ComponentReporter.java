/*
 * Sends the flattened component name of an activity to a MetaSec reporter, but only when the
 * authorization service says the user is authenticated and a reporter exists for the given id.
 */
package com.welbeno.android.activity2;

import android.app.Activity;

import com.bytedance.mobsec.metasec.ov.MetaSecManager;
import com.bytedance.mobsec.metasec.ov.MetaSecReporter;
import com.welbeno.android.common.app2.UserAuthStore;

import my.maya.android.sdk.service_seek.ServiceLocator;

public class ComponentReporter {

  public static void reportComponent(Activity activity) {
    boolean isLogin = ServiceLocator.getService(
        "Lcom/welbeno/android/common/appservice/IAuthorizationService;", UserAuthStore.class).isUserAuth();
    // Unauthenticated users produce no report at all.
    if (!isLogin) {
      return;
    }
    MetaSecReporter metaSecClient = MetaSecManager.get(String.valueOf(8099));
    // MetaSecManager.get may yield null here, in which case the report is skipped without error.
    if (metaSecClient != null) {
      metaSecClient.report(activity.getComponentName().flattenToString());
    }
  }

}
