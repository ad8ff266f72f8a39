/*
 * Gson-mapped purchase record: int amount, ApiBookInfo, chapter and volume counts, long creation
 * time, DevicePlatform, a list of ItemInfo, item order and order id strings, and an
 * ItemSubGenreType.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchaseTransaction implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  public int amount;
  @SerializedName("book_info")
  public ApiBookInfo bookInfo;
  /**
   * chapter_count and volume_count are separate ints, each 0 when missing.
   */
  @SerializedName("chapter_count")
  public int chapterCount;
  @SerializedName("create_time")
  public long createTime;
  @SerializedName("device_platform")
  public DevicePlatform devicePlatform;
  /**
   * Null, not empty, when item_infos is absent from the JSON.
   */
  @SerializedName("item_infos")
  public List<ItemInfo> itemInfos;
  @SerializedName("item_order")
  public String itemOrder;
  @SerializedName("item_sub_genre_type")
  public ItemSubGenreType itemSubGenreType;
  @SerializedName("order_id")
  public String orderID;
  @SerializedName("volume_count")
  public int volumeCount;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public PurchaseTransaction() {
  }
}
