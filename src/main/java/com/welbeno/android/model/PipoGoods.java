/*
 * Gson-mapped value object for one goods line: amount and currency as strings, a category,
 * description, id and an int quantity.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PipoGoods implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  public String amount;
  public String category;
  public String currency;
  public String description;
  @SerializedName("id")
  public String iD;
  /**
   * Defaults to 0 when the JSON omits the key.
   */
  public int quantity;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public PipoGoods() {
  }
}
