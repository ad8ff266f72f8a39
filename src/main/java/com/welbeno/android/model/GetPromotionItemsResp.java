/*
 * Response grouping PromotionInfo lists by a Long key under "BookPromotionItems"; Gson writes the
 * map keys as JSON member names and parses them back to Long.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GetPromotionItemsResp implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "BookPromotionItems")
    public Map<Long, List<PromotionInfo>> bookPromotionItems;
}
