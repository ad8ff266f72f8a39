/*
 * Holds one subscription order record as exchanged in JSON, covering the app and bundle, the
 * channel order and subscription ids, amounts and currencies, pay time, status, and the subscribe
 * and trial day counts. All keys but userType are PascalCase via SerializedName. userType has no
 * annotation, so Gson uses the key userType. Enum fields such as status and payChannel come back
 * null when the JSON code matches none of their constants.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubsOrderInfo implements Serializable {

    @SerializedName(value = "AppId")
    public AppIdEnum appId;

    @SerializedName(value = "BundleId")
    public String bundleId;

    @SerializedName(value = "ChannelOrderId")
    public String channelOrderId;

    @SerializedName(value = "ChannelSubsId")
    public String channelSubsId;

    @SerializedName(value = "Currency")
    public String currency;

    @SerializedName(value = "DevicePlatform")
    public DevicePlatform devicePlatform;

    @SerializedName(value = "Environment")
    public String environment;

    @SerializedName(value = "OrderId")
    public long orderId;

    /**
     * An int kept alongside price, each with its own currency string, currency for price and
     * payCurrency for this amount.
     */
    @SerializedName(value = "PayAmount")
    public int payAmount;

    @SerializedName(value = "PayChannel")
    public I18nPayChannel payChannel;

    @SerializedName(value = "PayCurrency")
    public String payCurrency;

    @SerializedName(value = "PayTime")
    public long payTime;

    @SerializedName(value = "Price")
    public int price;

    @SerializedName(value = "ProductId")
    public String productId;

    @SerializedName(value = "Region")
    public String region;

    @SerializedName(value = "Status")
    public OrderStatus status;

    @SerializedName(value = "SubsId")
    public long subsId;

    @SerializedName(value = "SubscribeDay")
    public int subscribeDay;

    @SerializedName(value = "TrialDay")
    public int trialDay;
    public int userType;

    @SerializedName(value = "UserId")
    public long userId;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
