/*
 * Digg action codes: Digg is 1 and UnDigg is 3, sent in JSON as "1" or "3".
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum DiggActionType {
  
@SerializedName(value = "1") Digg(1)  ,
@SerializedName(value = "3") UnDigg(3) 
;  
  private final int value;
    private DiggActionType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
    }

    /**
     * Code 2 is not defined, so findByValue(2) returns null.
     */
    public static DiggActionType findByValue(int value) {
    switch (value) {
    
      case    1:  return Digg;
      case    3:  return UnDigg;
      default:    return null;
    }
  }
}
