/*
 * Homepage payload holding a user profile and an int total digg count, read from the keys
 * user_profile and total_digg_count.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserHomepageData implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "total_digg_count")
    public int totalDiggCount;
    @SerializedName(value = "user_profile")
    public UserProfile userProfile;
}
