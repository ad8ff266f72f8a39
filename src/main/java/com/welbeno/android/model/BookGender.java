/*
 * Maps 0, 1 and 2 to three gender labels. 0 is FEMALE, so an int left at its default of 0 resolves
 * to FEMALE rather than null; only numbers outside 0 to 2 give null.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum BookGender {
    @SerializedName(value = "0")
    FEMALE(0),
    @SerializedName(value = "1")
    MALE(1),
    @SerializedName(value = "2")
    COMMON(2),;

    private final int value;

    BookGender(int value) {
        this.value = value;
    }

    public static BookGender findByValue(int value) {
        switch (value) {
            case 0:
                return FEMALE;
            case 1:
                return MALE;
            case 2:
                return COMMON;
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
