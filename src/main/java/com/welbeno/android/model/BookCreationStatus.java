/*
 * Maps 0, 1 and 3 to three creation states for Gson and for int lookups, with 0 resolving to
 * COMPLETED.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum BookCreationStatus {
    @SerializedName(value = "0")
    COMPLETED(0),
    @SerializedName(value = "1")
    LOADING(1),
    /**
     * The numbers skip 2, so findByValue(2) returns null, just like any number outside the set.
     */
    @SerializedName(value = "3")
    TODAY_UPDATE(3),;

    private final int value;

    BookCreationStatus(int value) {
        this.value = value;
    }

    public static BookCreationStatus findByValue(int value) {
        switch (value) {
            case 0:
                return COMPLETED;
            case 1:
                return LOADING;
            case 3:
                return TODAY_UPDATE;
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
