/*
 * Maps app group numbers 1 through 19 to named constants. Gson decodes them from each
 * @SerializedName string, findByValue looks them up from an int, and getValue returns the number.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Values run without gaps from 1 to 19 in declaration order, so each value currently equals
 * ordinal() plus one. findByValue and getValue do not rely on that order, because each constant
 * stores its own value.
 */
public enum AppGroupEnum {
   @SerializedName("1")
   MAJOR(1), 
   @SerializedName("2")
   INDEPENDENT_APP(2), 
   @SerializedName("3")
   QUICK_NOVEL(3), 
   @SerializedName("4")
   NOVEL_APP(4), 
   @SerializedName("5")
   NOVEL_FM(5), 
   @SerializedName("6")
   NOVEL_OPEN_VIVO(6), 
   @SerializedName("7")
   DOUYIN(7), 
   @SerializedName("8")
   WORLD_DANCE(8), 
   @SerializedName("9")
   NOVELSALE_QUICKAPP(9), 
   @SerializedName("10")
   MUYE_SERIAL(10), 
   @SerializedName("11")
   COMIC(11), 
   @SerializedName("12")
   WORLD_DANCE_MYTOPIA(12), 
   @SerializedName("13")
   QIEZI(13), 
   @SerializedName("14")
   NOVELFM_LITE(14), 
   @SerializedName("15")
   NOVEL_HONGGUO(15), 
   @SerializedName("16")
   READAMO(16), 
   @SerializedName("17")
   NOVEL_HUAWEI_ALL_SEARCH(17), 
   @SerializedName("18")
   HOWY(18), 
   @SerializedName("19")
   NOVEL_COMMON_SDK(19);

   private final int value;

   private AppGroupEnum(int value) {
      this.value = value;
   }

   public int getValue() {
      return this.value;
   }

   public static AppGroupEnum findByValue(int value) {
      switch(value) {
      case 1:
         return MAJOR;
      case 2:
         return INDEPENDENT_APP;
      case 3:
         return QUICK_NOVEL;
      case 4:
         return NOVEL_APP;
      case 5:
         return NOVEL_FM;
      case 6:
         return NOVEL_OPEN_VIVO;
      case 7:
         return DOUYIN;
      case 8:
         return WORLD_DANCE;
      case 9:
         return NOVELSALE_QUICKAPP;
      case 10:
         return MUYE_SERIAL;
      case 11:
         return COMIC;
      case 12:
         return WORLD_DANCE_MYTOPIA;
      case 13:
         return QIEZI;
      case 14:
         return NOVELFM_LITE;
      case 15:
         return NOVEL_HONGGUO;
      case 16:
         return READAMO;
      case 17:
         return NOVEL_HUAWEI_ALL_SEARCH;
      case 18:
         return HOWY;
      case 19:
         return NOVEL_COMMON_SDK;
      // Zero, negative numbers and anything above 19 fall through to here; for example,
      // findByValue(20) returns null.
      default:
         return null;
      }
   }
}
