/*
 * Carries a search suggestion request: the common parameter block under ComicCommonParam and the
 * typed query, whose JSON key is the field name query.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 搜索提示词请求
 *
 */
public class SearchSuggestRequest implements Serializable{

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * 通用参数
     */
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;

    /**
     * 搜索词
     */
    public String query;


}
