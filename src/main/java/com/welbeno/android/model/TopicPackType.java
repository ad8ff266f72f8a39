/*
 * Kinds of topic pack, coded 0 to 4 from UNUSED through TOPIC_FILTER, with each SerializedName
 * string matching the constructor value so JSON and getValue agree.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum TopicPackType {
    @SerializedName(value = "0")
    UNUSED(0),
    @SerializedName(value = "1")
    TOPIC(1),
    @SerializedName(value = "2")
    USER_TOPIC(2),
    @SerializedName(value = "3")
    BOOKSTORE(3),
    @SerializedName(value = "4")
    TOPIC_FILTER(4);

    private final int value;

    private TopicPackType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Maps a code to its constant; 0 returns UNUSED rather than null, while negative codes and
     * codes from 5 up return null.
     */
    public static TopicPackType findByValue(int value) {
        switch(value) {
            case 0:
                return UNUSED;
            case 1:
                return TOPIC;
            case 2:
                return USER_TOPIC;
            case 3:
                return BOOKSTORE;
            case 4:
                return TOPIC_FILTER;
            default:
                return null;
        }
    }
}
