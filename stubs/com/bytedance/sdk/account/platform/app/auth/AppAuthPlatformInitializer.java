// Stand-in for the account SDK's OAuth (AppAuth) platform initializer: keeps the endpoints.
package com.bytedance.sdk.account.platform.app.auth;

import android.content.Context;

import com.bytedance.sdk.account.platform.base.PlatformInitializer;

/**
 * Keeps the authorization endpoint, token endpoint and client id it is built with; initialize
 * ignores the context and does nothing with them.
 */
public class AppAuthPlatformInitializer implements PlatformInitializer<Object> {
    private final String authorizationEndpoint;
    private final String tokenEndpoint;
    private final String clientId;

    public AppAuthPlatformInitializer(String authorizationEndpoint, String tokenEndpoint, String clientId) {
        this.authorizationEndpoint = authorizationEndpoint;
        this.tokenEndpoint = tokenEndpoint;
        this.clientId = clientId;
    }

    @Override
    public void initialize(Context context) {
    }
}
