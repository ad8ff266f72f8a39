/*
 * Response carrying only an order ID, as a long under the key OrderId, the same key and type as
 * the OrderId field of the upload request.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadReceiptResponse implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "OrderId")
    public long orderId;
}
