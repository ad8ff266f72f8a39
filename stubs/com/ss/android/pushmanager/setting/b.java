// Stand-in for the push SDK's settings: the in-app push switch (on until turned off).
package com.ss.android.pushmanager.setting;

public class b {
    private static final b INSTANCE = new b();
    private volatile boolean pushEnabled = true;

    public static b a() {
        return INSTANCE;
    }

    /** set the push switch */
    public void a(boolean enabled) {
        pushEnabled = enabled;
    }

    /** is the push switch on */
    public boolean c() {
        return pushEnabled;
    }
}
