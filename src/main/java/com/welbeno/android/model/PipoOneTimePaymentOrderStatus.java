/*
 * Maps order-status integers 0 to 3 to enum constants; Gson reads and writes each constant by its
 * @SerializedName string, and findByValue converts a raw int.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum PipoOneTimePaymentOrderStatus {
  @SerializedName("0")
  init(0),

  @SerializedName("1")
  success(1),

  @SerializedName("2")
  closed(2),

  @SerializedName("3")
  expired(3);

  private final int value;
  private PipoOneTimePaymentOrderStatus(int value)
  {
    this.value = value;
  }

  public int getValue() {
      return value;
  }

  /**
   * Unknown codes return null rather than throwing, e.g. findByValue(4) gives null, so the result
   * needs a null check.
   */
  public static PipoOneTimePaymentOrderStatus findByValue(int value) {
      switch (value) {
      case 0:
          return PipoOneTimePaymentOrderStatus.init;
      case 1:
          return success;
      case 2:
          return closed;
      case 3:
          return expired;
      default:
          return null;
      }
  }
}
