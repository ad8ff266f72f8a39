/*
 * Carries the profile update reply: a log_id, a status code, a SetUserProfileData result and an
 * error message; data stays null when its key is missing.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设置用户信息响应结构体
 *
 */
public class SetUserProfileResponse implements Serializable{

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * log_id
     */
    @SerializedName(value = "log_id")
    public String logID;

    /**
     * 状态码。
     */
    public ApiErrorCode code;

    /**
     * 结果数据
     */
    public SetUserProfileData data;

    /**
     * 错误信息
     */
    public String message;


}
