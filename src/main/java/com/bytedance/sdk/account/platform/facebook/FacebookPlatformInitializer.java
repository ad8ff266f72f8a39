package com.bytedance.sdk.account.platform.facebook;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.account.platform.api.FacebookService;
import com.bytedance.sdk.account.platform.base.AuthMonitor;
import com.bytedance.sdk.account.platform.base.PlatformInitializer;
import com.bytedance.sdk.account.platform.base.ServiceRegistry;
import com.facebook.a.g_2;
import com.facebook.n;

public class FacebookPlatformInitializer implements PlatformInitializer<FacebookService> {

    /**
     * Order matters. The context is cast to Application, so a non-application Context throws here
     * after the first two calls have run. Registration comes last, so a failure leaves
     * FacebookService unregistered.
     */
    @Override
    public void initialize(Context context) {
        AuthMonitor.init();
        n.a(context);
        g_2.a((Application) context);
        ServiceRegistry.register(FacebookService.class, new FacebookLoginProvider());
    }
}
