// Stand-in for the performance monitor's launch trace (a = start, b = end, a(activity) = launch
// type, a(mode, activity, max) = end at that activity); reports to the vendor's server, so nothing here.
package com.bytedance.apm.trace;

public class b_2 {
    public static void a() {
    }

    public static void b() {
    }

    /** The launch type the trace saw for that activity, and its duration; none is measured here. */
    public static kotlin.Pair<com.bytedance.apm.e.a_2, Long> a(String activityName) {
        return new kotlin.Pair<>(com.bytedance.apm.e.a_2.UNKNOWN_LAUNCH, 0L);
    }

    /** Ends the launch trace at that activity, within the given time; nothing is reported here. */
    public static void a(int launchMode, String activityName, long maxTimeMillis) {
    }
}
