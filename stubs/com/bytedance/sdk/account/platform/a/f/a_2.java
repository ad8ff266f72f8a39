// Stand-in for the account platform SDK's handle of a running Google login: the host activity
// passes every activity result to a(requestCode, resultCode, data).
package com.bytedance.sdk.account.platform.a.f;

import android.content.Intent;

public interface a_2 {
    void a(int requestCode, int resultCode, Intent data);
}
