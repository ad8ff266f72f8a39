// Stand-in for the account SDK's Google sign-in provider (no Google services here).
package com.bytedance.sdk.account.platform.google;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.GoogleService;

public class GoogleLoginProvider implements GoogleService {
    private final Context context;
    private final String clientId;

    public GoogleLoginProvider(Context context, String clientId) {
        this.context = context;
        this.clientId = clientId;
    }
}
