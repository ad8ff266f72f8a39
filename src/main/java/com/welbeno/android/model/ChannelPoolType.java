/*
 * Maps channel pool kinds to int codes in two bands: 0 to 5, and 10000 to 10011. Gson converts a
 * constant through its annotation text, and findByValue converts a raw int through the switch.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum  ChannelPoolType {
    @SerializedName(value = "0")
    EMPTY(0), 
    @SerializedName(value = "1")
    BOOK(1), 
    @SerializedName(value = "2")
    BANNER(2), 
    @SerializedName(value = "3")
    NAV_LIST(3), 
    @SerializedName(value = "4")
    VideoMaterial(4), 
    /**
     * End of the low band; no code from 6 to 9999 exists.
     */
    @SerializedName(value = "5")
    RANK_LIST(5), 
    /**
     * Start of the high band. Each code in it is 10000 plus an offset, so RPC_REC_BOOK is 10000 +
     * 4 = 10004.
     */
    @SerializedName(value = "10000")
    RPC_START(10000), 
    @SerializedName(value = "10001")
    RPC_GENDER(10001), 
    @SerializedName(value = "10002")
    RPC_CHECKIN(10002), 
    @SerializedName(value = "10003")
    RPC_NAV(10003), 
    @SerializedName(value = "10004")
    RPC_REC_BOOK(10004), 
    @SerializedName(value = "10005")
    RPC_REC_READ_HIST(10005), 
    @SerializedName(value = "10006")
    RPC_REC_VIP_INFO(10006), 
    @SerializedName(value = "10007")
    RPC_BOOKSHELF(10007), 
    @SerializedName(value = "10008")
    RPC_GENDER_ADJUST(10008), 
    @SerializedName(value = "10009")
    RPC_ZONE(10009), 
    @SerializedName(value = "10010")
    RPC_TOP_CATEGORY(10010), 
    @SerializedName(value = "10011")
    RPC_RANK(10011); 
    
    private final int value;
    private ChannelPoolType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public static ChannelPoolType findByValue(int value) {
        switch (value) {
            case 0:
                return EMPTY;
            case 1:
                return BOOK;
            case 2:
                return BANNER;
            case 3:
                return NAV_LIST;
            case 4:
                return VideoMaterial;
            case 5:
                return RANK_LIST;
            // For example, findByValue(10004) comes past this case and returns RPC_REC_BOOK
            // through its own case.
            case 10000:
                return RPC_START;
            case 10001:
                return RPC_GENDER;
            case 10002:
                return RPC_CHECKIN;
            case 10003:
                return RPC_NAV;
            case 10004:
                return RPC_REC_BOOK;
            case 10005:
                return RPC_REC_READ_HIST;
            case 10006:
                return RPC_REC_VIP_INFO;
            case 10007:
                return RPC_BOOKSHELF;
            case 10008:
                return RPC_GENDER_ADJUST;
            case 10009:
                return RPC_ZONE;
            case 10010:
                return RPC_TOP_CATEGORY;
            case 10011:
                return RPC_RANK;
            default:
                // Returns null for the gap 6 to 9999, for any value above 10011 and for any
                // negative value; for example, findByValue(100) gives null.
                return null;
        }
    }
}
