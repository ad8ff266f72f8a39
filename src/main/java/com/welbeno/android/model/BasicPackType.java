/*
 * Maps 1, 2 and 3 to three pack types for Gson and for int lookups; findByValue returns null for 0
 * and for anything above 3, so callers must handle a missing type.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum BasicPackType {
    @SerializedName(value = "1")
    BOOK_SCHEMA(1),
    @SerializedName(value = "2")
    CHAPTER_SCHEMA(2),
    @SerializedName(value = "3")
    PAY_STATUS(3),;

    private final int value;

    BasicPackType(int value) {
        this.value = value;
    }

    public static BasicPackType findByValue(int value) {
        switch (value) {
            case 1:
                return BOOK_SCHEMA;
            case 2:
                return CHAPTER_SCHEMA;
            case 3:
                return PAY_STATUS;
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
