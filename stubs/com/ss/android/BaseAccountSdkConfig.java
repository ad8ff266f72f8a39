// Stand-in for the account SDK's configuration base class that the app extends.
package com.ss.android;

import android.content.Context;

import com.ss.android.account.captcha.CaptchaHandler;
import com.ss.android.account.policy.AccountPolicy;

public abstract class BaseAccountSdkConfig {
    public abstract Context getContext();

    public abstract String getHost();

    public boolean isDebug() {
        return false;
    }

    public boolean isTokenEnabled() {
        return false;
    }

    public CaptchaHandler getCaptchaHandler() {
        return null;
    }

    public AccountPolicy getAccountPolicy() {
        return null;
    }

    public boolean isLocalTest() {
        return false;
    }
}
