/*
 * Helpers that reduce the per-span position array of a staggered grid to one value, its largest or
 * smallest entry.
 */
package com.welbeno.android.common.extend;

public final class StaggeredPositionUtils {

    /**
     * 寻找 StaggeredGridLayoutManager 计算出的 spanPositions 中的最大值
     * @param spanPositions StaggeredGridLayoutManager spanPositions
     * @return 最大值
     */
    public static int findMaxPosition(int[] spanPositions) {
        if (spanPositions == null || spanPositions.length <= 0) {
            // Null or empty input returns Integer.MIN_VALUE, so callers must check for it. For
            // example, {3, 7, 5} returns 7.
            return Integer.MIN_VALUE;
        }
        int max = spanPositions[0];
        for (int i = 1; i < spanPositions.length; i++) {
            if (spanPositions[i] > max) {
                max = spanPositions[i];
            }
        }
        return max;
    }

    /**
     * 寻找 StaggeredGridLayoutManager 计算出的 spanPositions 中的最小值
     * @param spanPositions StaggeredGridLayoutManager spanPositions
     * @return 最小值
     */
    public static int findMinPosition(int[] spanPositions) {
        if (spanPositions == null || spanPositions.length <= 0) {
            // Null or empty input returns Integer.MAX_VALUE. Entries of -1 from spans with no
            // visible item still count, so {-1, 4} returns -1.
            return Integer.MAX_VALUE;
        }
        int min = spanPositions[0];
        for (int i = 1; i < spanPositions.length; i++) {
            if (spanPositions[i] < min) {
                min = spanPositions[i];
            }
        }
        return min;
    }
}
