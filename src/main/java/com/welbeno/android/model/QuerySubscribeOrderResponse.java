/*
 * Gson-mapped response carrying a list of SubsOrderInfo under the key SubsOrderInfoList.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuerySubscribeOrderResponse implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  /**
   * Null when the key is missing, so check it before iterating.
   */
  @SerializedName("SubsOrderInfoList")
  public List<SubsOrderInfo> subsOrderInfoList;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public QuerySubscribeOrderResponse() {
  }
}
