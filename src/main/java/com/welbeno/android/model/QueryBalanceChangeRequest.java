/*
 * Gson-mapped request with an int app id, a list of BalanceChangeBizScene values, a short uid type
 * and a long user id, under PascalCase keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryBalanceChangeRequest implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  @SerializedName("AppID")
  public int appID;
  /**
   * Null when the key is absent; an empty JSON array gives an empty list.
   */
  @SerializedName("BalanceChangeBizScene")
  public List<BalanceChangeBizScene> balanceChangeBizScene;
  @SerializedName("UidType")
  public short uidType;
  @SerializedName("UserID")
  public long userID;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public QueryBalanceChangeRequest() {
  }
}
