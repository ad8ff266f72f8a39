/*
 * Three-value enum coded 1 to 3; Gson serializes each by its code as a string, and findByValue
 * turns an int back into a constant, or null otherwise.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum RadioBookType {
  @SerializedName("1")
  National(1),

  @SerializedName("2")
  Regional(2),

  @SerializedName("3")
  Networkd(3);

  private final int value;
  private RadioBookType(int value)
  {
    this.value = value;
  }

  public int getValue() {
      return value;
  }

  public static RadioBookType findByValue(int value) {
      switch (value) {
      case 1:
          return National;
      case 2:
          return Regional;
      case 3:
          return Networkd;
      default:
          return null;
      }
  }
}
