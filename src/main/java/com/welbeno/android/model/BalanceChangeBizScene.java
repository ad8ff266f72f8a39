/*
 * Maps the numbers 1 through 5 to five business scenes for a balance change, for JSON through
 * Gson's annotation strings and for ints through findByValue.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum BalanceChangeBizScene {
    @SerializedName(value = "1")
    CustomerServiceAdd(1),
    @SerializedName(value = "2")
    BookDownShelfAdd(2),
    @SerializedName(value = "3")
    CompleteNewUserTaskAdd(3),
    @SerializedName(value = "4")
    CompleteRegularTask(4),
    @SerializedName(value = "5")
    SignIn(5),;

    private final int value;

    BalanceChangeBizScene(int value) {
        this.value = value;
    }

    /**
     * The numbers start at 1 with no zero, so an unset int of 0 gives null here rather than a
     * default scene; findByValue(0) and findByValue(6) both return null.
     */
    public static BalanceChangeBizScene findByValue(int value) {
        switch (value) {
            case 1:
                return CustomerServiceAdd;
            case 2:
                return BookDownShelfAdd;
            case 3:
                return CompleteNewUserTaskAdd;
            case 4:
                return CompleteRegularTask;
            case 5:
                return SignIn;
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
