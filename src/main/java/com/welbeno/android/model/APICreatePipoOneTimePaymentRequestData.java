/*
 * Payment details: amount, currency, region, description, configuration, return and deep-link
 * URLs, payment method, goods list and two string maps. Multi-word fields map to snake_case keys,
 * while single-word ones keep their field names. amount is a String, so its formatting comes from
 * the caller. attachPaymentMethod is a primitive boolean and defaults to false; object fields that
 * are not set stay null.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class APICreatePipoOneTimePaymentRequestData implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public String amount;

    public String currency;

    @SerializedName("country_or_region")
    public String countryOrRegion;

    public String description;

    public Configuration configuration;

    @SerializedName("return_url")
    public String returnURL;

    @SerializedName("deep_link")
    public String deepLink;

    @SerializedName("payment_method_info")
    public PaymentMethodInfo paymentMethodInfo;

    @SerializedName("attach_payment_method")
    public boolean attachPaymentMethod;

    @SerializedName("goods_info")
    public List<PipoGoods> goodsInfo;

    @SerializedName("biz_extra")
    public Map<String,String> bizExtra;

    @SerializedName("risk_info")
    public Map<String,String> riskInfo;

}
