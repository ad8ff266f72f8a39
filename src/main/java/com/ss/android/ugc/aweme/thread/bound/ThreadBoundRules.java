/*
 * Scores a pair of BoundInfo samples against fixed thresholds to decide whether a task looks bound
 * in the way each pool type checks for. Each method rejects null samples and intervals outside its
 * allowed wall-clock range. It then adds weights for four ratios, which total 1.0, and answers
 * true at 0.5 or more.
 */
package com.ss.android.ugc.aweme.thread.bound;

public class ThreadBoundRules {

    public static boolean isIoBound(TaskBoundClassifier.BoundInfo start, TaskBoundClassifier.BoundInfo end) {
        if (start == null || end == null) {
            return false;
        }

        double timeStampDiff;
        // The wall-clock span must be from 30 to 150 ms inclusive, since timeStamp comes from
        // currentTimeMillis.
        if ( (timeStampDiff = end.timeStamp - start.timeStamp) < 30
                || timeStampDiff > 150)
        {
            return false;
        }

        double cpuTimeDiff = end.cpuTimeStamp - start.cpuTimeStamp;
        double runnableTimeDiff = end.runnableTime - start.runnableTime;
        double contextSwitches = end.voluntarySwitches - start.voluntarySwitches;
        double contextSwitchesInVoluntary = end.involuntarySwitches - start.involuntarySwitches;
        double iowaitTimeDiff = end.iowaitTime - start.iowaitTime;
        double sleepTimeDiff = end.sleepTime - start.sleepTime;
        double runningRate = cpuTimeDiff / (timeStampDiff - runnableTimeDiff);

        // Example: a span of 100, runnable 10 and CPU 80 give 80/90 ≈ 0.89, which adds 0.1. Then 2
        // voluntary and 30 involuntary switches give 0.0625, which adds 0.35, for 0.45 so far.
        double score = 0;

        if (runningRate > 0.8) {
            score += 0.1;
        }

        // With no switches at all the ratio is 0/0, which is NaN, so the comparison is false and
        // nothing is added; a zero denominator in the other ratios behaves the same way.
        if (contextSwitches / (contextSwitches + contextSwitchesInVoluntary) < 0.1) {
            score += 0.35;
        }

        if (iowaitTimeDiff / sleepTimeDiff < 0.01) {
            score += 0.15;
        }

        if (sleepTimeDiff / (timeStampDiff - runnableTimeDiff) < 0.02) {
            score += 0.4;
        }

        return score >= 0.5;
    }

    public static boolean isDefaultBound(TaskBoundClassifier.BoundInfo start, TaskBoundClassifier.BoundInfo end) {
        if (start == null || end == null) {
            return false;
        }

        double timeStampDiff;
        // Only a lower bound of 100 ms applies here.
        if ( (timeStampDiff = end.timeStamp - start.timeStamp) < 100)
        {
            return false;
        }

        double cpuTimeDiff = end.cpuTimeStamp - start.cpuTimeStamp;
        double runnableTimeDiff = end.runnableTime - start.runnableTime;
        double contextSwitches = end.voluntarySwitches - start.voluntarySwitches;
        double contextSwitchesInVoluntary = end.involuntarySwitches - start.involuntarySwitches;
        double iowaitTimeDiff = end.iowaitTime - start.iowaitTime;
        double sleepTimeDiff = end.sleepTime - start.sleepTime;
        double runningRate = cpuTimeDiff / (timeStampDiff - runnableTimeDiff);

        double score = 0;

        if (runningRate < 0.5) {
            score += 0.1;
        }

        if (contextSwitches / (contextSwitches + contextSwitchesInVoluntary) > 0.4) {
            score += 0.35;
        }

        if (iowaitTimeDiff / sleepTimeDiff > 0.1) {
            score += 0.35;
        }

        if (sleepTimeDiff / (timeStampDiff - runnableTimeDiff) > 0.15) {
            score += 0.2;
        }

        return score >= 0.5;
    }
}
