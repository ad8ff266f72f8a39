// Stand-in for the TTNet SDK's dependency interface (what TTNet asks of the app).
package com.bytedance.ttnet;

public interface d_2 {
}
