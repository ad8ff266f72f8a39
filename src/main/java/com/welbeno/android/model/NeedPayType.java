/*
 * Payment model codes for content: 1 for free, 2 for paid, 3 for wait-for-free and 4 for
 * limited-time free. There is no code 0.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NeedPayType {
    /**
     * 永久免费
     */
    @SerializedName("1")
    Free(1),
    /**
     * 永久收费
     */
    @SerializedName("2")
    PAY(2),
    /**
     * 等待免费
     */
    @SerializedName("3")
    WAIT_FREE(3),
    /**
     * 限免
     */
    @SerializedName("4")
    LIMITED_FREE(4);

    /**
     * The int code starts at 1, so for each constant it equals the ordinal plus one.
     */
    private final int value;

    private NeedPayType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 根据数值获取类型NeedPayType实例
     *
     * @return 返回NeedPayType实例，不存在则返回null
     */
    public static NeedPayType findByValue(final int value) {
        // Because no constant has code 0, findByValue(0) returns null, as does any code above 4,
        // such as 5.
        switch (value) {
            case 1: return Free;
            case 2: return PAY;
            case 3: return WAIT_FREE;
            case 4: return LIMITED_FREE;
            default: return null;
        }
    }
}
