/*
 * Gson-mapped response holding a single int under the key TotalCoins.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseResponse implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  /**
   * An int, so the value must fit in 32 bits; it is 0 when absent.
   */
  @SerializedName("TotalCoins")
  public int totalCoins;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public PurchaseResponse() {
  }
}
