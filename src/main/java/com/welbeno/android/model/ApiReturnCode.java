/*
 * Maps API return codes to named constants, through Gson via each @SerializedName string and
 * through findByValue via an int switch; getValue gives the number back. Both paths yield null for
 * codes not listed here.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ApiReturnCode {
   @SerializedName("1001")
   PARAMS_ERROR(1001), 
   @SerializedName("11002")
   PROCESS_ERROR(11002), 
   @SerializedName("11003")
   INTERNAL_ERROR(11003), 
   @SerializedName("11004")
   OPERATION_ERROR(11004), 
   @SerializedName("1004")
   BOOK_NOT_EXIST(1004), 
   @SerializedName("1005")
   CHAPTER_NOT_EXIST(1005), 
   @SerializedName("2001")
   USER_NOT_LOGIN(2001), 
   @SerializedName("2002")
   USER_NOT_REQ(2002);

   private final int value;

   private ApiReturnCode(int value) {
      this.value = value;
   }

   public int getValue() {
      return this.value;
   }

   /**
    * The cases run in numeric order, unlike the declarations, so 1004 maps to BOOK_NOT_EXIST even
    * though that constant is declared fifth.
    */
   public static ApiReturnCode findByValue(int value) {
      switch(value) {
      case 1001:
         return PARAMS_ERROR;
      case 1004:
         return BOOK_NOT_EXIST;
      case 1005:
         return CHAPTER_NOT_EXIST;
      case 2001:
         return USER_NOT_LOGIN;
      case 2002:
         return USER_NOT_REQ;
      case 11002:
         return PROCESS_ERROR;
      case 11003:
         return INTERNAL_ERROR;
      case 11004:
         return OPERATION_ERROR;
      default:
         return null;
      }
   }
}
