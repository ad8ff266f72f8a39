/*
 * Request body for restoring user data. It holds app, task and user ids, a list of UserData
 * entries, a user identifier and the restore mode. Its JSON keys are PascalCase, unlike the
 * snake_case keys of the other models here.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RestoreUserDataRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "AppId")
    public int appId;
    @SerializedName(value = "TaskId")
    public long taskId;
    @SerializedName(value = "UserId")
    public long userId;
    @SerializedName(value = "UserData")
    public List<UserData> userData;
    @SerializedName(value = "UserIdentifier")
    public UserIdentifier userIdentifier;
    @SerializedName(value = "RestoreType")
    public RestoreType restoreType;

}
