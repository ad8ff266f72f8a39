package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class GetUserBalanceResponse implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(a = "Coins")
    public int coins;
    /**
     * JSON keys are text, so each must convert to a BalanceChangeBizScene on read; values are
     * boxed Integers.
     */
    @SerializedName(a = "CoinsAddNumByBizScene")
    public Map<BalanceChangeBizScene, Integer> coinsAddNumByBizScene;
    @SerializedName(a = "ConsumeCoins")
    public int consumeCoins;
    @SerializedName(a = "EverUnlockedBook")
    public boolean everUnlockedBook;
    @SerializedName(a = "IsNewUser")
    public boolean isNewUser;
    @SerializedName(a = "RechargeCoins")
    public int rechargeCoins;
    @SerializedName(a = "UserTradeClass")
    public UserTradeClass userTradeClass;
}
