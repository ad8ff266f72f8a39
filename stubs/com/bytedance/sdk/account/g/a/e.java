// Stand-in for the account SDK's user data of a sign-up with a code.
package com.bytedance.sdk.account.g.a;

public class e extends d {
}
