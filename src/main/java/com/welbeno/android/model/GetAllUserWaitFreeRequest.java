/*
 * Request body for a paged query of one user's items. It takes an app and user id, a user id type,
 * Limit and Offset, and a sort flag.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetAllUserWaitFreeRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "AppID")
    public int appID;
    @SerializedName(value = "Limit")
    public int limit;
    /**
     * False when omitted, because Gson leaves a missing boolean at its default.
     */
    @SerializedName(value = "OrderByUnLockTsDesc")
    public boolean orderByUnLockTsDesc;
    /**
     * Offset and Limit default to 0 when not set, so both should be filled in explicitly.
     */
    @SerializedName(value = "Offset")
    public int offset;
    @SerializedName(value = "UidType")
    public short uidType;
    @SerializedName(value = "UserID")
    public long userID;
}
