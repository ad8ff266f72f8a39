/*
 * Audit states with codes 1 to 6, running from waiting for audit to pass or several kinds of
 * failure. Gson uses the quoted codes, and getValue returns the int.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum VerifyStatusType {
    @SerializedName(value = "1")
    WaitAudit(1),
    @SerializedName(value = "2")
    FirstAuditFail(2),
    @SerializedName(value = "3")
    ModifyAuditFail(3),
    @SerializedName(value = "4")
    AuditPass(4),
    @SerializedName(value = "5")
    ModifyWaitAudit(5),
    @SerializedName(value = "6")
    DeleteAuditFail(6);
    
    private final int value;

    private VerifyStatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Maps 1 through 6 by switch. Both 0 and anything above 6 return null, so a status left at the
     * int default of 0 resolves to no constant.
     */
    public static VerifyStatusType findByValue(int value) {
        switch (value) {
            case 1:
                return WaitAudit;
            case 2:
                return FirstAuditFail;
            case 3:
                return ModifyAuditFail;
            case 4:
                return AuditPass;
            case 5:
                return ModifyWaitAudit;
            case 6:
                return DeleteAuditFail;
            default:
                return null;
        }
    }
}
