/*
 * Turns the numeric result codes found in JSON into enum constants, and turns them back into
 * numbers. Gson matches a code to a constant through the @SerializedName string on that constant.
 * getValue returns the int given to the constructor, and findByValue goes from a raw int back to
 * its constant through a switch. For each constant, the annotation string, the constructor
 * argument and the switch case hold the same number, and all three must change together. A code
 * that appears in one place but not another will decode one way and then fail the other lookup.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

public enum ErrorCode {
    /**
     * SUCCESS is the only constant with value 0. Constants further down whose names contain
     * SUCCESS, such as 1070050 and 1070051, are separate codes, so a check that compares only
     * against SUCCESS treats them as not equal.
     */
    @SerializedName(value = "0")
    SUCCESS(0),
    @SerializedName(value = "4000")
    PARAM_INVALID(4000),
    @SerializedName(value = "4001")
    USER_NOT_LOGIN(4001),
    @SerializedName(value = "7001")
    MAKE_ORDER_NO_ERROR(7001),
    /**
     * Codes 1070001 to 1070077 are declared in rising order but with gaps. Nothing exists for
     * 1070018, 1070019 or 1070027, for example. findByValue returns null for those numbers, and
     * Gson's enum adapter also yields null for them.
     */
    @SerializedName(value = "1070001")
    TRADE_APPID_ERROR(1070001),
    @SerializedName(value = "1070002")
    TRADE_FORBIDDEN_AREA_ERROR(1070002),
    @SerializedName(value = "1070003")
    TRADE_GET_USER_ACCOUNT_RPC_ERROR(1070003),
    @SerializedName(value = "1070004")
    TRADE_PURCHASE_PARAM_INVALID(1070004),
    @SerializedName(value = "1070005")
    TRADE_PACK_INFO_ERROR(1070005),
    @SerializedName(value = "1070006")
    TRADE_VIP_CAN_NOT_PURCHASE(1070006),
    @SerializedName(value = "1070007")
    TRADE_PURCHASE_FREE_CHAPTER_ERROR(1070007),
    @SerializedName(value = "1070008")
    TRADE_GET_PURCHASE_ITEM_FAIL(1070008),
    @SerializedName(value = "1070009")
    TRADE_GET_CHAPTER_PRICE_FAIL(1070009),
    @SerializedName(value = "1070010")
    TRADE_COMPUTE_PURCHASE_PRICE_FAIL(1070010),
    @SerializedName(value = "1070011")
    TRADE_USER_BALABCE_NOT_ENOUGH(1070011),
    @SerializedName(value = "1070012")
    TRADE_PURCHASE_RPC_ERROR(1070012),
    @SerializedName(value = "1070013")
    TRADE_PURCHASE_PARAMS_INVALID(1070013),
    @SerializedName(value = "1070014")
    TRADE_PURCHASE_GET_ITEM_FAIL(1070014),
    @SerializedName(value = "1070015")
    TRADE_PURCHASE_GET_BALANCE_FAIL(1070015),
    @SerializedName(value = "1070016")
    TRADE_PURCHASE_CHECK_USER_VIP_FAIL(1070016),
    @SerializedName(value = "1070017")
    TRADE_PURCHASE_ITEM_STATUS_ERROR(1070017),
    @SerializedName(value = "1070020")
    TRADE_GET_FRISBEE_RECHARGE_DATA_ERROR(1070020),
    @SerializedName(value = "1070021")
    TRADE_GET_PRODUCT_RECHARGE_DATA_ERROR(1070021),
    @SerializedName(value = "1070022")
    TRADE_UNKNOWN_PRODUCT_TYPE(1070022),
    @SerializedName(value = "1070023")
    TRADE_ORDER_PRE_CHECK_FAIL(1070023),
    @SerializedName(value = "1070024")
    TRADE_TICKET_STRATEGY_REQUST_FAIL(1070024),
    @SerializedName(value = "1070025")
    TRADE_CREATE_ORDER_RPC_FAIL(1070025),
    @SerializedName(value = "1070026")
    TRADE_WECHAT_PAYOPENID_INACTIVE(1070026),
    @SerializedName(value = "1070030")
    TRADE_SIGN_CHECK_FAIL(1070030),
    @SerializedName(value = "1070031")
    TRADE_GET_TRADE_ORDER_FAIL(1070031),
    @SerializedName(value = "1070032")
    TRADE_ORDER_HAS_FINISHED(1070032),
    @SerializedName(value = "1070033")
    TRADE_RECHARGE_COIN_PAYCONFIRM_RPC_FAIL(1070033),
    @SerializedName(value = "1070034")
    TRADE_RECHARGE_VIP_PAYCONFIRM_RPC_FAIL(1070034),
    @SerializedName(value = "1070035")
    TRADE_BOOK_CHAPTER_PAYCONFIRM_RPC_FAIL(1070035),
    @SerializedName(value = "1070036")
    TRADE_Other_PAYCONFIRM_RPC_FAIL(1070036),
    @SerializedName(value = "1070040")
    TRADE_GET_RECHARGE_HISTORY_RPC_FAIL(1070040),
    @SerializedName(value = "1070041")
    TRADE_GET_LAST_RECHARGE_ORDER_RPC_FAIL(1070041),
    @SerializedName(value = "1070042")
    TRADE_GET_TASK_TICKET_HISTORY_RPC_FAIL(1070042),
    @SerializedName(value = "1070043")
    TRADE_SET_AUTO_PAY_RPC_ERROR(1070043),
    @SerializedName(value = "1070044")
    TRADE_GET_CONSUME_LIST_RPC_FAIL(1070044),
    @SerializedName(value = "1070050")
    TRADE_SUCCESS_CALLBACK_ALREADY_CONFIRM(1070050),
    @SerializedName(value = "1070051")
    TRADE_SUCCESS_IAPPAY_MOCK(1070051),
    @SerializedName(value = "1070060")
    TRADE_VIP_AGREEMENT_CALLBACK_FAIL(1070060),
    @SerializedName(value = "1070061")
    TRADE_VIP_UNAGREEMENT_CALLBACK_FAIL(1070061),
    @SerializedName(value = "1070062")
    TRADE_UNKNOWN_CALLBACK_EVENT(1070062),
    @SerializedName(value = "1070065")
    TRADE_NOT_FOUND_VIP_AGREEMENT_INFO(1070065),
    @SerializedName(value = "1070066")
    TRADE_GET_VIP_PRODUCT_INFO_FAIL(1070066),
    @SerializedName(value = "1070067")
    TRADE_VIP_WITHHOLD_CREATE_ORDER_FAIL(1070067),
    @SerializedName(value = "1070068")
    TRADE_VIP_WITHHOLD_PAY_BALANCE_NOT_ENOUGH(1070068),
    @SerializedName(value = "1070069")
    TRADE_VIP_WITHHOLD_PAY_OTHER_FAIL(1070069),
    @SerializedName(value = "1070071")
    TRADE_UNKNOWN_COUPON_QUERY(1070071),
    @SerializedName(value = "1070072")
    TRADE_COUPON_QUERY_FAIL(1070072),
    @SerializedName(value = "1070075")
    TRADE_GET_USER_RECHARGE_LIST_FAIL(1070075),
    @SerializedName(value = "1070076")
    TRADE_RECHARGE_NOT_IS_COIN(1070076),
    @SerializedName(value = "1070077")
    TRADE_RECHARGE_NOT_IS_VIP(1070077),
    /**
     * 1203007 is declared before 1203001, and 100105 and 100103 come after 1203010. So ordinal(),
     * compareTo and values() order do not follow the numeric codes, and any ordering by code has
     * to use getValue().
     */
    @SerializedName(value = "1203007")
    TRADE_GET_TASK_TICKET_LIST_PARAMS_INVALID(1203007),
    @SerializedName(value = "1203001")
    TRADE_BALANCE_EXCHANGE_VIP_FAIL(1203001),
    @SerializedName(value = "1203002")
    TRADE_EXHCANGE_VIP_BALANCE_NOT_ENOUGH(1203002),
    @SerializedName(value = "1203003")
    TRADE_EXCHANGE_VIP_PARAMS_INVALID(1203003),
    @SerializedName(value = "1203004")
    TRADE_EXCHANGE_VIP_GET_NO_FAIL(1203004),
    @SerializedName(value = "1203005")
    TRADE_EXCHANGE_VIP_GET_BALANCE_FAIL(1203005),
    @SerializedName(value = "1203006")
    TRADE_EXCHANGE_VIP_COIN_TICKET_INVALID(1203006),
    @SerializedName(value = "1203008")
    TRADE_WHOLE_BOOK_PURCHASE_OFFLINE(1203008),
    @SerializedName(value = "1203009")
    TRADE_ALREADY_SIGUN_AGREEMENT_VIP(1203009),
    @SerializedName(value = "1203010")
    TRADE_CHECK_AGREEMENT_VIP_FAIL(1203010),
    /**
     * These two codes have six digits and sit outside both the 1070xxx and 1203xxx ranges. 100105
     * is declared before 100103.
     */
    @SerializedName(value = "100105")
    TRADE_VIP_ORDER_IS_DEALWITH(100105),
    @SerializedName(value = "100103")
    TRADE_VIP_ORDER_STATUS_INVALID(100103),
    @SerializedName(value = "1203011")
    TRADE_IOS_REFUND_CALLBACK_FAIL(1203011);

    private final int value;

    /**
     * Each constant passes its own code here. Nothing here stops two constants from sharing a
     * value, but the switch in findByValue cannot hold two identical case labels, so only one of
     * them could be returned.
     */
    private ErrorCode(int value) {
        this.value = value;
    }

    /**
     * Gives the raw code for sending or numeric comparison. For example,
     * TRADE_USER_BALABCE_NOT_ENOUGH.getValue() returns 1070011.
     */
    public int getValue() {
        return value;
    }

    /**
     * Reverse lookup from an int to its constant, the inverse of getValue() for every constant
     * listed in the switch. It returns null rather than throwing for any unlisted number, so
     * callers must check the result. For example, findByValue(1070018) gives null, and calling
     * getValue() on that result would throw NullPointerException.
     */
    public static ErrorCode findByValue(int value) {
        // Trace: findByValue(1070011) matches the case for 1070011 and returns
        // TRADE_USER_BALABCE_NOT_ENOUGH. findByValue(4000) returns PARAM_INVALID.
        switch (value) {
            case 0:
                return SUCCESS;
            case 4000:
                return PARAM_INVALID;
            case 4001:
                return USER_NOT_LOGIN;
            case 7001:
                return MAKE_ORDER_NO_ERROR;
            case 1070001:
                return TRADE_APPID_ERROR;
            case 1070002:
                return TRADE_FORBIDDEN_AREA_ERROR;
            case 1070003:
                return TRADE_GET_USER_ACCOUNT_RPC_ERROR;
            case 1070004:
                return TRADE_PURCHASE_PARAM_INVALID;
            case 1070005:
                return TRADE_PACK_INFO_ERROR;
            case 1070006:
                return TRADE_VIP_CAN_NOT_PURCHASE;
            case 1070007:
                return TRADE_PURCHASE_FREE_CHAPTER_ERROR;
            case 1070008:
                return TRADE_GET_PURCHASE_ITEM_FAIL;
            case 1070009:
                return TRADE_GET_CHAPTER_PRICE_FAIL;
            case 1070010:
                return TRADE_COMPUTE_PURCHASE_PRICE_FAIL;
            case 1070011:
                return TRADE_USER_BALABCE_NOT_ENOUGH;
            case 1070012:
                return TRADE_PURCHASE_RPC_ERROR;
            case 1070013:
                return TRADE_PURCHASE_PARAMS_INVALID;
            case 1070014:
                return TRADE_PURCHASE_GET_ITEM_FAIL;
            case 1070015:
                return TRADE_PURCHASE_GET_BALANCE_FAIL;
            case 1070016:
                return TRADE_PURCHASE_CHECK_USER_VIP_FAIL;
            case 1070017:
                return TRADE_PURCHASE_ITEM_STATUS_ERROR;
            case 1070020:
                return TRADE_GET_FRISBEE_RECHARGE_DATA_ERROR;
            case 1070021:
                return TRADE_GET_PRODUCT_RECHARGE_DATA_ERROR;
            case 1070022:
                return TRADE_UNKNOWN_PRODUCT_TYPE;
            case 1070023:
                return TRADE_ORDER_PRE_CHECK_FAIL;
            case 1070024:
                return TRADE_TICKET_STRATEGY_REQUST_FAIL;
            case 1070025:
                return TRADE_CREATE_ORDER_RPC_FAIL;
            case 1070026:
                return TRADE_WECHAT_PAYOPENID_INACTIVE;
            case 1070030:
                return TRADE_SIGN_CHECK_FAIL;
            case 1070031:
                return TRADE_GET_TRADE_ORDER_FAIL;
            case 1070032:
                return TRADE_ORDER_HAS_FINISHED;
            case 1070033:
                return TRADE_RECHARGE_COIN_PAYCONFIRM_RPC_FAIL;
            case 1070034:
                return TRADE_RECHARGE_VIP_PAYCONFIRM_RPC_FAIL;
            case 1070035:
                return TRADE_BOOK_CHAPTER_PAYCONFIRM_RPC_FAIL;
            case 1070036:
                return TRADE_Other_PAYCONFIRM_RPC_FAIL;
            case 1070040:
                return TRADE_GET_RECHARGE_HISTORY_RPC_FAIL;
            case 1070041:
                return TRADE_GET_LAST_RECHARGE_ORDER_RPC_FAIL;
            case 1070042:
                return TRADE_GET_TASK_TICKET_HISTORY_RPC_FAIL;
            case 1070043:
                return TRADE_SET_AUTO_PAY_RPC_ERROR;
            case 1070044:
                return TRADE_GET_CONSUME_LIST_RPC_FAIL;
            case 1070050:
                return TRADE_SUCCESS_CALLBACK_ALREADY_CONFIRM;
            case 1070051:
                return TRADE_SUCCESS_IAPPAY_MOCK;
            case 1070060:
                return TRADE_VIP_AGREEMENT_CALLBACK_FAIL;
            case 1070061:
                return TRADE_VIP_UNAGREEMENT_CALLBACK_FAIL;
            case 1070062:
                return TRADE_UNKNOWN_CALLBACK_EVENT;
            case 1070065:
                return TRADE_NOT_FOUND_VIP_AGREEMENT_INFO;
            case 1070066:
                return TRADE_GET_VIP_PRODUCT_INFO_FAIL;
            case 1070067:
                return TRADE_VIP_WITHHOLD_CREATE_ORDER_FAIL;
            case 1070068:
                return TRADE_VIP_WITHHOLD_PAY_BALANCE_NOT_ENOUGH;
            case 1070069:
                return TRADE_VIP_WITHHOLD_PAY_OTHER_FAIL;
            case 1070071:
                return TRADE_UNKNOWN_COUPON_QUERY;
            case 1070072:
                return TRADE_COUPON_QUERY_FAIL;
            case 1070075:
                return TRADE_GET_USER_RECHARGE_LIST_FAIL;
            case 1070076:
                return TRADE_RECHARGE_NOT_IS_COIN;
            case 1070077:
                return TRADE_RECHARGE_NOT_IS_VIP;
            case 1203007:
                return TRADE_GET_TASK_TICKET_LIST_PARAMS_INVALID;
            case 1203001:
                return TRADE_BALANCE_EXCHANGE_VIP_FAIL;
            case 1203002:
                return TRADE_EXHCANGE_VIP_BALANCE_NOT_ENOUGH;
            case 1203003:
                return TRADE_EXCHANGE_VIP_PARAMS_INVALID;
            case 1203004:
                return TRADE_EXCHANGE_VIP_GET_NO_FAIL;
            case 1203005:
                return TRADE_EXCHANGE_VIP_GET_BALANCE_FAIL;
            case 1203006:
                return TRADE_EXCHANGE_VIP_COIN_TICKET_INVALID;
            case 1203008:
                return TRADE_WHOLE_BOOK_PURCHASE_OFFLINE;
            case 1203009:
                return TRADE_ALREADY_SIGUN_AGREEMENT_VIP;
            case 1203010:
                return TRADE_CHECK_AGREEMENT_VIP_FAIL;
            case 100105:
                return TRADE_VIP_ORDER_IS_DEALWITH;
            case 100103:
                return TRADE_VIP_ORDER_STATUS_INVALID;
            case 1203011:
                return TRADE_IOS_REFUND_CALLBACK_FAIL;
            // Reached for negative numbers, gap codes and any constant added above without its own
            // case here.
            default:
                return null;
        }
    }
}
