/*
 * Carries the search front page request, whose only content is the common parameter block sent
 * under the JSON key ComicCommonParam.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 搜索首页请求
 *
 */
public class SearchFrontPageRequest implements Serializable{

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * 通用参数
     */
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;


}
