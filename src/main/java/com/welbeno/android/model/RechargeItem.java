/*
 * Describes one purchasable package as Gson fills it. It holds an id, a coin count, the regions
 * where it shows, an extra gift, a corner mark, a promotion type, a gift validity window, a
 * discount map keyed by string, a flash-sale end time and two price integers.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RechargeItem implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "id")
    public String iD;
    @SerializedName(value = "coins_number")
    public int coinsNumber;
    @SerializedName(value = "show_regions")
    public List<String> showRegions;
    @SerializedName(value = "extra_gift")
    public int extraGift;
    @SerializedName(value = "corner_mark")
    public RechargeCornerMark cornerMark;
    @SerializedName(value = "recharge_promotion_type")
    public RechargePromotionType rechargePromotionType;
    /**
     * The validity bounds and flashSaleEndTs are longs, which are wide enough for epoch-based
     * timestamps. This class does not fix their unit.
     */
    @SerializedName(value = "extra_gift_validity_from")
    public long extraGiftValidityFrom;
    @SerializedName(value = "extra_gift_validity_to")
    public long extraGiftValidityTo;
    /**
     * Keyed by string. If the JSON omits the key, the map stays null rather than empty.
     */
    @SerializedName(value = "discount_infos")
    public Map<String, RechargeDiscountInfo> discountInfos;
    @SerializedName(value = "flash_sale_end_ts")
    public long flashSaleEndTs;
    @SerializedName(value = "discount_in_us")
    public int discountInUS;
    @SerializedName(value = "price_in_web")
    public int priceInWeb;

}
