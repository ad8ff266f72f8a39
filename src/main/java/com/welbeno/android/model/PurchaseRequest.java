/*
 * Gson-mapped purchase request with PascalCase keys: enum app id and device platform, long book
 * and user ids, a coin count, region, a list of item id-price pairs, a sub-genre list and a string
 * map of extras.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PurchaseRequest implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  @SerializedName("AppId")
  public AppIdEnum appId;
  @SerializedName("BookId")
  public long bookId;
  @SerializedName("DevicePlatform")
  public DevicePlatform devicePlatform;
  @SerializedName("Extra")
  public Map<String, String> extra;
  @SerializedName("ItemInfos")
  public List<ItemIDAndPrice> itemInfos;
  @SerializedName("PayCoins")
  public int payCoins;
  @SerializedName("Region")
  public String region;
  @SerializedName("SubGenre")
  public List<PurchaseSubGenre> subGenre;
  /**
   * A short with no enum; QueryBalanceChangeRequest carries the same key with the same type.
   */
  @SerializedName("UidType")
  public short uidType;
  @SerializedName("UserId")
  public long userId;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public PurchaseRequest() {
  }
}
