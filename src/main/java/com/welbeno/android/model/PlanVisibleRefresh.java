/*
 * Enum for codes 0, 1 and 2 with Gson string names matching each value; findByValue maps a raw int
 * back and yields null for anything else, such as 3.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum PlanVisibleRefresh {
  @SerializedName("0")
  NONE(0),

  @SerializedName("1")
  REFRESH(1),

  @SerializedName("2")
  LASTHASBOOKSHELF(2);

  private final int value;
  private PlanVisibleRefresh(int value)
  {
    this.value = value;
  }

  public int getValue() {
      return value;
  }

  public static PlanVisibleRefresh findByValue(int value) {
      switch (value) {
      case 0:
          return NONE;
      case 1:
          return REFRESH;
      case 2:
          return LASTHASBOOKSHELF;
      default:
          return null;
      }
  }
}
