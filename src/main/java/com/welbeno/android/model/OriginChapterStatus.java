/*
 * Gives chapter states consecutive codes 1 to 11. Gson serializes them as the @SerializedName
 * strings, and findByValue maps them back from ints.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum OriginChapterStatus {
    /**
     * Codes start at 1, so each value is its ordinal() plus one; for example, Deleted has ordinal
     * 1 and value 2. Storing ordinal() instead of getValue() would be off by one.
     */
    @SerializedName(value = "1")
    CanPublish(1),
    @SerializedName(value = "2")
    Deleted(2),
    @SerializedName(value = "3")
    NotExist(3),
    @SerializedName(value = "4")
    WaitProcess(4),
    @SerializedName(value = "5")
    CanNotPublish(5),
    @SerializedName(value = "6")
    Passed(6),
    @SerializedName(value = "7")
    NotPassed(7),
    @SerializedName(value = "8")
    Draft(8),
    @SerializedName(value = "9")
    Drop(9),
    @SerializedName(value = "10")
    Timer(10),
    @SerializedName(value = "11")
    TimerNotPassed(11);

    private final int value;

    private OriginChapterStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 0 is not a status here. findByValue(0), negative codes and anything above 11 return null, so
     * callers must handle a missing status.
     */
    public static OriginChapterStatus findByValue(int value) {
        switch (value) {
            case 1:
                return CanPublish;
            case 2:
                return Deleted;
            case 3:
                return NotExist;
            case 4:
                return WaitProcess;
            case 5:
                return CanNotPublish;
            case 6:
                return Passed;
            case 7:
                return NotPassed;
            case 8:
                return Draft;
            case 9:
                return Drop;
            case 10:
                return Timer;
            case 11:
                return TimerNotPassed;
            default:
                return null;
        }
    }
}
