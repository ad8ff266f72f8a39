// Stand-in for the network SDK's Retrofit fork: b.g = TypedInput, a response body (g_ = its stream).
package com.bytedance.retrofit2.b;

import java.io.IOException;
import java.io.InputStream;

public interface g {
  InputStream g_() throws IOException;
}
