/*
 * Sets up the Facebook platform in a fixed order: the monitor, then the Facebook SDK, then
 * app-event activation, and finally registering the Facebook login service in the service
 * registry.
 */
package com.bytedance.sdk.account.platform.facebook;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.account.platform.api.FacebookService;
import com.bytedance.sdk.account.platform.base.AuthMonitor;
import com.bytedance.sdk.account.platform.base.PlatformInitializer;
import com.bytedance.sdk.account.platform.base.ServiceRegistry;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class FacebookPlatformInitializer implements PlatformInitializer<FacebookService> {

    @Override
    public void initialize(Context context) {
        AuthMonitor.init();
        FacebookSdk.sdkInitialize(context);
        // The cast requires an Application context; an Activity context here throws
        // ClassCastException.
        AppEventsLogger.activateApp((Application) context);
        ServiceRegistry.register(FacebookService.class, new FacebookLoginProvider());
    }
}
