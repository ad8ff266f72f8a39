/*
 * Carries one scrolling option: an order choice, a polling interval and the words. The interval is
 * an int, wider than the short scroll time in SearchPresetData, so copying one into the other
 * needs a range check.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 滚动选项
 *
 */
public class SearchScrollItem implements Serializable{

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * 滚动选项
     */
    @SerializedName(value = "scroll_order")
    public NovelContentSelectType scrollOrder;

    /**
     * 轮询时间
     */
    @SerializedName(value = "scroll_interval")
    public int scrollInterval;

    /**
     * 滚动词
     */
    @SerializedName(value = "scroll_words")
    public List<String> scrollWords;


}
