// Stand-in for the account SDK's answer of a third-party (Facebook, Google) login; n = the ticket
// of a deactivated account.
package com.bytedance.sdk.account.api.a;

public class g extends b {
    public String n;
}
