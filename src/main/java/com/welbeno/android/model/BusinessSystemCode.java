/*
 * Maps each business system to an int code. The codes run from 100 to 108 with a separate code at
 * 200. Gson converts a constant through its annotation text, and findByValue converts a raw int
 * through the switch.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum  BusinessSystemCode {
    /**
     * Each constant's annotation text, constructor argument and switch case must match; if one of
     * the three is changed alone, JSON and int lookups give different constants.
     */
    @SerializedName(value = "100")
    NOVEL_FM_BOOKAPI(100), 
    @SerializedName(value = "101")
    NOVEL_FM_USERAPI(101), 
    @SerializedName(value = "102")
    NOVEL_FM_PLAYERAPI(102), 
    @SerializedName(value = "103")
    NOVEL_FM_BOOKMALLAPI(103), 
    @SerializedName(value = "104")
    NOVEL_FM_PGC_RESOURCE_AUTHORIZATION_API(104), 
    @SerializedName(value = "105")
    I18N_NOVEL_BOOKMALLAPI(105), 
    @SerializedName(value = "106")
    NOVELSALE_DISTRIBUTORAPI(106), 
    @SerializedName(value = "107")
    NOVEL_TRADE_SYSTEM_CODE(107), 
    @SerializedName(value = "108")
    NOVEL_FM_UGCAPI(108), 
    @SerializedName(value = "200")
    NOVEL_PGC_RESOURCE_AUTHORIZATION(200); 
    
    private final int value;
    private BusinessSystemCode(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public static BusinessSystemCode findByValue(int value) {
        switch (value) {
            case 100:
                return NOVEL_FM_BOOKAPI;
            case 101:
                return NOVEL_FM_USERAPI;
            case 102:
                return NOVEL_FM_PLAYERAPI;
            case 103:
                return NOVEL_FM_BOOKMALLAPI;
            case 104:
                return NOVEL_FM_PGC_RESOURCE_AUTHORIZATION_API;
            case 105:
                return I18N_NOVEL_BOOKMALLAPI;
            case 106:
                return NOVELSALE_DISTRIBUTORAPI;
            case 107:
                return NOVEL_TRADE_SYSTEM_CODE;
            case 108:
                return NOVEL_FM_UGCAPI;
            case 200:
                return NOVEL_PGC_RESOURCE_AUTHORIZATION;
            default:
                // Returns null for any gap or out-of-range value, for example 109, 150 or 0.
                // Callers must handle null, since no exception is thrown.
                return null;
        }
    }
}
