/*
 * Carries the core result of a profile update: the user profile and the fast review result, under
 * user_profile and fast_review_result.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设置用户资料的响应核心数据
 *
 */
public class SetUserProfileData implements Serializable{

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * 用户资料
     */
    @SerializedName(value = "user_profile")
    public UserProfile userProfile;

    /**
     * 快审结果
     */
    @SerializedName(value = "fast_review_result")
    public FastReviewResult fastReviewResult;


}
