/*
 * Reply envelope for the ImgX token call, with the GetImgXTokenData payload under data, plus the
 * ApiErrorCode, message and log_id.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetImgXTokenResponse implements Serializable {
    
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    
    public ApiErrorCode code;
    public String message;
    public GetImgXTokenData data;
    
    @SerializedName(value = "log_id")
    public String logID;
}
