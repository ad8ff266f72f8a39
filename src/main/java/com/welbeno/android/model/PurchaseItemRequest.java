/*
 * Gson-mapped wrapper carrying an auto-unlock status enum, a ComicCommonParam object and a string
 * data field.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseItemRequest implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  @SerializedName("auto_unlock_next_chapter")
  public AutoUnlockNextStatus autoUnlockNextChapter;
  @SerializedName("ComicCommonParam")
  public ComicCommonParam comicCommonParam;
  /**
   * Held as a plain string, so Gson does not map any structure inside it to fields.
   */
  public String data;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public PurchaseItemRequest() {
  }
}
