// Stand-in for the plug-in framework: no plug-ins are installed, so none loads.
package com.bytedance.mira;

public class Mira {
    public static boolean loadPlugin(String packageName) {
        return false;
    }
}
