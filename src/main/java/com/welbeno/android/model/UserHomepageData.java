package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserHomepageData implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(a = "total_digg_count")
    public int totalDiggCount;
    /**
     * Null when the key user_profile is absent.
     */
    @SerializedName(a = "user_profile")
    public UserProfile userProfile;
}
