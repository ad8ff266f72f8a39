/*
 * Request body that names a user by an identifier object, an app id and a numeric id, using the
 * capitalized JSON keys set by @SerializedName.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetAllUserDataRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    /**
     * Left null when the key is absent, while appId and userId fall back to 0.
     */
    @SerializedName(value = "UserIdentifier")
    public UserIdentifier userIdentifier;
    @SerializedName(value = "AppId")
    public int appId;
    @SerializedName(value = "UserId")
    public long userId;
}
