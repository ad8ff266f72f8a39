/*
 * Two request types, Tts as 1 and Audio as 2, read by Gson from their string codes or looked up by
 * number.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum GetAudioTimePointReqType {
    @SerializedName(value = "1")
    Tts(1),
    @SerializedName(value = "2")
    Audio(2);

    private final int value;

    private GetAudioTimePointReqType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any number other than 1 or 2 returns null, so callers must handle the missing case.
     */
    public static GetAudioTimePointReqType findByValue(int value) {
        switch (value) {
            case 1:
                return Tts;
            case 2:
                return Audio;
            default:
                return null;
        }
    }
}
