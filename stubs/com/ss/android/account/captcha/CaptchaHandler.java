// Stand-in for the account SDK's captcha handler type.
package com.ss.android.account.captcha;

import android.content.Context;

public interface CaptchaHandler {
    boolean init(Context context);

    void verify(int code, String data, Callback callback);

    interface Callback {
        void onSuccess();

        void onFail();
    }
}
