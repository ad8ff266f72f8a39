/*
 * Describes one entry in a coin transaction history. It holds the book, the coin change as an int,
 * the creation time and platform, and the items with their prices. It also has the order, pay
 * amount and currency, a StarlingKey string, sub-genres, the Transactiontype and the user, all
 * under PascalCase keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Transaction implements Serializable {

    @SerializedName(value = "BookID")
    public long bookID;

    @SerializedName(value = "CoinsChange")
    public int coinsChange;

    @SerializedName(value = "CreateTime")
    public long createTime;

    @SerializedName(value = "DevicePlatform")
    public DevicePlatform devicePlatform;

    @SerializedName(value = "ItemInfos")
    public List<ItemIDAndPrice> itemInfos;

    @SerializedName(value = "OrderId")
    public long orderId;

    @SerializedName(value = "PayAmount")
    public int payAmount;

    @SerializedName(value = "PayCurrency")
    public String payCurrency;

    @SerializedName(value = "StarlingKey")
    public String starlingKey;

    @SerializedName(value = "SubGenre")
    public List<PurchaseSubGenre> subGenre;

    /**
     * Read from the JSON key Transactiontype, with a lower-case t after Transaction, and typed by
     * the Transactiontype class rather than TradeType.
     */
    @SerializedName(value = "Transactiontype")
    public Transactiontype transactiontype;

    @SerializedName(value = "UserId")
    public long userId;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
