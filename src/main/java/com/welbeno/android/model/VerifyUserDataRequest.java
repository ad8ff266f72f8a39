/*
 * Request to verify a user's data for one task: app ID, task ID, user ID, a VerifyType, and a
 * UserIdentifier carrying the user's linked app, device and advertising IDs.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifyUserDataRequest implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "AppId")
    public int appId;
    @SerializedName(value = "TaskId")
    public long taskId;
    @SerializedName(value = "UserId")
    public long userId;
    @SerializedName(value = "UserIdentifier")
    public UserIdentifier userIdentifier;
    @SerializedName(value = "VerifyType")
    public VerifyType verifyType;
}
