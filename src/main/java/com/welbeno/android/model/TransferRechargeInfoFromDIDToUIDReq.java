/*
 * Request body naming an app ID, a device ID and a user ID, with Gson keys in capitalised form
 * such as AppID and DeviceID.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransferRechargeInfoFromDIDToUIDReq implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "AppID")
    public int appID;
    @SerializedName(value = "DeviceID")
    public long deviceID;
    @SerializedName(value = "UserID")
    public long userID;
}
