/*
 * Response envelope returning a CellChangeData payload next to an ApiErrorCode, a message and a
 * string read from "log_id"; unannotated keys match their field names.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetSearchCellChangeResponse implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;
    public CellChangeData data;
    @SerializedName(value = "log_id")
    public String logID;
    public String message;
}
