/*
 * Enum of query kinds with sparse codes 0, 16, 17, 18, 20, 21, 24, 26, 29 and 35; Gson uses each
 * code in string form as its name, and findByValue maps ints back.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum QueryType {
  @SerializedName("0")
  BookName(0),

  @SerializedName("16")
  AgeRange(16),

  @SerializedName("17")
  Category(17),

  @SerializedName("18")
  CreationStatus(18),

  @SerializedName("20")
  RoleName(20),

  @SerializedName("21")
  SimilarBook(21),

  @SerializedName("24")
  Comics(24),

  @SerializedName("26")
  SimilarBookUnSet(26),

  @SerializedName("29")
  SiteMissBook(29),

  @SerializedName("35")
  Password(35);

  /**
   * Kept final and read through getValue, which returns the code given in the constant's
   * declaration.
   */
  private final int value;
  private QueryType(int value)
  {
    this.value = value;
  }

  public int getValue() {
      return value;
  }

  /**
   * Codes between the listed ones return null, e.g. findByValue(1) or findByValue(19), while
   * findByValue(24) returns Comics.
   */
  public static QueryType findByValue(int value) {
      switch (value) {
      case 0:
          return BookName;
      case 16:
          return AgeRange;
      case 17:
          return Category;
      case 18:
          return CreationStatus;
      case 20:
          return RoleName;
      case 21:
          return SimilarBook;
      case 24:
          return Comics;
      case 26:
          return SimilarBookUnSet;
      case 29:
          return SiteMissBook;
      case 35:
          return Password;
      default:
          return null;
      }
  }
}
