/*
 * Error codes holding only SUCCESS, code 0; findByValue(0) gives SUCCESS and any other int gives
 * null.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ErrCode {
  
@SerializedName(value = "0") SUCCESS(0) 
;  
  private final int value;
    private ErrCode(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
    }

    public static ErrCode findByValue(int value) {
    switch (value) {
    
      case    0:  return SUCCESS;
      default:    return null;
    }
  }
}
