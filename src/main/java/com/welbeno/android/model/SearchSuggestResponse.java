/*
 * Carries the search suggestion reply: a log_id, a status code, the suggestion data and an error
 * message; for a missing key Gson leaves the matching field null.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 搜索提示词响应
 *
 */
public class SearchSuggestResponse implements Serializable{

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
    public SuggestData data;

    /**
     * 错误信息
     */
    public String message;


}
