// Stand-in for the account SDK entry point: keeps its configuration (the account server is the
// stand-in backend, reached through the app's own API).
package com.ss.android.account;

import com.ss.android.BaseAccountSdkConfig;
import com.ss.android.PollingSettings;

public class AccountSdk {
    private static BaseAccountSdkConfig config;
    private static PollingSettings pollingSettings;

    public static void init(BaseAccountSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void setPollingSettings(PollingSettings settings) {
        pollingSettings = settings;
    }
}
