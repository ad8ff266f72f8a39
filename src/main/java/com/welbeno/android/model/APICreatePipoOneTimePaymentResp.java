/*
 * The same code, data, message and log_id layout as the other responses, with data typed as
 * APICreatePipoOneTimePaymentRespData.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class APICreatePipoOneTimePaymentResp implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;

    public APICreatePipoOneTimePaymentRespData data;

    public String message;

    @SerializedName("log_id")
    public String logID;

}
