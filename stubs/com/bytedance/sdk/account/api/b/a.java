// Stand-in for the account SDK's callback of an account reactivation: a(answer) on success,
// a(answer, code) on failure.
package com.bytedance.sdk.account.api.b;

public abstract class a {
    public abstract void a(com.bytedance.sdk.account.api.d.a response);

    public abstract void a(com.bytedance.sdk.account.api.d.a response, int code);
}
