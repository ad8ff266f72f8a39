// Stand-in for the account platform SDK's handle of a third-party login as the app's login
// service holds it: activity results go to a(requestCode, resultCode, data).
package com.bytedance.sdk.account.platform.b;

import android.content.Intent;

public interface a_2 {
    void a(int requestCode, int resultCode, Intent data);
}
