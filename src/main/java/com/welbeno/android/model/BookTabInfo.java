/*
 * One tab's settings together with the cells it shows.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookTabInfo implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * This field has no annotation, so Gson uses the Java name cells as the JSON key.
     */
    public List<CellViewData> cells;
    @SerializedName(value = "tab_type")
    public short tabType;
    @SerializedName(value = "tab_title")
    public String tabTitle;
    @SerializedName(value = "plan_id")
    public String planId;
    @SerializedName(value = "list_type")
    public TabListType listType;
    @SerializedName(value = "top_tab_name")
    public String topTabName;
    @SerializedName(value = "bottom_unlimited")
    public boolean bottomUnlimited;
}
