/*
 * Enum of push scenes coded 1 to 6; Gson writes each by its code as a string, and findByValue
 * converts a raw int into a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum PushScene {
  @SerializedName("1")
  BookshelfBookUpdate(1),

  @SerializedName("2")
  NotBookshelfBookUpdate(2),

  @SerializedName("3")
  NotReadPayWall(3),

  @SerializedName("4")
  NeverPaid(4),

  @SerializedName("5")
  InactiveUser(5),

  @SerializedName("6")
  YesterdayReadUser(6);

  private final int value;
  private PushScene(int value)
  {
    this.value = value;
  }

  public int getValue() {
      return value;
  }

  /**
   * There is no constant for 0, so findByValue(0) returns null, as does any code above 6;
   * findByValue(4) returns NeverPaid.
   */
  public static PushScene findByValue(int value) {
      switch (value) {
      case 1:
          return BookshelfBookUpdate;
      case 2:
          return NotBookshelfBookUpdate;
      case 3:
          return NotReadPayWall;
      case 4:
          return NeverPaid;
      case 5:
          return InactiveUser;
      case 6:
          return YesterdayReadUser;
      default:
          return null;
      }
  }
}
