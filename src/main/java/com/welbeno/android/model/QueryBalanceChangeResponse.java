/*
 * Gson-mapped response holding one int under the key BalanceChange.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryBalanceChangeResponse implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  /**
   * An int that stays 0 when the key is missing.
   */
  @SerializedName("BalanceChange")
  public int balanceChange;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public QueryBalanceChangeResponse() {
  }
}
