// Part of the stand-in for the network SDK's Retrofit fork: the call every service method returns
// in this host, which has no TTNet stack.
package com.bytedance.retrofit2;

import java.io.IOException;

final class UnreachableCall<T> implements b_2<T> {
  private final String what;

  UnreachableCall(String what) {
    this.what = what;
  }

  @Override
  public v<T> execute() throws Exception {
    throw new IOException("no network stack for " + what);
  }
}
