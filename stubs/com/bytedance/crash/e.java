// Stand-in for the crash SDK's provider of custom data attached to a crash report.
package com.bytedance.crash;

import java.util.Map;

public interface e {
    Map<? extends String, ? extends String> a(d_2 crashType);
}
