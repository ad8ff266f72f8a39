/*
 * Shared request parameters that several request classes embed under the ComicCommonParam key.
 * Each field but one carries an RpcField tag of either e.QUERY or e.HEADER, which splits the
 * fields into two groups. SerializedName gives the key a field is sent under, and fields without
 * one use the Java field name. Locale, region and device values sit in the QUERY group, and
 * signature, forwarding and agent values in the HEADER group.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.annotation.RpcField;
import com.bytedance.rpc.annotation.RpcFieldModify;
import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@RpcFieldModify
public class ComicCommonParam implements Serializable {

	@RpcField(value = e.QUERY)@SerializedName(value="age_range")public long ageRange;
	/**
	 * apiVersion is the only field without an RpcField tag, and its key is version, not
	 * apiVersion.
	 */
	@SerializedName(value="version")public int apiVersion;
	@RpcField(value = e.QUERY)@SerializedName(value="app_language")public String appLanguage;
	@RpcField(value = e.QUERY)@SerializedName(value="app_region")public String appRegion;
	@RpcField(value = e.QUERY)@SerializedName(value="appsflyer_id")public String appsflyerId;
	@RpcField(value = e.QUERY)@SerializedName(value="carrier_region")public String carrierRegion;
	@RpcField(value = e.QUERY)@SerializedName(value="carrier_region_v2")public String carrierRegionV2;
	/**
	 * Two sets of signature keys exist side by side. Sign-Env and Sign-Res use hyphens, while
	 * Sign_env, Sign_err, Sign_res and Sign_res_extra use underscores, so each field must keep its
	 * exact key.
	 */
	@RpcField(value = e.HEADER)@SerializedName(value="Sign-Env")public String checkSignEnv;
	@RpcField(value = e.HEADER)@SerializedName(value="Sign-Res")public String checkSignResult;
	@RpcField(value = e.QUERY)@SerializedName(value="current_region")public String currentRegion;
	@RpcField(value = e.HEADER)public long distributorId;
	@RpcField(value = e.QUERY)@SerializedName(value="fake_priority_region")public String fakePriorityRegion;
	@RpcField(value = e.HEADER)@SerializedName(value="X-Forwarded-For")public String forwarded;
	@RpcField(value = e.HEADER)@SerializedName(value="X-Xs-From-Web")public boolean isFromWeb;
	@RpcField(value = e.QUERY)public String language;
	@RpcField(value = e.QUERY)@SerializedName(value="mcc_mnc")public String mccMnc;
	/**
	 * The int novelSaleAppId is sent under the lowercase key appid.
	 */
	@RpcField(value = e.HEADER)@SerializedName(value="appid")public int novelSaleAppId;
	@RpcField(value = e.HEADER)public long promotionId;
	@RpcField(value = e.QUERY)public String region;
	@RpcField(value = e.HEADER)@SerializedName(value="Sign_env")public String signEnv;
	@RpcField(value = e.HEADER)@SerializedName(value="Sign_err")public String signErr;
	@RpcField(value = e.HEADER)@SerializedName(value="Sign_res")public String signRes;
	@RpcField(value = e.HEADER)@SerializedName(value="Sign_res_extra")public String signResExtra;
	@RpcField(value = e.QUERY)@SerializedName(value="sys_language")public String sysLanguage;
	@RpcField(value = e.QUERY)@SerializedName(value="sys_region")public String sysRegion;
	@RpcField(value = e.QUERY)@SerializedName(value="time_zone")public String timeZone;
	@RpcField(value = e.QUERY)@SerializedName(value="translate_debug_key")public String translateDebugKey;
	@RpcField(value = e.QUERY)@SerializedName(value="ui_language")public String uiLanguage;
	@RpcField(value = e.HEADER)@SerializedName(value="User-Agent")public String userAgent;

	/**
	 * The id is fixed at 0, so adding or removing fields leaves it unchanged, and streams written
	 * before such a change still match it.
	 */
	private static final long serialVersionUID = 0L;
	private static Class fieldTypeClassRef = e.class;
}
