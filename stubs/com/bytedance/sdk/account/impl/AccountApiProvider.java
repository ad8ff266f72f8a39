// Stand-in for the account SDK's API provider; refresh() asks the vendor's account server (none here).
package com.bytedance.sdk.account.impl;

import android.content.Context;

public class AccountApiProvider {
    private static final AccountApiProvider INSTANCE = new AccountApiProvider();

    public static AccountApiProvider getApi(Context context) {
        return INSTANCE;
    }

    public void refresh(String scene) {
    }
}
