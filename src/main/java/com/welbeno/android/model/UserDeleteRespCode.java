/*
 * Maps the deletion response codes 100 to 103 and 200 to constants. Gson uses the quoted codes,
 * and findByValue turns an int back into a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum UserDeleteRespCode {
    @SerializedName(value = "100")
    TaskAcceptedSuccess(100),
    @SerializedName(value = "101")
    TaskAcceptedFailed(101),
    @SerializedName(value = "102")
    TaskExecutedSuccess(102),
    @SerializedName(value = "103")
    TaskExecutedFailed(103),
    @SerializedName(value = "200")
    VerifyUserDataExist(200);
    
    private final int value;

    private UserDeleteRespCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Checks 200 first, then the switch for 100 to 103. Any other code, such as 104 or 0, returns
     * null rather than throwing.
     */
    public static UserDeleteRespCode findByValue(int value) {
        if (value == 200) {
            return VerifyUserDataExist;
        }
        switch (value) {
            case 100:
                return TaskAcceptedSuccess;
            case 101:
                return TaskAcceptedFailed;
            case 102:
                return TaskExecutedSuccess;
            case 103:
                return TaskExecutedFailed;
            default:
                return null;
        }
    }
}
