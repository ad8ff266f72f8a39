/*
 * Carries the TradeInfo returned by a create-trade call, read from the key Trade, and left null
 * when that key is absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateTradeResponse implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "Trade")
    public TradeInfo trade;
  
  
    public CreateTradeResponse() {
    }
  
}
