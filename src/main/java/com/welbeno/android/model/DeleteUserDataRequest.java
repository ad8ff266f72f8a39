/*
 * Request to delete a user's data, naming the app, user, task and a UserIdentifier under
 * PascalCase JSON keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteUserDataRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * appId, userId and taskId are primitives, so any left unset are sent as 0.
     */
    @SerializedName(value = "AppId")
    public int appId;
    @SerializedName(value = "UserId")
    public long userId;
    @SerializedName(value = "TaskId")
    public long taskId;
    @SerializedName(value = "UserIdentifier")
    public UserIdentifier userIdentifier;
  
    public DeleteUserDataRequest() {
    }
  
}
