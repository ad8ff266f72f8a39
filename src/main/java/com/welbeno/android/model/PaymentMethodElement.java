/*
 * Holds one name/value parameter of a payment method, filled by Gson from JSON and held in
 * PaymentMethodInfo's list.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethodElement implements Serializable {

  private static final long serialVersionUID = 0L;

  private static Class fieldTypeClassRef = e.class;

  public String element;

  @SerializedName(value = "param_name")
  public String paramName;

  @SerializedName(value = "param_value")
  public String paramValue;

}
