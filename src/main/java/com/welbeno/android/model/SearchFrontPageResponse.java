/*
 * Carries the search front page reply: log id, status code, error message and a list of cells.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索首页响应
 *
 */
public class SearchFrontPageResponse implements Serializable{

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

    /**
     * Under Gson this stays null rather than empty when the key is absent, so callers should check
     * for null before iterating.
     */
    public List<CellViewData> data;


}
