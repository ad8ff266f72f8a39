/*
 * Gson-mapped purchase payload with PascalCase keys: app id, string book, device, promotion and
 * user ids, an int device platform, a list of ItemPrice entries and an ItemSubGenreType enum.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchaseItemReqData implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  @SerializedName("AppID")
  public int appID;
  @SerializedName("BookID")
  public String bookID;
  @SerializedName("DeviceID")
  public String deviceID;
  /**
   * A raw int here, unlike the DevicePlatform enum that PurchaseRequest uses for the same key.
   */
  @SerializedName("DevicePlatform")
  public int devicePlatform;
  @SerializedName("ItemPrices")
  public List<ItemPrice> itemPrices;
  @SerializedName("ItemSubGenreType")
  public ItemSubGenreType itemSubGenreType;
  @SerializedName("PromotionID")
  public String promotionID;
  @SerializedName("UserID")
  public String userID;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public PurchaseItemReqData() {
  }
}
