/*
 * Classifies data into sixteen categories with the codes 0 to 15. Each constant keeps its code for
 * getValue, and findByValue turns an int back into a constant. Through @SerializedName, JSON
 * carries the code as a quoted number such as "8" instead of the constant name.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum DataType {
  
/**
 * UNKNOWN takes code 0, the same value an unset int holds, so findByValue(0) yields UNKNOWN rather
 * than null.
 */
@SerializedName(value = "0") UNKNOWN(0)  ,
@SerializedName(value = "1") ORDINARY_PERSONAL_INFORMATION(1) ,
@SerializedName(value = "2") BASIC_PERSONAL_INFORMATION(2) ,
@SerializedName(value = "3") PERSONAL_IDENTITY_INFORMATION(3) ,
@SerializedName(value = "4") PERSONAL_LOCATION_INFORMATION(4) ,
@SerializedName(value = "5") SYSTEM_OR_NETWORK_IDENTIFIER_INFORMATION(5) ,
@SerializedName(value = "6") PERSONAL_DEVICE_INFORMATION(6) ,
@SerializedName(value = "7") JOB_AND_EDUCATION_INFORMATION(7) ,
@SerializedName(value = "8") PERSONAL_FINANCIAL_INFORMATION(8) ,
@SerializedName(value = "9") PERSONAL_SOCIAL_CONTACT_INFORMATION(9) ,
@SerializedName(value = "10") APPLICATION_INFORMATION(10) ,
@SerializedName(value = "11") SERVICE_CONTENT_INFORMATION(11) ,
@SerializedName(value = "12") SERVICE_LOG_INFORMATION(12) ,
@SerializedName(value = "13") PRODUCT_CONTENT_DATA(13) ,
@SerializedName(value = "14") PERSONAL_BIOMETRIC_INFORMATION(14) ,
@SerializedName(value = "15") OTHERS(15) 
;  
  private final int value;
    private DataType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
    }

    public static DataType findByValue(int value) {
    switch (value) {
    
      case    0:  return UNKNOWN;
      case    1:  return ORDINARY_PERSONAL_INFORMATION;
      case    2:  return BASIC_PERSONAL_INFORMATION;
      case    3:  return PERSONAL_IDENTITY_INFORMATION;
      case    4:  return PERSONAL_LOCATION_INFORMATION;
      case    5:  return SYSTEM_OR_NETWORK_IDENTIFIER_INFORMATION;
      case    6:  return PERSONAL_DEVICE_INFORMATION;
      case    7:  return JOB_AND_EDUCATION_INFORMATION;
      case    8:  return PERSONAL_FINANCIAL_INFORMATION;
      case    9:  return PERSONAL_SOCIAL_CONTACT_INFORMATION;
      case    10: return APPLICATION_INFORMATION;
      case    11: return SERVICE_CONTENT_INFORMATION;
      case    12: return SERVICE_LOG_INFORMATION;
      case    13: return PRODUCT_CONTENT_DATA;
      case    14: return PERSONAL_BIOMETRIC_INFORMATION;
      case    15: return OTHERS;
      default:    return null;
    }
  }
}
