/*
 * Wait-free request for one user over a list of book IDs, with an int AppID, a short UidType and a
 * long UserID; OrderByUnLockTsDesc is a primitive flag sent as false unless set, and BookIDs is
 * null until assigned.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetUserWaitFreeRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "AppID")
    public int appID;
    @SerializedName(value = "BookIDs")
    public List<Long> bookIDs;
    @SerializedName(value = "OrderByUnLockTsDesc")
    public boolean orderByUnLockTsDesc;
    @SerializedName(value = "UidType")
    public short uidType;
    @SerializedName(value = "UserID")
    public long userID;
}
