/*
 * One category entry with its icons, name, books and an abstract text.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryItem implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    public String icon;
    @SerializedName(value = "starling_key")
    public String starlingKey;
    public String name;
    @SerializedName(value = "selected_icon")
    public String selectedIcon;
    public List<ApiBookInfo> books;
    @SerializedName(value = "abstract")
    public String mAbstract;
    @SerializedName(value = "dim_type")
    public short dimType;
    public String id;
}
