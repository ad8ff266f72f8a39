/*
 * Gson-mapped wrapper around one ApiBookInfo read from the book_info key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadHistory implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  /**
   * Null when the JSON has no book_info key, leaving the wrapper empty.
   */
  @SerializedName("book_info")
  public ApiBookInfo bookInfo;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public ReadHistory() {
  }
}
