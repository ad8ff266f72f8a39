/*
 * Holds an integer app id and a string device id under the keys app_id and device_id; an absent
 * app_id reads as 0.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncRechargeInfoToUIDData implements Serializable {

    @SerializedName(value = "app_id")
    public int appID;

    @SerializedName(value = "device_id")
    public String deviceID;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
