/*
 * Gson-mapped record pairing a NovelComment with its comment id, group id and a long creation time
 * under snake_case keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostComment implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  public NovelComment comment;
  @SerializedName("comment_id")
  public String commentId;
  @SerializedName("create_time")
  public long createTime;
  @SerializedName("group_id")
  public String groupId;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public PostComment() {
  }
}
