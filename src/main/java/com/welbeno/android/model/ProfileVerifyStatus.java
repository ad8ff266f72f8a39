/*
 * Enum of verification states coded 0 to 3, serialized by Gson as those codes in string form;
 * findByValue turns an int back into a constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ProfileVerifyStatus {
  @SerializedName("0")
  NotVerify(0),

  @SerializedName("1")
  SUCCEED(1),

  @SerializedName("2")
  Reviewing(2),

  @SerializedName("3")
  FAILED(3);

  private final int value;
  private ProfileVerifyStatus(int value)
  {
    this.value = value;
  }

  public int getValue() {
      return value;
  }

  /**
   * Any int outside 0 to 3 yields null.
   */
  public static ProfileVerifyStatus findByValue(int value) {
      switch (value) {
      case 0:
          return NotVerify;
      case 1:
          return SUCCEED;
      case 2:
          return Reviewing;
      case 3:
          return FAILED;
      default:
          return null;
      }
  }
}
