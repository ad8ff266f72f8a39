/*
 * Maps 1 and 2 to two audit states, through the Gson names "1" and "2" for JSON and through
 * findByValue for ints, which returns null for any other number, including 0.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum AuditType {
    @SerializedName(value = "1")
    PUBLISH(1),
    @SerializedName(value = "2")
    NEED_AUDIT(2),;

    private final int value;

    AuditType(int value) {
        this.value = value;
    }

    public static AuditType findByValue(int value) {
        switch (value) {
            case 1:
                return PUBLISH;
            case 2:
                return NEED_AUDIT;
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
