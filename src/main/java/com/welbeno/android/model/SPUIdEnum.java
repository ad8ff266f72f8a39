/*
 * Enumerates the seven SPUIdEnum codes, 10000 through 10006. Gson maps each code through its
 * @SerializedName string, and callers convert through getValue and findByValue.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum SPUIdEnum {
    @SerializedName(value = "10000")
    USER_TTCOIN(10000),
    @SerializedName(value = "10001")
    USER_VIP(10001),
    @SerializedName(value = "10002")
    BOOK(10002),
    @SerializedName(value = "10003")
    CHAPTER(10003),
    @SerializedName(value = "10004")
    PRAISE(10004),
    @SerializedName(value = "10005")
    USER_TICKET(10005),
    @SerializedName(value = "10006")
    LOTTERY_COIN(10006);

    SPUIdEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Switch-based inverse of getValue; any code outside 10000 to 10006 returns null, while
     * findByValue(10005) returns USER_TICKET.
     */
    public static SPUIdEnum findByValue(int value) {
        switch (value) {
            case 10000:
                return USER_TTCOIN;
            case 10001:
                return USER_VIP;
            case 10002:
                return BOOK;
            case 10003:
                return CHAPTER;
            case 10004:
                return PRAISE;
            case 10005:
                return USER_TICKET;
            case 10006:
                return LOTTERY_COIN;
            default:
                return null;
        }
    }

    /**
     * Declared below the constructor that assigns it; being final, it must be set exactly once in
     * that constructor.
     */
    private final int value;
}
