package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class UpdateUserBalanceRequest implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(a = "AppID")
    public int appID;
    /**
     * An int, so it is limited to int range and may hold negative values.
     */
    @SerializedName(a = "BalanceChange")
    public int balanceChange;
    @SerializedName(a = "BalanceChangeBizScene")
    public BalanceChangeBizScene balanceChangeBizScene;
    /**
     * With default Gson settings, a null map is left out of the JSON rather than written as null.
     */
    @SerializedName(a = "BizExtra")
    public Map<String, String> bizExtra;
    @SerializedName(a = "BizUniqID")
    public String bizUniqID;
    @SerializedName(a = "DeviceID")
    public long deviceID;
    @SerializedName(a = "Region")
    public String region;
    @SerializedName(a = "StarlingKey")
    public String starlingKey;
    @SerializedName(a = "UserID")
    public long userID;
}
