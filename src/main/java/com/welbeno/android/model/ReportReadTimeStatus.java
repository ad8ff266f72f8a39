/*
 * Enumerates per-entry outcomes of a read-time report, with codes 1 to 5. Gson maps them through
 * their SerializedName digit strings, and findByValue maps an int back to a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ReportReadTimeStatus {

    @SerializedName(value = "1")
    Success(1),
    @SerializedName(value = "2")
    NotNewBook(2),
    @SerializedName(value = "3")
    RepeatReport(3),
    @SerializedName(value = "4")
    Invalid(4),
    @SerializedName(value = "5")
    Fail(5),

    ;

    private final int value;

    ReportReadTimeStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes start at 1, so 0 and any value above 5 return null instead of a status, and callers
     * must handle that case.
     */
    public static ReportReadTimeStatus findByValue(int value) {
        switch (value) {
            case 1:
                return Success;
            case 2:
                return NotNewBook;
            case 3:
                return RepeatReport;
            case 4:
                return Invalid;
            case 5:
                return Fail;
            default:
                return null;
        }
    }
}
