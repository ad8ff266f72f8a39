/*
 * Token reply holding a client token and its expire time. The expire time is a string, so any
 * numeric use needs parsing, and there is no code, message or log_id envelope.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetPipoClientTokenResp implements Serializable {
    
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
   
   @SerializedName(value = "client_token")
   public String clientToken;
   
   @SerializedName(value = "expire_time")
   public String expireTime;
}
