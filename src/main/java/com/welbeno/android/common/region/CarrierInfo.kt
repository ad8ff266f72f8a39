/*
 * Reads the operator code from TelephonyManager and takes its first three characters as a country
 * prefix, returning an empty string whenever a value is missing or too short. getCarrierRegion
 * picks the source by phone type: CDMA phones read a system property through cdmaOperator, and all
 * other phones reuse getMccMnc.
 */
package com.welbeno.android.common.region

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.welbeno.android.common.log.ComicLogger
import java.lang.reflect.InvocationTargetException

/**
 * 获取手机运营商信息
 */
object CarrierInfo {
    /**
     * 返回运营商 mcc + mnc，失败返回“”
     */
    fun getMccMnc(context: Context): String {
    return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Any exception from the service lookup, the cast or this read is caught below, so
            // callers get a string rather than an exception.
            tm.networkOperator
        } catch (e: Exception) {
            ComicLogger.error("initTTNet", e.message)
            e.printStackTrace()
            ""
        }
    }

    /**
     * 返回国家码（mcc 前三位），获取失败返回“”
     */
    fun getCarrierRegion(context: Context): String {
        var region = ""
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val phoneType = telephonyManager.phoneType
        // Only CDMA phones take the property path; GSM, SIP and no-phone types all use the
        // operator code.
        if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            region = cdmaOperator
        } else {
            val mccMnc = getMccMnc(context)
            // Example: operator code 12345 gives 123, while an empty or two-character code gives
            // an empty region.
            region = if (!TextUtils.isEmpty(mccMnc) && mccMnc.length >= 3) {
                mccMnc.substring(0, 3)
            } else {
                ""
            }
        }
        return region
    }

    /**
     * CDMA 制式下通过 android.os.SystemProperties 读取
     * ro.cdma.home.operator.numeric 的前三位
     */
    private val cdmaOperator: String
        get() {
            var result = ""
            try {
                // SystemProperties is not part of the public SDK, so it is loaded and its
                // get(String) method is called by reflection. For this static method, the receiver
                // passed to invoke is ignored.
                val sysCls = Class.forName("android.os.SystemProperties")
                val get = sysCls.getMethod("get", String::class.java)
                result = get.invoke(sysCls, "ro.cdma.home.operator.numeric") as String
                // A value shorter than three characters is dropped rather than returned in part.
                if (!TextUtils.isEmpty(result) && result.length >= 3) {
                    result = result.substring(0, 3)
                } else {
                    result = ""
                }
            } catch (e: ClassNotFoundException) {
                result = ""
            } catch (e: NoSuchMethodException) {
                result = ""
            } catch (e: IllegalAccessException) {
                result = ""
            } catch (e: InvocationTargetException) {
                result = ""
            } catch (e: NullPointerException) {
                result = ""
            } catch (e: StringIndexOutOfBoundsException) {
                result = ""
            }
            return result
        }
}
