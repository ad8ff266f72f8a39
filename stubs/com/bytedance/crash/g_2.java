// Stand-in for the crash SDK's provider of the common report header (device and app values).
package com.bytedance.crash;

import java.util.List;
import java.util.Map;

public interface g_2 {
    Map<String, Object> a();

    String b();

    long c();

    String d();

    Map<String, Integer> e();

    List<String> f();
}
