/*
 * Two-value enum coded 1 and 2; Gson writes each by its code as a string, and findByValue returns
 * null for other ints, including 0.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ReadHistoryType {
  @SerializedName("1")
  Comic(1),

  @SerializedName("2")
  Novel(2);

  private final int value;
  private ReadHistoryType(int value)
  {
    this.value = value;
  }

  public int getValue() {
      return value;
  }

  public static ReadHistoryType findByValue(int value) {
      switch (value) {
      case 1:
          return Comic;
      case 2:
          return Novel;
      default:
          return null;
      }
  }
}
