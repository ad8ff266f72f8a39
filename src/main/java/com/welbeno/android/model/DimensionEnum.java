/*
 * Identifies a category dimension. Code 0 is ALL, and the other nine constants take the
 * consecutive codes 103 to 111. Each code travels in JSON as a quoted string through
 * @SerializedName, and findByValue converts an int code back to its constant.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum DimensionEnum {
  
@SerializedName(value = "0") ALL(0)  ,
@SerializedName(value = "103") MYTOPIA_NOVEL_GENRE(103) ,
@SerializedName(value = "104") MYTOPIA_NOVEL_CHARACTER(104) ,
@SerializedName(value = "105") MYTOPIA_NOVEL_TROPE(105) ,
@SerializedName(value = "106") MYTOPIA_COMIC_GENRE(106) ,
@SerializedName(value = "107") MYTOPIA_COMIC_CHARACTER(107) ,
@SerializedName(value = "108") MYTOPIA_COMIC_TROPE(108) ,
@SerializedName(value = "109") LORBEVEL_COMIC_GENRE(109) ,
@SerializedName(value = "110") LORBEVEL_COMIC_CHARACTER(110) ,
@SerializedName(value = "111") LORBEVEL_COMIC_TROPE(111) 
;  
  private final int value;
    private DimensionEnum(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
    }

    /**
     * Codes 1 to 102 and any above 111 have no constant and give null, so findByValue(50) returns
     * null while findByValue(105) returns MYTOPIA_NOVEL_TROPE.
     */
    public static DimensionEnum findByValue(int value) {
    switch (value) {
    
      case    0:  return ALL;
      case    103: return MYTOPIA_NOVEL_GENRE;
      case    104: return MYTOPIA_NOVEL_CHARACTER;
      case    105: return MYTOPIA_NOVEL_TROPE;
      case    106: return MYTOPIA_COMIC_GENRE;
      case    107: return MYTOPIA_COMIC_CHARACTER;
      case    108: return MYTOPIA_COMIC_TROPE;
      case    109: return LORBEVEL_COMIC_GENRE;
      case    110: return LORBEVEL_COMIC_CHARACTER;
      case    111: return LORBEVEL_COMIC_TROPE;
      default:    return null;
    }
  }
}
