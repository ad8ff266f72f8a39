// Stand-in for the APM SDK's IEnsure (com.bytedance.services.apm.api.IEnsure): error reports from
// the settings classes. No implementation is registered, so callers get null and skip it.
package com.bytedance.services.apm.api;

public interface IEnsure {
  void reportLogException(Throwable throwable, String message);

  void ensureNotReachHere(Throwable throwable, String message);

  void ensureNotReachHere(String message);
}
