// Stand-in for the token SDK (session token refresh against the vendor's server; none here).
package com.ss.android.token;

import android.content.Context;

public class TokenManager {
    private static TokenConfig config;

    public static void init(Context context, TokenConfig tokenConfig) {
        config = tokenConfig;
    }
}
