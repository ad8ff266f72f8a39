/*
 * Gson-mapped label holding three strings: a rank label, its colour and a rank_starling_key value,
 * each null when absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RankLabelElement implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  @SerializedName("rank_label")
  public String rankLabel;
  /**
   * Stored as a plain string; no colour format is checked here.
   */
  @SerializedName("rank_label_color")
  public String rankLabelColor;
  @SerializedName("rank_starling_key")
  public String rankStarlingKey;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public RankLabelElement() {
  }
}
