/*
 * Gson-mapped request payload for a one-time payment: amount, currency and region strings, a user
 * id, URLs, expiry, nested configuration and payment-method objects, a goods list and two string
 * maps for extra business and risk fields.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PipoOneTimePaymentReqData implements Serializable {
  private static final long serialVersionUID = 0L;
  private static Class fieldTypeClassRef;
  public String amount;
  @SerializedName("attach_payment_method")
  public boolean attachPaymentMethod;
  @SerializedName("biz_extra")
  public Map<String, String> bizExtra;
  public Configuration configuration;
  @SerializedName("country_or_region")
  public String countryOrRegion;
  public String currency;
  @SerializedName("deep_link")
  public String deepLink;
  public String description;
  @SerializedName("expire_time")
  public long expireTime;
  @SerializedName("goods_info")
  public List<PipoGoods> goodsInfo;
  @SerializedName("payment_method_info")
  public PaymentMethodInfo paymentMethodInfo;
  @SerializedName("return_url")
  public String returnURL;
  @SerializedName("risk_info")
  public Map<String, String> riskInfo;
  @SerializedName("user_id")
  public String userID;

  static {
    fieldTypeClassRef = FieldType.class;
  }

  public PipoOneTimePaymentReqData() {
  }
}
