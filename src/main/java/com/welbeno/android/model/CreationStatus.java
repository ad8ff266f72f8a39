/*
 * Maps creation status codes 0, 1 and 4 to constants, carried in JSON as the quoted code.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum CreationStatus {
  
@SerializedName(value = "0") Finish(0)  ,
@SerializedName(value = "1") Updating(1) ,
@SerializedName(value = "4") UpdateStop(4) 
;  
  private final int value;
    private CreationStatus(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
    }

    /**
     * Codes 2 and 3 have no constant, so findByValue(2) returns null.
     */
    public static CreationStatus findByValue(int value) {
    switch (value) {
    
      case    0:  return Finish;
      case    1:  return Updating;
      case    4:  return UpdateStop;
      default:    return null;
    }
  }
}
