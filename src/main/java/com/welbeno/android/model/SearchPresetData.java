/*
 * Carries preset search data, all under snake_case JSON keys. It holds an order choice for the
 * scrolling words, the word list and a scroll time held as a short, which caps that time at 32767.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索预设结果
 *
 */
public class SearchPresetData implements Serializable{

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * 滚动选择选项
     */
    @SerializedName(value = "scroll_order")
    public NovelContentSelectType scrollOrder;

    /**
     * 滚动时间
     */
    @SerializedName(value = "scroll_time")
    public short scrollTime;

    /**
     * 滚动词
     */
    @SerializedName(value = "scroll_words")
    public List<String> scrollWords;


}
