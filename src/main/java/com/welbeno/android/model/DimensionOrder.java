/*
 * Places one dimension in an ordering: order is an int read from the key order, dim_id gives the
 * dimension, and category_id_list holds category ids as boxed Integers.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DimensionOrder implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    public int order;
    @SerializedName(value = "dim_id")
    public DimensionEnum dimId;
    @SerializedName(value = "category_id_list")
    public List<Integer> categoryIdList;
    @SerializedName(value = "starling_key")
    public String starlingKey;
  
    public DimensionOrder() {
    }
  
}
