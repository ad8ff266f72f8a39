package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class CreateSubscribeOrderRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "AppId")
    public AppIdEnum appId;
    /**
     * userId, trialDay, subscribeDay, price, deviceId and userType are primitives, so any left
     * unset are still written, as 0.
     */
    @SerializedName(value = "UserId")
    public long userId;
    @SerializedName(value = "ProductId")
    public String productId;
    @SerializedName(value = "BundleId")
    public String bundleId;
    @SerializedName(value = "TrialDay")
    public int trialDay;
    @SerializedName(value = "SubscribeDay")
    public int subscribeDay;
    @SerializedName(value = "Price")
    public int price;
    @SerializedName(value = "PayChannel")
    public I18nPayChannel payChannel;
    @SerializedName(value = "Currency")
    public String currency;
    @SerializedName(value = "Region")
    public String region;
    @SerializedName(value = "DevicePlatform")
    public DevicePlatform devicePlatform;
    @SerializedName(value = "DeviceBrand")
    public String deviceBrand;
    @SerializedName(value = "DeviceId")
    public long deviceId;
    @SerializedName(value = "Environment")
    public String environment;
    /**
     * Under Gson's default settings a null bizExtra is left out of the JSON rather than sent as an
     * empty object.
     */
    @SerializedName(value = "BizExtra")
    public Map<String, String> bizExtra;
    @SerializedName(value = "UserType")
    public int userType;
    
   
    public CreateSubscribeOrderRequest() {
    }
  
}
