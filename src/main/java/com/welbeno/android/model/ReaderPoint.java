/*
 * Gson-mapped point given by an int paragraph, an int offset within it and an int is_title field.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReaderPoint implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  /**
   * An int rather than a boolean; it is 0 when absent.
   */
  @SerializedName("is_title")
  public int isTitle;
  public int para;
  @SerializedName("para_off")
  public int paraOff;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public ReaderPoint() {
  }
}
