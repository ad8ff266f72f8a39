/*
 * Location payload holding one IpInfo under the JSON key "ip_info"; null when the server omits
 * that key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserLocationData implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "ip_info")
    public IpInfo ipInfo;
}
