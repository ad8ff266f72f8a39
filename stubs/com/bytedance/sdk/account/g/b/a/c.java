// Stand-in for the account SDK's callback of a request for an SMS code: the answer goes to
// e(answer) on success and to a(answer, error code) on failure.
package com.bytedance.sdk.account.g.b.a;

import com.bytedance.sdk.account.api.a.a_2;
import com.bytedance.sdk.account.api.a.b;
import com.bytedance.sdk.account.api.a.e;

public abstract class c extends a_2<e<com.bytedance.sdk.account.g.a.f>> {
    @Override
    public void a(e<com.bytedance.sdk.account.g.a.f> response) {
        if (response.c) {
            e(response);
        } else {
            a(response, response.e);
        }
    }

    public abstract void e(b response);

    public abstract void d(e<com.bytedance.sdk.account.g.a.f> response);

    public abstract void a(e<com.bytedance.sdk.account.g.a.f> response, int errorCode);
}
