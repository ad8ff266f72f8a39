// Stand-in for the account SDK's callback of a sign-up with a code: the answer goes to
// d(answer) on success and to a(answer, error code) on failure.
package com.bytedance.sdk.account.g.b.a;

import com.bytedance.sdk.account.api.a.a_2;
import com.bytedance.sdk.account.api.a.e;

public abstract class b extends a_2<e<com.bytedance.sdk.account.g.a.e>> {
    @Override
    public void a(e<com.bytedance.sdk.account.g.a.e> response) {
        if (response.c) {
            d(response);
        } else {
            a(response, response.e);
        }
    }

    public abstract void d(e<com.bytedance.sdk.account.g.a.e> response);

    public abstract void a(e<com.bytedance.sdk.account.g.a.e> response, int errorCode);
}
