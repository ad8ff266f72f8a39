// Stand-in for the account SDK's sign-in monitor (reports to the vendor's analytics; nothing here).
package com.bytedance.sdk.account.platform.base;

public class AuthMonitor {
    public static void init() {
    }

    public static void report(String platform, int status, String errorCode, String errorMessage, boolean cancel, Object extra) {
    }
}
