/*
 * Gson-mapped picture entry: string colour, titles, picture fields and URL plus a nested
 * ApiBookInfo, with @SerializedName supplying the snake_case JSON keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PictureData implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  @SerializedName("back_color")
  public String backColor;
  public ApiBookInfo book;
  @SerializedName("langpage_picture")
  public String landpagePicture;
  @SerializedName("material_id")
  public String materialId;
  public String picture;
  @SerializedName("sub_title")
  public String subTitle;
  public String title;
  public String url;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  /**
   * Gson can build instances through this constructor, and keys missing from the JSON leave fields
   * null.
   */
  public PictureData() {
  }
}
