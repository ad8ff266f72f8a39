/*
 * Gson-mapped query for subscription orders by status, order id, user id and user type, with a
 * boolean hasTrail.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuerySubscribeOrderRequest implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  /**
   * Unannotated, so its JSON key follows Gson's field naming policy, which is the field name
   * itself under the default.
   */
  public boolean hasTrail;
  @SerializedName("Status")
  public int status;
  @SerializedName("SubsOrderId")
  public long subsOrderId;
  @SerializedName("UserId")
  public long userId;
  @SerializedName("UserType")
  public int userType;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public QuerySubscribeOrderRequest() {
  }
}
