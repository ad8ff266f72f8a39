/*
 * Measures how a task used its thread by taking two snapshots of per-thread kernel counters and
 * comparing them. A caller takes sample() before the task starts and passes it to reportTask
 * afterwards. reportTask takes the end sample, asks ThreadBoundRules whether the task fits its
 * pool type, and if so reports the field-by-field difference to ThreadMonitor. Both samples read
 * the calling thread's entries, so they must be taken on the task's own thread for the difference
 * to mean anything.
 */
package com.ss.android.ugc.aweme.thread.bound;

import android.os.Process;
import android.os.SystemClock;

import com.ss.android.ugc.aweme.thread.ThreadMonitor;
import com.ss.android.ugc.aweme.thread.ThreadType;

import java.io.BufferedReader;
import java.io.FileReader;

public class TaskBoundClassifier {
    static {
        System.loadLibrary("thread-pool");
    }

    /**
     * Any pool type other than IO or DEFAULT leads to no report. A null start sample also leads to
     * none, because the rule methods return false for null samples.
     */
    public static void reportTask(ThreadType type, BoundInfo start, String name) {
        if (type == ThreadType.IO) {
            BoundInfo end = sample();
            if (ThreadBoundRules.isIoBound(start, end)) {
               ThreadMonitor.getInstance().onIoBoundTask(name, BoundInfo.diff(start, end));
            }
        } else if (type == ThreadType.DEFAULT) {
            BoundInfo end = sample();
            if (ThreadBoundRules.isDefaultBound(start, end)) {
                ThreadMonitor.getInstance().onDefaultBoundTask(name, BoundInfo.diff(start, end));
            }
        }
    }

    /**
     * Returns null instead of a partial snapshot if any read or parse fails, because every
     * Throwable is caught here.
     */
    public static BoundInfo sample() {
        BoundInfo boundInfo = new BoundInfo();
        try {
            // The kernel thread id selects the calling thread's files under /proc/<pid>/task.
            long tid = getTid();
            boundInfo.timeStamp = System.currentTimeMillis();
            boundInfo.cpuTimeStamp = SystemClock.currentThreadTimeMillis();

            BufferedReader fileReader = null;
            try {
                fileReader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/task/" + tid + "/stat"), 100);
                String line = fileReader.readLine();
                // In the standard /proc stat layout, tokens 9 and 11 of the space-split line are
                // the minor and major fault counts.
                String[] split = line.split(" ");
                boundInfo.minorFault = Long.parseLong(split[9]);
                boundInfo.majorFault = Long.parseLong(split[11]);
            } finally {
                if (fileReader != null) {
                    fileReader.close();
                }
            }

            try {
                fileReader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/task/" + tid + "/sched"), 100);
                String line = null;
                while ((line = fileReader.readLine()) != null) {
                    // iowait_sum is tested before wait_sum because an iowait line also contains
                    // the text wait_sum; in the other order it would be stored as runnable time.
                    if (line.contains("se.statistics.iowait_sum")) {
                        // The substring keeps the space before the number. parseDouble trims it,
                        // while the parseLong calls below skip it with +1.
                        boundInfo.iowaitTime =  Double.parseDouble(line.substring(line.lastIndexOf(" ")));
                    } else if (line.contains("se.statistics.wait_sum")) {
                        boundInfo.runnableTime =  Double.parseDouble(line.substring(line.lastIndexOf(" ")));
                    } else if (line.contains("se.statistics.sum_sleep_runtime")) {
                        boundInfo.sleepTime = Double.parseDouble(line.substring(line.lastIndexOf(" ")));
                    } else if (line.contains("nr_voluntary_switches")) {
                        boundInfo.voluntarySwitches = Long.parseLong(line.substring(line.lastIndexOf(" ") + 1));
                    } else if (line.contains("nr_involuntary_switches")) {
                        boundInfo.involuntarySwitches = Long.parseLong(line.substring(line.lastIndexOf(" ") + 1));
                        // Reading stops once the involuntary switch count is found, so any lines
                        // after it are never parsed.
                        break;
                    }
                }
            } finally {
                fileReader.close();
            }
        } catch (Throwable e) {
            return null;
        }
        return boundInfo;
    }

    private native static long getTid();

    public static class BoundInfo {
        public long cpuTimeStamp;
        public long timeStamp; // 当前时间ts
        public double iowaitTime;
        public double sleepTime;
        public double runnableTime;
        public long voluntarySwitches;
        public long involuntarySwitches;
        public long minorFault;
        public long majorFault;

        /**
         * Subtracts each field of start from end; for example, 40 voluntary switches at start and
         * 52 at end give 12.
         */
        public static BoundInfo diff(BoundInfo start, BoundInfo end) {
            BoundInfo boundInfo = new BoundInfo();
            boundInfo.cpuTimeStamp = end.cpuTimeStamp - start.cpuTimeStamp;
            boundInfo.timeStamp = end.timeStamp - start.timeStamp; // 当前时间ts
            boundInfo.runnableTime = end.runnableTime - start.runnableTime;
            boundInfo.voluntarySwitches = end.voluntarySwitches - start.voluntarySwitches;
            boundInfo.involuntarySwitches = end.involuntarySwitches - start.involuntarySwitches;
            boundInfo.iowaitTime = end.iowaitTime - start.iowaitTime;
            boundInfo.sleepTime = end.sleepTime - start.sleepTime;
            boundInfo.minorFault = end.minorFault - start.minorFault;
            boundInfo.majorFault = end.majorFault - start.majorFault;
            return boundInfo;
        }

        @Override
        public String toString() {
            return "BoundInfo{" +
                    "cpuTimeStamp=" + cpuTimeStamp +
                    ", timeStamp=" + timeStamp +
                    ", iowaitTime=" + iowaitTime +
                    ", sleepTime=" + sleepTime +
                    ", runnableTime=" + runnableTime +
                    ", voluntarySwitches=" + voluntarySwitches +
                    ", involuntarySwitches=" + involuntarySwitches +
                    ", minorFault=" + minorFault +
                    ", majorFault=" + majorFault +
                    '}';
        }
    }
}
