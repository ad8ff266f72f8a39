// Stand-in for the security SDK's MetaSecManager (com.bytedance.mobsec.metasec.ov.MetaSecManager):
// no security host here, so there is no reporter for any app id.
package com.bytedance.mobsec.metasec.ov;

public class MetaSecManager {
  public static MetaSecReporter get(String appId) {
    return null;
  }
}
