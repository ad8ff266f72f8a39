// Stand-in for the account SDK's callback of a third-party authorization.
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

public interface AuthorizeCallback {
    void onSuccess(Bundle result);

    void onError(AuthorizeError error);
}
