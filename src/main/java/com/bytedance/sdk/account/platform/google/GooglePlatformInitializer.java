/*
 * Registers a Google login service built from the client id given to the constructor, after
 * initializing the auth monitor.
 */
package com.bytedance.sdk.account.platform.google;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.GoogleService;
import com.bytedance.sdk.account.platform.base.AuthMonitor;
import com.bytedance.sdk.account.platform.base.PlatformInitializer;
import com.bytedance.sdk.account.platform.base.ServiceRegistry;

public class GooglePlatformInitializer implements PlatformInitializer<GoogleService> {
    /**
     * The value is kept until initialize runs and is then passed unchanged to the provider.
     */
    String clientId;

    public GooglePlatformInitializer(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public void initialize(Context context) {
        AuthMonitor.init();
        ServiceRegistry.register(GoogleService.class, new GoogleLoginProvider(context, clientId));
    }
}
