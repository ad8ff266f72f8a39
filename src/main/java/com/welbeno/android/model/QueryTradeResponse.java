/*
 * Gson-mapped response wrapping a single TradeInfo object under the key Trade.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryTradeResponse implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  /**
   * Null when Trade is absent from the JSON.
   */
  @SerializedName("Trade")
  public TradeInfo trade;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public QueryTradeResponse() {
  }
}
