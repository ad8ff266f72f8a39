// Stand-in for the APM SDK's ensure/report interface (reports unexpected states to the vendor).
package com.bytedance.services.apm.api;

public interface IEnsure {
  void ensureNotReachHere(String message);

  void ensureNotReachHere(Throwable throwable, String message);

  void reportLogException(Throwable throwable, String message);
}
