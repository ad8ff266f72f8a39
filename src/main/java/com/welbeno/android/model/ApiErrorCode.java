/*
 * Maps numeric API status codes to named constants in two directions. Gson decodes a code by
 * matching the string in each @SerializedName, findByValue maps an int through a switch, and
 * getValue returns the int. Each number is written in three places: the annotation, the
 * constructor argument and a switch case. All three must agree, or the two decoding paths give
 * different constants for the same code.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The value field, not ordinal(), carries the wire number: SUCCESS has ordinal 0 and value 0 by
 * coincidence, but PARAM_INVALID has ordinal 1 and value 4000.
 */
public enum ApiErrorCode {
   /**
    * Gson reads the JSON token as a string and matches it against these names. A code sent as the
    * number 0 or as the string "0" therefore both decode to SUCCESS, and a code with no matching
    * name decodes to null instead of failing.
    */
   @SerializedName("0")
   SUCCESS(0), 
   @SerializedName("4000")
   PARAM_INVALID(4000), 
   @SerializedName("4001")
   USER_NOT_LOGIN(4001), 
   @SerializedName("4002")
   REQID_GET_ERROR(4002), 
   @SerializedName("4003")
   DID_CHECK_ERROR(4003), 
   @SerializedName("4004")
   USER_PERMISSION_DENIED(4004), 
   @SerializedName("5000")
   SERVICE_ERROR(5000), 
   @SerializedName("1010105")
   BOOKAPI_BOOKSHELF_FULL(1010105), 
   @SerializedName("1030005")
   USERAPI_USER_NOT_EXIST(1030005), 
   @SerializedName("1030006")
   USERAPI_USERNAME_DUPLICATED(1030006), 
   @SerializedName("1030007")
   USERAPI_USERNAME_FAST_REVIEW_VIOLATION(1030007), 
   @SerializedName("1030008")
   USERAPI_USER_INFO_REVIEWING(1030008), 
   @SerializedName("1030009")
   USERAPI_USERNAME_INVALID(1030009), 
   @SerializedName("1030010")
   USERAPI_USERNAME_INAPPROPRIATE_LENGTH(1030010), 
   @SerializedName("1030011")
   USERAPI_USER_NOT_EXIST_BUT_DEVICE_HAS_RECHARGE_INFO(1030011), 
   @SerializedName("1050001")
   BOOKMALL_STREAM_PLAN_VIEW_ERROR(1050001), 
   @SerializedName("1050002")
   BOOKMALL_STREAM_PACK_PLAN_ERROR(1050002), 
   @SerializedName("1050003")
   BOOKMALL_STREAM_VIEW_ERROR(1050003), 
   @SerializedName("1050004")
   BOOKMALL_STREAM_PACK_VIEW_ERROR(1050004), 
   @SerializedName("1050005")
   BOOKMALL_STREAM_MISS_TAB_ID_ERROR(1050005), 
   @SerializedName("1050006")
   BOOKMALL_STREAM_MISS_CELL_ID_ERROR(1050006), 
   @SerializedName("1060001")
   UG_ATTRIBUTION_PARSE_ERROR(1060001), 
   @SerializedName("1060002")
   UG_BOOK_FILTERED_ERROR(1060002), 
   @SerializedName("1060003")
   UG_NOT_NEW_USE_ERROR(1060003), 
   @SerializedName("1060004")
   UG_BOOK_MISS_ERROR(1060004), 
   @SerializedName("1060005")
   UG_COLD_START_TYPE_ERROR(1060005), 
   @SerializedName("1060006")
   UG_ATTRIBUTION_INFO_MISS_ERROR(1060006), 
   @SerializedName("1060007")
   UG_PROMOTION_ERROR(1060007), 
   @SerializedName("1060008")
   UG_USER_RELATION_BIND_ERROR(1060008), 
   @SerializedName("1100001")
   TRADE_USER_WALLET_INFO_ERROR(1100001), 
   @SerializedName("1100002")
   TRADE_USER_TRADE_TRANSACTION_ERROR(1100002), 
   @SerializedName("1100003")
   TRADE_BOOK_TRADE_DETAIL_ERROR(1100003), 
   @SerializedName("1100004")
   TRADE_DOWNSTREAM_ERROR(1100004), 
   @SerializedName("1100005")
   TRADE_UNKNOWN_ERROR(1100005), 
   /**
    * No constant exists for 1100006 or 1100007, so findByValue returns null for them and Gson
    * decodes them to null.
    */
   @SerializedName("1100008")
   TRADE_ITEM_PAY_STATUS_CHANGED(1100008), 
   @SerializedName("1100009")
   TRADE_BALANCE_NOT_ENOUGH(1100009), 
   @SerializedName("1100010")
   TRADE_ITEM_CANNOT_BE_PURCHASED(1100010), 
   @SerializedName("1100011")
   TRADE_ITEM_PURCHASED_ALREADY(1100011), 
   @SerializedName("1100012")
   TRADE_USER_ACCOUNT_NOT_EXSIST(1100012), 
   @SerializedName("2010001")
   DISTRIBUTORAPI_USER_NOT_EXIST(2010001), 
   @SerializedName("2010002")
   DISTRIBUTORAPI_USERNAME_DUPLICATED(2010002), 
   @SerializedName("2010003")
   DISTRIBUTORAPI_USERNAME_INVALID(2010003), 
   @SerializedName("2010004")
   DISTRIBUTORAPI_USERNAME_INAPPROPRIATE_LENGTH(2010004), 
   @SerializedName("2010005")
   DISTRIBUTORAPI_ACCOUNT_HAS_BEEN_CREATED(2010005), 
   @SerializedName("2010006")
   DISTRIBUTORAPI_USER_NOT_ALLOW_UPDATE_OPTIMIZER(2010006), 
   @SerializedName("2010007")
   DISTRIBUTORAPI_DISTRIBUTOR_INFO_NOT_EXIST(2010007), 
   @SerializedName("2010008")
   DISTRIBUTORAPI_EMPTY_RESULTS_ERROR(2010008), 
   @SerializedName("2020001")
   ADMINAPI_DISTRIBUTOR_ACCOUNT_HAS_BEEN_CREATED(2020001), 
   @SerializedName("2020002")
   ADMINAPI_DISTRIBUTOR_BOOK_EMPTY(2020002), 
   @SerializedName("2020003")
   ADMINAPI_USERNAME_INVALID(2020003), 
   @SerializedName("2020004")
   ADMINAPI_USERNAME_INAPPROPRIATE_LENGTH(2020004), 
   @SerializedName("2030001")
   LUCKYCATAPI_TASKMETA_ERROR(2030001), 
   @SerializedName("2030002")
   LUCKYCATAPI_TASKID_INVALID(2030002), 
   @SerializedName("2030003")
   LUCKYCATAPI_TASKMODELDATA_ERROR(2030003), 
   @SerializedName("2030004")
   LUCKYCATAPI_TASKAPIDATA_ERROR(2030004), 
   @SerializedName("2030005")
   LUCKYCATAPI_DONETASK_ERROR(2030005), 
   @SerializedName("2030006")
   LUCKYCATAPI_REPORTREADTIME_ERROR(2030006), 
   @SerializedName("2030007")
   LUCKYCATAPI_DONETASK_CHECK_ERROR(2030007), 
   @SerializedName("2030008")
   LUCKYCATAPI_DONETASK_GETTASK_ERROR(2030008);

