// Stand-in for the account SDK's answer to an account reactivation.
package com.bytedance.sdk.account.api.d;

public class a extends com.bytedance.sdk.account.api.a.b {
}
