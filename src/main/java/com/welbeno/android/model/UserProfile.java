/*
 * User profile as Gson maps it: username, avatar and description, each with its own verify status,
 * plus age, age range, birthday, region, time zone, UI language and two short flags. Fields
 * without an annotation use their own names as keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    public short age;
    @SerializedName(value = "age_range")
    public AgeRange ageRange;
    public String avatar;
    @SerializedName(value = "avatar_verify_status")
    public ProfileVerifyStatus avatarVerifyStatus;
    public String birthday;
    @SerializedName(value = "current_region")
    public String currentRegion;
    public String description;
    @SerializedName(value = "description_verify_status")
    public ProfileVerifyStatus descriptionVerifyStatus;
    /**
     * Stored as a short rather than a boolean, so the JSON gives a number here; this class does
     * not fix what each number means.
     */
    @SerializedName(value = "hide_comment")
    public short hideComment;
    @SerializedName(value = "is_allow_push")
    public short isAllowPush;
    @SerializedName(value = "time_zone")
    public String timeZone;
    @SerializedName(value = "ui_language")
    public String uiLanguage;
    public String username;
    @SerializedName(value = "username_verify_status")
    public ProfileVerifyStatus usernameVerifyStatus;
}
