/*
 * Profile request with a "check_if_device_has_recharge_info" flag and the shared ComicCommonParam;
 * the flag is primitive, so it is sent as false unless set.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserProfileRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "check_if_device_has_recharge_info")
    public boolean checkIFDeviceHasRechargeInfo;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
