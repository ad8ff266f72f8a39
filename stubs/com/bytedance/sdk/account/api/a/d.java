// Stand-in for the account SDK's answer to a logout.
package com.bytedance.sdk.account.api.a;

public class d extends b {
}
