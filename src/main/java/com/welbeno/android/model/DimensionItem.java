/*
 * One dimension and its CategoryItem list: id, name and categories read from keys of the same
 * names, with name_starling_key mapped into nameStarlingKey.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DimensionItem implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    public DimensionEnum id;
    public String name;
    public List<CategoryItem> categories;
    @SerializedName(value = "name_starling_key")
    public String nameStarlingKey;
  
    public DimensionItem() {
    }
  
}
