/*
 * Holds two long timestamps bounding a limited-free window and two int wait-pay settings, filled
 * by Gson from snake_case keys. Missing keys leave the fields at 0, so a zero start and end cannot
 * be told apart from an absent window.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookPayInfo implements Serializable {
    @SerializedName(value = "limited_free_start_ts")
    public long limitedFreeStartTs;

    @SerializedName(value = "limited_free_end_ts")
    public long limitedFreeEndTs;

    @SerializedName(value = "wait_pay_duration")
    public int waitPayDuration;

    @SerializedName(value = "wait_pay_cycle")
    public int waitPayCycle;

    private static Class fieldTypeClassRef;
    private static final long serialVersionUID = 0L;

    static {
        fieldTypeClassRef = e.class;
    }

    public BookPayInfo() {
    }
}
