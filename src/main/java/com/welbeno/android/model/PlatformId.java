/*
 * Platform enum whose codes are 0, 1, 2, 4, 6, 8 and 16, not a contiguous range; Gson uses each
 * code as a string name and findByValue reverses the mapping.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum PlatformId {
  @SerializedName("0")
  UNKNOW(0),

  @SerializedName("1")
  ANDROID(1),

  @SerializedName("2")
  IPHONE(2),

  @SerializedName("4")
  IPAD(4),

  @SerializedName("6")
  IOS(6),

  @SerializedName("8")
  WAP(8),

  @SerializedName("16")
  WEB(16);

  private final int value;
  private PlatformId(int value)
  {
    this.value = value;
  }

  public int getValue() {
      return value;
  }

  /**
   * Gaps in the codes return null, e.g. findByValue(3) or findByValue(5).
   */
  public static PlatformId findByValue(int value) {
      switch (value) {
      case 0:
          return UNKNOW;
      case 1:
          return ANDROID;
      case 2:
          return IPHONE;
      case 4:
          return IPAD;
      case 6:
          return IOS;
      case 8:
          return WAP;
      case 16:
          return WEB;
      default:
          return null;
      }
  }
}
