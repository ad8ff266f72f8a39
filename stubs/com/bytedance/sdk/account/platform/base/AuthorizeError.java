// Stand-in for the account SDK's error of a third-party authorization (cancelled or failed).
package com.bytedance.sdk.account.platform.base;

public class AuthorizeError {
    public final boolean isCancel;
    public final String message;

    public AuthorizeError(boolean isCancel) {
        this.isCancel = isCancel;
        this.message = null;
    }

    public AuthorizeError(String message) {
        this.isCancel = false;
        this.message = message;
    }
}
