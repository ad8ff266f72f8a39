// Stand-in for the token SDK's network interceptor (adds the session token to requests for the
// vendor's account hosts); passes requests on unchanged.
package com.ss.android.account.token;

public class a_2 implements com.bytedance.retrofit2.intercept.a_2 {
}
