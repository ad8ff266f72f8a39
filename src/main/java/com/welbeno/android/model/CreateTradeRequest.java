/*
 * Wraps one TradeInfo under the JSON key Trade for a create-trade call; a null trade is left out
 * under Gson's default settings.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateTradeRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "Trade")
    public TradeInfo trade;
   
  
    public CreateTradeRequest() {
    }
  
}
