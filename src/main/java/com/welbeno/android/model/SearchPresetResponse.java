/*
 * Carries the preset words reply: a log_id, a status code, the SearchPresetData and an error
 * message, the last three keyed by their field names.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 预设词响应
 *
 */
public class SearchPresetResponse implements Serializable{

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
     * 结果信息
     */
    public SearchPresetData data;

    /**
     * 错误信息
     */
    public String message;


}
