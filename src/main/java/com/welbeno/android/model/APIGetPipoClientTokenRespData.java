/*
 * Holds a client token and its expiry, both plain strings under "client_token" and "expire_time".
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class APIGetPipoClientTokenRespData implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName("client_token")
    public String clientToken;

    @SerializedName("expire_time")
    public String expireTime;

}
