/*
 * Its JSON keys are PascalCase (for example "PayAmount" and "DeviceId"), unlike the snake_case
 * keys of the Pipo payment types. Coins, pay amount, price, status, pay channel, platform and app
 * id are ints, so absent keys read as 0 and numbers outside the int range fail to parse. Ids,
 * currencies, region, environment and brand are strings, and BizExtra is a string map.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class APITradeInfo implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName("BizExtra")
    public Map<String,String> bizExtra;

    @SerializedName("Coins")
    public int coins;

    @SerializedName("Currency")
    public String currency;

    @SerializedName("AppId")
    public int appId;

    @SerializedName("Environment")
    public String environment;

    @SerializedName("PayAmount")
    public int payAmount;

    @SerializedName("PayCurrency")
    public String payCurrency;

    @SerializedName("PayChannel")
    public int payChannel;

    @SerializedName("ProductId")
    public String productId;

    @SerializedName("BundleId")
    public String bundleId;

    @SerializedName("Region")
    public String region;

    @SerializedName("OrderId")
    public String orderId;

    @SerializedName("DeviceId")
    public String deviceId;

    @SerializedName("Price")
    public int price;

    @SerializedName("UserId")
    public String userId;

    @SerializedName("DeviceBrand")
    public String deviceBrand;

    @SerializedName("Status")
    public int status;

    @SerializedName("DevicePlatform")
    public int devicePlatform;

}
