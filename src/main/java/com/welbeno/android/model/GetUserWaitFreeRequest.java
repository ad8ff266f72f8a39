package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetUserWaitFreeRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(a = "AppID")
    public int appID;
    @SerializedName(a = "BookIDs")
    public List<Long> bookIDs;
    /**
     * Primitive boolean, so an unset flag holds false.
     */
    @SerializedName(a = "OrderByUnLockTsDesc")
    public boolean orderByUnLockTsDesc;
    /**
     * A short, so only -32768 to 32767 fit.
     */
    @SerializedName(a = "UidType")
    public short uidType;
    @SerializedName(a = "UserID")
    public long userID;
}
