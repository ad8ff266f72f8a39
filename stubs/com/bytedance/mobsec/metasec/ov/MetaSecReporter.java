// Stand-in for the security SDK's reporter (com.bytedance.mobsec.metasec.ov.MetaSecReporter).
package com.bytedance.mobsec.metasec.ov;

public interface MetaSecReporter {
  void report(String scene);
}
