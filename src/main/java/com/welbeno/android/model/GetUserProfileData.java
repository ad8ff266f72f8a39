/*
 * Profile payload holding one UserProfile under the key "user_profile"; it stays null if the key
 * is missing.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserProfileData implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "user_profile")
    public UserProfile userProfile;
}
