// Stand-in for the analytics SDK's request-params type handed to the app's params provider.
package com.bytedance.a;

public class a_2 {
}
