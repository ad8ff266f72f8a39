// Stand-in for the account SDK's base answer (com.bytedance.sdk.account.api.a.b): c = success,
// e = error code, g = error message, f = detail error code, h = detail error message, a = log id.
package com.bytedance.sdk.account.api.a;

public class b {
    public boolean c;
    public int e;
    public String g;
    public int f;
    public String h;
    public String a;
}
