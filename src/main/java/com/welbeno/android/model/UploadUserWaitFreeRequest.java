package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadUserWaitFreeRequest implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(a = "AppID")
    public int appID;
    @SerializedName(a = "BookID")
    public long bookID;
    @SerializedName(a = "ItemID")
    public long itemID;
    /**
     * SerializedName keeps the wire key TTLUs whatever the Java field is called.
     */
    @SerializedName(a = "TTLUs")
    public long tTLUs;
    /**
     * A short, so values outside -32768 to 32767 cannot be held.
     */
    @SerializedName(a = "UidType")
    public short uidType;
    @SerializedName(a = "UnLockTimestamp")
    public long unLockTimestamp;
    @SerializedName(a = "UserID")
    public long userID;
}
