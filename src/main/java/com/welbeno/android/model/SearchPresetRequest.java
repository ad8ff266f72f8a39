/*
 * Carries the preset words request, which sends nothing but the common parameter block under the
 * JSON key ComicCommonParam.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 预设词请求
 *
 */
public class SearchPresetRequest implements Serializable{

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * 通用参数
     */
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;


}
