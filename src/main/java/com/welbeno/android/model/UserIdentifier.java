/*
 * Collects the identifiers tied to one user: a user ID plus lists of app IDs, device IDs, GAIDs
 * and IDFAs. VerifyUserDataRequest holds one of these in its UserIdentifier field.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserIdentifier implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "AppIds")
    public List<Integer> appIds;
    @SerializedName(value = "DeviceIds")
    public List<Long> deviceIds;
    @SerializedName(value = "GAIDs")
    public List<String> gAIDs;
    @SerializedName(value = "IDFAs")
    public List<String> iDFAs;
    @SerializedName(value = "UserId")
    public long userId;
}
