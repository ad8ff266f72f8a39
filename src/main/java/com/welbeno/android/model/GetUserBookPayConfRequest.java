package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserBookPayConfRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(a = "AppID")
    public int appID;
    @SerializedName(a = "BookID")
    public long bookID;
    /**
     * A short, so only values from -32768 to 32767 fit.
     */
    @SerializedName(a = "UidType")
    public short uidType;
    @SerializedName(a = "UserID")
    public long userID;
}
