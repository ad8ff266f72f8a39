/*
 * Request body for a Pipo client token, giving the user ID as a long and the app ID as an int.
 * Unlike the other requests here, it has no ComicCommonParam.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetPipoClientTokenReq implements Serializable {
    
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
   
   @SerializedName(value = "user_id")
   public long userID;
   
   @SerializedName(value = "app_id")
   public int appID;
}
