/*
 * Carries an ApiErrorCode, a data object, a message and a log id. Only log_id has an explicit key,
 * so "code", "data" and "message" use the field names.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class APICheckPipoOneTimePaymentOrderResp implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;

    public APICheckPipoOneTimePaymentOrderRespData data;

    public String message;

    @SerializedName("log_id")
    public String logID;

}
