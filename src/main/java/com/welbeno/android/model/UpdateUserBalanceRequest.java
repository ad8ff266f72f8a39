/*
 * Request body for changing a user's balance: it names the app, device and user, the amount of
 * change, a scene enum, a unique business ID, a region, a starling key and free-form string
 * extras.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class UpdateUserBalanceRequest implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "AppID")
    public int appID;
    /**
     * A plain int, so a change must fit in 32 bits; this class puts no limit on its sign.
     */
    @SerializedName(value = "BalanceChange")
    public int balanceChange;
    @SerializedName(value = "BalanceChangeBizScene")
    public BalanceChangeBizScene balanceChangeBizScene;
    @SerializedName(value = "BizExtra")
    public Map<String, String> bizExtra;
    @SerializedName(value = "BizUniqID")
    public String bizUniqID;
    @SerializedName(value = "DeviceID")
    public long deviceID;
    @SerializedName(value = "Region")
    public String region;
    @SerializedName(value = "StarlingKey")
    public String starlingKey;
    @SerializedName(value = "UserID")
    public long userID;
}
