/*
 * Two-value enum coded 1 and 2, serialized by Gson as those codes in string form, with findByValue
 * mapping an int back.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum PurchaseSubGenre {
  @SerializedName("1")
  Chapter(1),

  @SerializedName("2")
  Volume(2);

  private final int value;
  private PurchaseSubGenre(int value)
  {
    this.value = value;
  }

  public int getValue() {
      return value;
  }

  /**
   * 0 and any other unlisted code return null.
   */
  public static PurchaseSubGenre findByValue(int value) {
      switch (value) {
      case 1:
          return Chapter;
      case 2:
          return Volume;
      default:
          return null;
      }
  }
}
