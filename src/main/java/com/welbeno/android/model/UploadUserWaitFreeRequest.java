/*
 * Request body that sends, for one user, book and item in an app, an unlock timestamp, a TTLUs
 * value and a short uid type, each under its capitalised JSON key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadUserWaitFreeRequest implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "AppID")
    public int appID;
    @SerializedName(value = "BookID")
    public long bookID;
    @SerializedName(value = "ItemID")
    public long itemID;
    @SerializedName(value = "TTLUs")
    public long tTLUs;
    @SerializedName(value = "UidType")
    public short uidType;
    @SerializedName(value = "UnLockTimestamp")
    public long unLockTimestamp;
    @SerializedName(value = "UserID")
    public long userID;
}
