/*
 * Describes one promotion on a book: its type, an end time as a long, an id string and an int
 * discount percent, filled by Gson from snake_case keys. A missing numeric key leaves 0, so a
 * discountPercent of 0 cannot be told apart from an absent one.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookPromotionInfo implements Serializable {
    @SerializedName(value = "book_promotion_type")
    public BookPromotionType bookPromotionType;

    @SerializedName(value = "promotion_end_ts")
    public long promotionEndTS;

    @SerializedName(value = "promotion_id")
    public String promotionID;

    @SerializedName(value = "discount_percent")
    public int discountPercent;

    private static Class fieldTypeClassRef;
    private static final long serialVersionUID = 0L;

    static {
        fieldTypeClassRef = e.class;
    }

    public BookPromotionInfo() {
    }
}
