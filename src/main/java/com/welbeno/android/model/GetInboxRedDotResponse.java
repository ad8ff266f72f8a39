/*
 * Reply envelope for the red-dot check. data is declared after log_id here, which does not matter
 * because fields are matched by key, not position.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetInboxRedDotResponse implements Serializable {
    
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
   
   public ApiErrorCode code;
   public String message;
   
   @SerializedName(value = "log_id")
   public String logID;
   
   public GetInboxRedDotData data;
}
