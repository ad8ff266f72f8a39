/*
 * Holds the merchant and PSP order ids, a redirect URL, a payment method token, the next action,
 * an expiry time and a string map of details. Each field has an explicit snake_case key.
 * expire_time is kept as a String, so no date parsing happens when it is read.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class APICreatePipoOneTimePaymentRespData implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName("merchant_order_id")
    public String merchantOrderID;

    @SerializedName("psp_order_id")
    public String pSPOrderID;

    @SerializedName("present_to_shopper_details")
    public Map<String,String> presentToShopperDetails;

    @SerializedName("redirect_url")
    public String redirectURL;

    @SerializedName("payment_method_token")
    public String paymentMethodToken;

    @SerializedName("next_action")
    public String nextAction;

    @SerializedName("expire_time")
    public String expireTime;

}
