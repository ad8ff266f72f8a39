/*
 * Gson-mapped promotion record keyed with PascalCase JSON names: book id and name, a long id, a
 * from and to pair of long timestamps, and short fields for discount, status and type.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionInfo implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  @SerializedName("BookID")
  public long bookID;
  @SerializedName("BookName")
  public String bookName;
  /**
   * A short, so values lie between -32768 and 32767.
   */
  @SerializedName("DiscountPercent")
  public short discountPercent;
  @SerializedName("ID")
  public long iD;
  @SerializedName("PromotionFromTS")
  public long promotionFromTS;
  @SerializedName("PromotionStatus")
  public short promotionStatus;
  @SerializedName("PromotionToTS")
  public long promotionToTS;
  @SerializedName("PromotionType")
  public short promotionType;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public PromotionInfo() {
  }
}
