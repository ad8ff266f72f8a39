// Stand-in for the account SDK's answer that carries data (l), e.g. the user of a code login.
package com.bytedance.sdk.account.api.a;

public class e<T extends com.bytedance.sdk.account.g.a.d> extends b {
    public T l;
}
