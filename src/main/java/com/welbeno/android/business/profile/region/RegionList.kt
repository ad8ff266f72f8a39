package com.welbeno.android.business.profile.region

import com.welbeno.android.business.profile.api.CountryCode
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.app.BaseApplication2
import java.util.Locale

/**
 * Every name is read from BaseApplication2.inst.resources once, when this object is first
 * touched, so that instance must exist by then and the names stay in the language active at that
 * moment. Dialing codes carry no "+" and are not unique: US and Canada both use "1", and Jamaica's
 * "1876" also begins with "1", so a code alone cannot pick out a region.
 * regionsExcludingChinaJapan keeps the order of allRegions with CN and JP removed. usRegions and
 * usRegionsFallback hold the same usRegion instance. Locale.CHINA, US, JAPAN and CANADA come from
 * the JDK, while the others are built as English plus the country code.
 */
object RegionList {

    // 中国地区
    private val chinaRegion = CountryCode(
        "CN",
        BaseApplication2.inst.resources.getString(R.string.region_China),
        "86",
        Locale.CHINA
    )

    // 美国地区
    private val usRegion = CountryCode(
        "US",
        BaseApplication2.inst.resources.getString(R.string.region_UnitedStates),
        "1",
        Locale.US
    )

    // 日本地区
    private val japanRegion = CountryCode(
        "JP",
        BaseApplication2.inst.resources.getString(R.string.region_Japan),
        "81",
        Locale.JAPAN
    )

    // 澳大利亚
    private val australiaRegion = CountryCode(
        "AU",
        BaseApplication2.inst.resources.getString(R.string.region_Australia),
        "61",
        Locale("en", "AU")
    )

    // 孟加拉国
    private val bangladeshRegion = CountryCode(
        "BD",
        BaseApplication2.inst.resources.getString(R.string.region_Bangladesh),
        "880",
        Locale("en", "BD")
    )

    // 加拿大
    private val canadaRegion = CountryCode(
        "CA",
        BaseApplication2.inst.resources.getString(R.string.region_Canada),
        "1",
        Locale.CANADA
    )

    // 印度
    private val indiaRegion = CountryCode(
        "IN",
        BaseApplication2.inst.resources.getString(R.string.region_India),
        "91",
        Locale("en", "IN")
    )

    // 印度尼西亚
    private val indonesiaRegion = CountryCode(
        "ID",
        BaseApplication2.inst.resources.getString(R.string.region_Indonesia),
        "62",
        Locale("en", "ID")
    )

    // 牙买加
    private val jamaicaRegion = CountryCode(
        "JM",
        BaseApplication2.inst.resources.getString(R.string.region_Jamaica),
        "1876",
        Locale("en", "JM")
    )

    // 新西兰
    private val newZealandRegion = CountryCode(
        "NZ",
        BaseApplication2.inst.resources.getString(R.string.region_NewZealand),
        "64",
        Locale("en", "NZ")
    )

    // 尼日利亚
    private val nigeriaRegion = CountryCode(
        "NG",
        BaseApplication2.inst.resources.getString(R.string.region_Nigeria),
        "234",
        Locale("en", "NG")
    )

    // 巴基斯坦
    private val pakistanRegion = CountryCode(
        "PK",
        BaseApplication2.inst.resources.getString(R.string.region_Pakistan),
        "92",
        Locale("en", "PK")
    )

    // 菲律宾
    private val philippinesRegion = CountryCode(
        "PH",
        BaseApplication2.inst.resources.getString(R.string.region_Philippines),
        "63",
        Locale("en", "PH")
    )

    // 南非
    private val southAfricaRegion = CountryCode(
        "ZA",
        BaseApplication2.inst.resources.getString(R.string.region_SouthAfrica),
        "27",
        Locale("en", "ZA")
    )

    // 英国
    private val ukRegion = CountryCode(
        "GB",
        BaseApplication2.inst.resources.getString(R.string.region_UnitedKingdom),
        "44",
        Locale("en", "GB")
    )

    /**
     * 排除中国和日本地区的国家列表
     */
    val regionsExcludingChinaJapan: List<CountryCode> = listOf(
        usRegion,
        australiaRegion,
        bangladeshRegion,
        canadaRegion,
        indiaRegion,
        indonesiaRegion,
        jamaicaRegion,
        newZealandRegion,
        nigeriaRegion,
        pakistanRegion,
        philippinesRegion,
        southAfricaRegion,
        ukRegion
    )

    /**
     * 日本地区的国家列表
     */
    val japanRegions: List<CountryCode> = listOf(japanRegion)

    /**
     * 美国地区的国家列表
     */
    val usRegions: List<CountryCode> = listOf(usRegion)

    /**
     * 同样仅包含美国地区的列表
     */
    val usRegionsFallback: List<CountryCode> = listOf(usRegion)

    /**
     * 包含所有地区的完整列表
     */
    val allRegions: List<CountryCode> = listOf(
        chinaRegion,
        usRegion,
        japanRegion,
        australiaRegion,
        bangladeshRegion,
        canadaRegion,
        indiaRegion,
        indonesiaRegion,
        jamaicaRegion,
        newZealandRegion,
        nigeriaRegion,
        pakistanRegion,
        philippinesRegion,
        southAfricaRegion,
        ukRegion
    )
}
