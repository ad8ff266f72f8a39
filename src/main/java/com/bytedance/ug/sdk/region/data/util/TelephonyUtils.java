/*
 * Reads carrier and country codes from TelephonyManager, along with locale and country from the
 * system. The operator getters return "" when the context or the service is unavailable. The
 * country getters instead catch any failure, including a null context, and return null.
 */
package com.bytedance.ug.sdk.region.data.util;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class TelephonyUtils {

    public static String getSimOperator(Context context) {
        if (context == null) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }

        String simOperator = "";
        // The SIM operator is read only when the SIM state is READY, so an absent or locked SIM
        // gives "".
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            simOperator = telephonyManager.getSimOperator();
        }
        return simOperator;
    }

    public static String getNetworkOperator(Context context) {
        if (context == null) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }

        // Unlike getSimOperator, this makes no SIM-state check before reading the network
        // operator.
        return telephonyManager.getNetworkOperator();
    }

    public static Locale getLocale() {
        // Returns the process default locale, which an app can change with Locale.setDefault,
        // unlike the system resources locale used by getSystemCountry.
        return Locale.getDefault();
    }

    public static String getSimCountryIso2(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSimCountryIso();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getNetworkCountryIso2(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getNetworkCountryIso();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getSystemCountry() {
        try {
            // Resources.getSystem() reflects the device-wide configuration, not any locale
            // override in the app's own resources.
            Locale locale = Resources.getSystem().getConfiguration().locale;
            return locale.getCountry();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
