// Stand-in for the account SDK's data of a sent SMS code.
package com.bytedance.sdk.account.g.a;

public class f extends d {
}
