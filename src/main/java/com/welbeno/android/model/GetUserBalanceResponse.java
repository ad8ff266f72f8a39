/*
 * Balance response giving coin totals as ints (Coins, ConsumeCoins, RechargeCoins), new-user and
 * ever-unlocked flags, and a UserTradeClass. Absent int keys read as 0 and absent flags as false.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class GetUserBalanceResponse implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "Coins")
    public int coins;
    /**
     * Coin additions keyed by BalanceChangeBizScene; Gson converts these map keys from the JSON
     * object's member names.
     */
    @SerializedName(value = "CoinsAddNumByBizScene")
    public Map<BalanceChangeBizScene, Integer> coinsAddNumByBizScene;
    @SerializedName(value = "ConsumeCoins")
    public int consumeCoins;
    @SerializedName(value = "EverUnlockedBook")
    public boolean everUnlockedBook;
    @SerializedName(value = "IsNewUser")
    public boolean isNewUser;
    @SerializedName(value = "RechargeCoins")
    public int rechargeCoins;
    @SerializedName(value = "UserTradeClass")
    public UserTradeClass userTradeClass;
}
