/*
 * Gson-mapped response envelope: an ApiErrorCode, a PurchaseItemRespData body, a log id and a
 * message.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseItemResp implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  public ApiErrorCode code;
  /**
   * Null when the JSON has no data key.
   */
  public PurchaseItemRespData data;
  @SerializedName("log_id")
  public String logID;
  public String message;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public PurchaseItemResp() {
  }
}
