/*
 * Records one trade as JSON with PascalCase keys. It covers app and bundle, device brand, id and
 * platform, region and environment, coin and extra coin counts, price and pay amount with their
 * currencies, pay channel, product, order status and user. BizExtra is a string-to-string map for
 * additional fields. The enum fields read as null when the JSON code matches none of their
 * constants.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class TradeInfo implements Serializable {

    @SerializedName(value = "AppId")
    public AppIdEnum appId;

    @SerializedName(value = "BizExtra")
    public Map<String, String> bizExtra;

    @SerializedName(value = "BundleId")
    public String bundleId;

    @SerializedName(value = "Coins")
    public long coins;

    @SerializedName(value = "Currency")
    public String currency;

    @SerializedName(value = "DeviceBrand")
    public String deviceBrand;

    /**
     * A long here, unlike the String deviceID in SyncRechargeInfoToUIDData, so a non-numeric
     * device id in the JSON fails parsing instead of being stored.
     */
    @SerializedName(value = "DeviceId")
    public long deviceId;

    @SerializedName(value = "DevicePlatform")
    public DevicePlatform devicePlatform;

    @SerializedName(value = "Environment")
    public String environment;

    @SerializedName(value = "ExtraCoins")
    public long extraCoins;

    @SerializedName(value = "OrderId")
    public long orderId;

    @SerializedName(value = "PayAmount")
    public int payAmount;

    @SerializedName(value = "PayChannel")
    public I18nPayChannel payChannel;

    @SerializedName(value = "PayCurrency")
    public String payCurrency;

    @SerializedName(value = "Price")
    public int price;

    @SerializedName(value = "ProductId")
    public String productId;

    @SerializedName(value = "Region")
    public String region;

    @SerializedName(value = "Status")
    public OrderStatus status;

    @SerializedName(value = "UserId")
    public long userId;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
