/*
 * Direction of a chapter query: next, previous or both. Each has an int code, and the same code is
 * its Gson name.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ItemDirection {
    /**
     * 查询下一章
     */
    @SerializedName("0")
    NEXT(0),
    /**
     * 查询上一章
     */
    @SerializedName("1")
    PREV(1),
    /**
     * 查询上一章&下一章
     */
    @SerializedName("2")
    BOTH(2);

    private final int value;

    private ItemDirection(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes 0 to 2 map to constants; for example, 2 gives BOTH and 3 gives null.
     */
    public static ItemDirection findByValue(final int value) {
        switch (value) {
            case 0: return NEXT;
            case 1: return PREV;
            case 2: return BOTH;
            default: return null;
        }
    }
}
