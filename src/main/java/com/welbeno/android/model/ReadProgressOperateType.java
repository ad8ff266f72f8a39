/*
 * Enum of progress operation types with contiguous codes 0 to 10; Gson names each constant by its
 * code in string form, and findByValue maps an int back.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ReadProgressOperateType {
  @SerializedName("0")
  Read(0),

  @SerializedName("1")
  Listen(1),

  @SerializedName("2")
  ListenMusic(2),

  @SerializedName("3")
  ListenXigua(3),

  @SerializedName("4")
  ReadComic(4),

  @SerializedName("5")
  ReadNovel(5),

  @SerializedName("6")
  ListenRadio(6),

  @SerializedName("7")
  ListenDouyinUser(7),

  @SerializedName("8")
  ListenDouyinRecommend(8),

  @SerializedName("9")
  ReadComicByVolume(9),

  @SerializedName("10")
  VideoPushBookToRecommend(10);

  /**
   * Set once in the constructor from the code listed with each constant.
   */
  private final int value;
  private ReadProgressOperateType(int value)
  {
    this.value = value;
  }

  public int getValue() {
      return value;
  }

  /**
   * The switch covers every code from 0 to 10, so findByValue(9) returns ReadComicByVolume while
   * -1 or 11 return null.
   */
  public static ReadProgressOperateType findByValue(int value) {
      switch (value) {
      case 0:
          return Read;
      case 1:
          return Listen;
      case 2:
          return ListenMusic;
      case 3:
          return ListenXigua;
      case 4:
          return ReadComic;
      case 5:
          return ReadNovel;
      case 6:
          return ListenRadio;
      case 7:
          return ListenDouyinUser;
      case 8:
          return ListenDouyinRecommend;
      case 9:
          return ReadComicByVolume;
      case 10:
          return VideoPushBookToRecommend;
      default:
          return null;
      }
  }
}
