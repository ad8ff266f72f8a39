/*
 * Gson-mapped lookup request with a string channleOrderId and a long orderId under PascalCase
 * keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryTradeRequest implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  @SerializedName("ChannleOrderId")
  public String channleOrderId;
  /**
   * Defaults to 0 when OrderId is absent.
   */
  @SerializedName("OrderId")
  public long orderId;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public QueryTradeRequest() {
  }
}
