/*
 * Response payload for a one-time payment, read from snake_case JSON keys through each
 * @SerializedName and kept as a Serializable object.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class CreatePipoOneTimePaymentResp implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * The JSON key client_token lands in nextAction, so code reading that token must use this
     * field; any missing key leaves its String or map field null.
     */
    @SerializedName(value = "client_token")
    public String nextAction;
    @SerializedName(value = "merchant_order_id")
    public String merchantOrderID;
    @SerializedName(value = "psp_order_id")
    public String pSPOrderID;
    @SerializedName(value = "payment_method_token")
    public String paymentMethodToken;
    @SerializedName(value = "expire_time")
    public String expireTime;
    @SerializedName(value = "redirect_url")
    public String redirectURL;
    @SerializedName(value = "present_to_shopper_details")
    public Map<String, String> presentToShopperDetails;
  
    public CreatePipoOneTimePaymentResp() {
    }
  
}
