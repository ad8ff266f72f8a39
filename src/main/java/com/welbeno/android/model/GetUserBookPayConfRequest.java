/*
 * Request for one user's pay configuration on a book, with an int AppID, long BookID and UserID,
 * and a short UidType that can hold only values from -32768 to 32767.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserBookPayConfRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "AppID")
    public int appID;
    @SerializedName(value = "BookID")
    public long bookID;
    @SerializedName(value = "UidType")
    public short uidType;
    @SerializedName(value = "UserID")
    public long userID;
}
