/*
 * Holds the common parameter block under the JSON key "ComicCommonParam" and a merchant order id
 * under "merchant_order_id", both named through @SerializedName.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class APICheckPipoOneTimePaymentOrderRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName("ComicCommonParam")
    public ComicCommonParam comicCommonParam;

    @SerializedName("merchant_order_id")
    public String merchantOrderID;

}
