// Stand-in for the crash SDK's crash types.
package com.bytedance.crash;

public enum d_2 {
    JAVA, NATIVE, ANR, LAUNCH, ALL
}
