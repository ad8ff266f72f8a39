// Stand-in for the push SDK's provider of common request parameters for international builds.
package com.bytedance.push.interfaze;

public interface b {
    String a();

    String b();
}
