// Stand-in for the performance monitor's launch type (com.bytedance.apm.e.a_2): how the app was
// launched, as its launch trace reports it.
package com.bytedance.apm.e;

public enum a_2 {
    UNKNOWN_LAUNCH,
    CLOD_LAUNCH,
    HOT_LAUNCH
}
