/*
 * Request body listing promotion item IDs as Long values; Gson reads and writes the list under
 * "PromotionItemIDs" and leaves it null if that key is absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetPromotionItemsReq implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "PromotionItemIDs")
    public List<Long> promotionItemIDs;
}
