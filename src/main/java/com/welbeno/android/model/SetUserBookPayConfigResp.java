/*
 * Carries the reply to a book pay setting request: only a log_id, a status code and an error
 * message, with no result data.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设置用户书籍付费配置应答
 *
 */
public class SetUserBookPayConfigResp implements Serializable{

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
     * 错误信息
     */
    public String message;


}
