/*
 * Request body that uploads one payment receipt: store token and order IDs, the product bought,
 * price, currency and coins, subscription and trial days, the pay channel, and the user, device
 * and app it belongs to. Gson reads each field under the capitalised key in its annotation.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class UploadReceiptRequest implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "AppId")
    public AppIdEnum appId;
    @SerializedName(value = "Bid")
    public String bid;
    /**
     * A map of string pairs; Gson leaves it null, not an empty map, when the key is absent.
     */
    @SerializedName(value = "BizExtra")
    public Map<String, String> bizExtra;
    @SerializedName(value = "ChannelOrderId")
    public String channelOrderId;
    @SerializedName(value = "ChannelSubsId")
    public String channelSubsId;
    /**
     * Kept as a long while Price is an int, so a coin count beyond the int range still fits.
     */
    @SerializedName(value = "Coins")
    public long coins;
    @SerializedName(value = "CommonRegion")
    public String commonRegion;
    @SerializedName(value = "Currency")
    public String currency;
    @SerializedName(value = "DeviceId")
    public long deviceId;
    @SerializedName(value = "DevicePlatform")
    public DevicePlatform devicePlatform;
    @SerializedName(value = "Environment")
    public String environment;
    @SerializedName(value = "OrderId")
    public long orderId;
    @SerializedName(value = "PayChannel")
    public I18nPayChannel payChannel;
    @SerializedName(value = "PayChannelRegion")
    public String payChannelRegion;
    /**
     * An int with no unit fixed here; the Currency string alongside it names the currency.
     */
    @SerializedName(value = "Price")
    public int price;
    @SerializedName(value = "ProductId")
    public String productId;
    @SerializedName(value = "ProductType")
    public int productType;
    @SerializedName(value = "SubsId")
    public long subsId;
    @SerializedName(value = "SubscribeDay")
    public int subscribeDay;
    @SerializedName(value = "Token")
    public String token;
    @SerializedName(value = "TrialDay")
    public int trialDay;
    @SerializedName(value = "UpdateVersionCode")
    public String updateVersionCode;
    @SerializedName(value = "UserId")
    public long userId;
    @SerializedName(value = "UserType")
    public int userType;
}
