// Stand-in for the ALog logging SDK's format types (com.ss.android.agilelogger.b.b).
package com.ss.android.agilelogger.b;

public class b {
  public enum a_2 {
    MSG
  }
}
