/*
 * Holds the two identifiers returned after a subscription order is created, read from the
 * SubscribeID and OrderID keys; either stays null when its key is missing.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateSubscribeOrderResponse implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "SubscribeID")
    public String subscribeID;
    @SerializedName(value = "OrderID")
    public String orderID;
  
    public CreateSubscribeOrderResponse() {
    }
  
}
