/*
 * The code, data, message and log_id layout, with data holding an APIGetPipoClientTokenRespData.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class APIGetPipoClientTokenResp implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;

    public APIGetPipoClientTokenRespData data;

    public String message;

    @SerializedName("log_id")
    public String logID;

}
