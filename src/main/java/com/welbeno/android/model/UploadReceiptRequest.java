package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class UploadReceiptRequest implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    /**
     * An enum here, unlike the int AppID in other requests; an unmatched number deserializes to
     * null.
     */
    @SerializedName(a = "AppId")
    public AppIdEnum appId;
    @SerializedName(a = "Bid")
    public String bid;
    @SerializedName(a = "BizExtra")
    public Map<String, String> bizExtra;
    @SerializedName(a = "ChannelOrderId")
    public String channelOrderId;
    @SerializedName(a = "ChannelSubsId")
    public String channelSubsId;
    /**
     * coins is a long while price is an int, so they differ in range.
     */
    @SerializedName(a = "Coins")
    public long coins;
    @SerializedName(a = "CommonRegion")
    public String commonRegion;
    @SerializedName(a = "Currency")
    public String currency;
    @SerializedName(a = "DeviceId")
    public long deviceId;
    @SerializedName(a = "DevicePlatform")
    public DevicePlatform devicePlatform;
    @SerializedName(a = "Environment")
    public String environment;
    /**
     * orderId and subsId are numeric longs, while channelOrderId and channelSubsId are strings
     * under separate keys.
     */
    @SerializedName(a = "OrderId")
    public long orderId;
    @SerializedName(a = "PayChannel")
    public I18nPayChannel payChannel;
    @SerializedName(a = "PayChannelRegion")
    public String payChannelRegion;
    @SerializedName(a = "Price")
    public int price;
    @SerializedName(a = "ProductId")
    public String productId;
    @SerializedName(a = "ProductType")
    public int productType;
    @SerializedName(a = "SubsId")
    public long subsId;
    @SerializedName(a = "SubscribeDay")
    public int subscribeDay;
    @SerializedName(a = "Token")
    public String token;
    @SerializedName(a = "TrialDay")
    public int trialDay;
    @SerializedName(a = "UpdateVersionCode")
    public String updateVersionCode;
    @SerializedName(a = "UserId")
    public long userId;
    @SerializedName(a = "UserType")
    public int userType;
}
