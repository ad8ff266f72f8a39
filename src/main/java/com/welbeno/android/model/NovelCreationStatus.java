/*
 * Maps three creation states to codes 0, 1 and 3, leaving 2 unassigned. Gson writes each as its
 * SerializedName string, and findByValue returns null for 2 or any other unlisted int.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum NovelCreationStatus {
    @SerializedName(value = "0")
    End(0),

    @SerializedName(value = "1")
    Loading(1),

    @SerializedName(value = "3")
    TodayUpdate(3);

    private final int value;

    NovelCreationStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NovelCreationStatus findByValue(int value) {
        switch (value) {
            case 0:
                return End;

            case 1:
                return Loading;

            case 3:
                return TodayUpdate;

            default:
                return null;
        }
    }
}
