// Stand-in for the account SDK's plain callback (com.bytedance.sdk.account.api.a.a_2): it receives
// the account server's answer, success or not; the caller reads the answer's flags.
package com.bytedance.sdk.account.api.a;

public abstract class a_2<T> {
    public abstract void a(T response);
}
