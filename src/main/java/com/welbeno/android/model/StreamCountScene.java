/*
 * Scene codes for stream counting, with Unknown as 0 and TopicFeed as 1, both in JSON and through
 * getValue.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum StreamCountScene {
    @SerializedName(value = "0")
    Unknown(0),
    @SerializedName(value = "1")
    TopicFeed(1);

    private final int value;

    private StreamCountScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any code other than 0 or 1 yields null, not Unknown.
     */
    public static StreamCountScene findByValue(int value) {
        switch(value) {
            case 0:
                return Unknown;
            case 1:
                return TopicFeed;
            default:
                return null;
        }
    }
}
