// Stand-in for the account SDK's answer to "is this mobile number registered" (l = registered).
package com.bytedance.sdk.account.api.a;

public class c extends b {
    public boolean l;
}
