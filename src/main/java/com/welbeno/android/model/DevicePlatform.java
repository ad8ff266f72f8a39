/*
 * Numbers device platforms 1 to 4; JSON carries the quoted code, and findByValue maps an int code
 * back.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum DevicePlatform {
  
@SerializedName(value = "1") IOS(1)  ,
@SerializedName(value = "2") ANDROID(2) ,
@SerializedName(value = "3") IOS_AND_ANDROID(3) ,
@SerializedName(value = "4") WEB(4) 
;  
  private final int value;
    private DevicePlatform(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
    }

    /**
     * No constant uses 0, so findByValue(0) returns null, as does any value above 4.
     */
    public static DevicePlatform findByValue(int value) {
    switch (value) {
    
      case    1:  return IOS;
      case    2:  return ANDROID;
      case    3:  return IOS_AND_ANDROID;
      case    4:  return WEB;
      default:    return null;
    }
  }
}
