/*
 * Holds a search result's highlight positions as a list of integer lists, keyed
 * high_light_position; nothing here checks the length or order of each inner list.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索高亮项
 *
 */
public class SearchHighlightItem implements Serializable{

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * 高亮位置
     */
    @SerializedName(value = "high_light_position")
    public List<List<Integer>> highLightPosition;


}
