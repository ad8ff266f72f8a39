// Stand-in for the account SDK's user data of a code login; g = the ticket of a deactivated
// account (the signed-in user itself is read through com.bytedance.sdk.account.e.e).
package com.bytedance.sdk.account.g.a;

public class d {
    public String g;
}
