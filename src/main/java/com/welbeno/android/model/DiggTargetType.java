/*
 * Kinds of digg target, Comment as 1 and Chapter as 2; findByValue returns null for any other int,
 * such as 0.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum DiggTargetType {
  
@SerializedName(value = "1") Comment(1)  ,
@SerializedName(value = "2") Chapter(2) 
;  
  private final int value;
    private DiggTargetType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
    }

    public static DiggTargetType findByValue(int value) {
    switch (value) {
    
      case    1:  return Comment;
      case    2:  return Chapter;
      default:    return null;
    }
  }
}
