// Stand-in for the push SDK's configuration type handed to the push entry point.
package com.bytedance.push.c;

public interface a_2 {
}
