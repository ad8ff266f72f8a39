// Stand-in for the plug-in framework's hidden-API unlocking hook ("flipped"); nothing to unlock here.
package com.bytedance.mira.plugin.hook.flipped;

public class a_2 {
    public static void a() {
    }
}
