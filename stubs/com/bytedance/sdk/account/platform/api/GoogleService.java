// Stand-in for the account SDK's Google sign-in service type.
package com.bytedance.sdk.account.platform.api;

public interface GoogleService {
}