   /**
    * Set once per constant when the class loads and never reassigned, so getValue always returns
    * the number given in the declaration.
    */
   private final int value;

   private ApiErrorCode(int value) {
      this.value = value;
   }

   public int getValue() {
      return this.value;
   }

   /**
    * Maps an int to its constant through a hand-written switch rather than by scanning values(),
    * which would copy the array on each call. Every new constant therefore needs its own case
    * here. For example, findByValue(4001) returns USER_NOT_LOGIN and findByValue(1100006) returns
    * null.
    */
   public static ApiErrorCode findByValue(int value) {
      switch(value) {
      case 0:
         return SUCCESS;
      case 4000:
         return PARAM_INVALID;
      case 4001:
         return USER_NOT_LOGIN;
      case 4002:
         return REQID_GET_ERROR;
      case 4003:
         return DID_CHECK_ERROR;
      case 4004:
         return USER_PERMISSION_DENIED;
      case 5000:
         return SERVICE_ERROR;
      case 1010105:
         return BOOKAPI_BOOKSHELF_FULL;
      case 1030005:
         return USERAPI_USER_NOT_EXIST;
      case 1030006:
         return USERAPI_USERNAME_DUPLICATED;
      case 1030007:
         return USERAPI_USERNAME_FAST_REVIEW_VIOLATION;
      case 1030008:
         return USERAPI_USER_INFO_REVIEWING;
      case 1030009:
         return USERAPI_USERNAME_INVALID;
      case 1030010:
         return USERAPI_USERNAME_INAPPROPRIATE_LENGTH;
      case 1030011:
         return USERAPI_USER_NOT_EXIST_BUT_DEVICE_HAS_RECHARGE_INFO;
      case 1050001:
         return BOOKMALL_STREAM_PLAN_VIEW_ERROR;
      case 1050002:
         return BOOKMALL_STREAM_PACK_PLAN_ERROR;
      case 1050003:
         return BOOKMALL_STREAM_VIEW_ERROR;
      case 1050004:
         return BOOKMALL_STREAM_PACK_VIEW_ERROR;
      case 1050005:
         return BOOKMALL_STREAM_MISS_TAB_ID_ERROR;
      case 1050006:
         return BOOKMALL_STREAM_MISS_CELL_ID_ERROR;
      case 1060001:
         return UG_ATTRIBUTION_PARSE_ERROR;
      case 1060002:
         return UG_BOOK_FILTERED_ERROR;
      case 1060003:
         return UG_NOT_NEW_USE_ERROR;
      case 1060004:
         return UG_BOOK_MISS_ERROR;
      case 1060005:
         return UG_COLD_START_TYPE_ERROR;
      case 1060006:
         return UG_ATTRIBUTION_INFO_MISS_ERROR;
      case 1060007:
         return UG_PROMOTION_ERROR;
      case 1060008:
         return UG_USER_RELATION_BIND_ERROR;
      case 1100001:
         return TRADE_USER_WALLET_INFO_ERROR;
      case 1100002:
         return TRADE_USER_TRADE_TRANSACTION_ERROR;
      case 1100003:
         return TRADE_BOOK_TRADE_DETAIL_ERROR;
      case 1100004:
         return TRADE_DOWNSTREAM_ERROR;
      case 1100005:
         return TRADE_UNKNOWN_ERROR;
      case 1100008:
         return TRADE_ITEM_PAY_STATUS_CHANGED;
      case 1100009:
         return TRADE_BALANCE_NOT_ENOUGH;
      case 1100010:
         return TRADE_ITEM_CANNOT_BE_PURCHASED;
      case 1100011:
         return TRADE_ITEM_PURCHASED_ALREADY;
      case 1100012:
         return TRADE_USER_ACCOUNT_NOT_EXSIST;
      case 2010001:
         return DISTRIBUTORAPI_USER_NOT_EXIST;
      case 2010002:
         return DISTRIBUTORAPI_USERNAME_DUPLICATED;
      case 2010003:
         return DISTRIBUTORAPI_USERNAME_INVALID;
      case 2010004:
         return DISTRIBUTORAPI_USERNAME_INAPPROPRIATE_LENGTH;
      case 2010005:
         return DISTRIBUTORAPI_ACCOUNT_HAS_BEEN_CREATED;
      case 2010006:
         return DISTRIBUTORAPI_USER_NOT_ALLOW_UPDATE_OPTIMIZER;
      case 2010007:
         return DISTRIBUTORAPI_DISTRIBUTOR_INFO_NOT_EXIST;
      case 2010008:
         return DISTRIBUTORAPI_EMPTY_RESULTS_ERROR;
      case 2020001:
         return ADMINAPI_DISTRIBUTOR_ACCOUNT_HAS_BEEN_CREATED;
      case 2020002:
         return ADMINAPI_DISTRIBUTOR_BOOK_EMPTY;
      case 2020003:
         return ADMINAPI_USERNAME_INVALID;
      case 2020004:
         return ADMINAPI_USERNAME_INAPPROPRIATE_LENGTH;
      case 2030001:
         return LUCKYCATAPI_TASKMETA_ERROR;
      case 2030002:
         return LUCKYCATAPI_TASKID_INVALID;
      case 2030003:
         return LUCKYCATAPI_TASKMODELDATA_ERROR;
      case 2030004:
         return LUCKYCATAPI_TASKAPIDATA_ERROR;
      case 2030005:
         return LUCKYCATAPI_DONETASK_ERROR;
      case 2030006:
         return LUCKYCATAPI_REPORTREADTIME_ERROR;
      case 2030007:
         return LUCKYCATAPI_DONETASK_CHECK_ERROR;
      case 2030008:
         return LUCKYCATAPI_DONETASK_GETTASK_ERROR;
      // Any int without a case, including negatives and gaps such as 4005, ends up here. Callers
      // must check for null before using the result, for example before calling getValue on it.
      default:
         return null;
      }
   }
}
