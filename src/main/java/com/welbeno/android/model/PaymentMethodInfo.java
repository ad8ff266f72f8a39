/*
 * Groups a payment method's id, its token and its list of PaymentMethodElement parameters. Gson
 * fills each field from the snake_case key named on it.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentMethodInfo implements Serializable {

  private static final long serialVersionUID = 0L;

  private static Class fieldTypeClassRef = e.class;

  /**
   * Null when the JSON key is absent, so check it before iterating.
   */
  @SerializedName(value = "payment_method_elements")
  public List<PaymentMethodElement> paymentMethodElements;

  @SerializedName(value = "payment_method_token")
  public String paymentMethodToken;

  @SerializedName(value = "payment_method_id")
  public String paymentMethodID;

}
