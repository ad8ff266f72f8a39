/*
 * Gson-mapped body holding one int under the JSON key Balance.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseItemRespData implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  /**
   * Defaults to 0 when the key is missing, which cannot be told apart from a real zero.
   */
  @SerializedName("Balance")
  public int balance;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public PurchaseItemRespData() {
  }
}
