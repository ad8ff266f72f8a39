/*
 * Supplies app-level values through the b_2 interface. The constructor runs loadAppInfo once, and
 * the getters then return the cached fields or fixed constants. The version name and code are
 * looked up through a_2 under FL_VERSION_NAME and FL_VERSION_CODE, with PackageInfo as the
 * fallback. The channel comes from a ConfigReader service property, and "local_test" is kept when
 * that lookup yields nothing. The update version code may also be copied into the default shared
 * preferences.
 */
package com.welbeno.android.common.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.bytedance.common.utility.m;
import com.welbeno.android.common.app2.ConfigReader;
import com.welbeno.android.common_frame.R;
import com.ss.android.common.b_2;

/**
 * App级别参数提供者
 */

public class AppInfo implements b_2 {

    /**
     * Kept for k() and for resolving the app name string in i().
     */
    private Context context;

    protected String versionName ;
    /**
     * -1 marks a code that has not been resolved; loadAppInfo replaces versionCode with a positive
     * fallback.
     */
    protected int versionCode = -1;
    protected String channel = "local_test";
    protected String defaultChannel = null;
    protected int updateVersionCode = -1;
    protected String updateVersionName = "";
    protected int packageVersionCode = -1;
    protected String packageVersionName = "";

    public AppInfo(Context context) {
        this.context = context;
        loadAppInfo();
    }

    @Override
    public Context k() {
        return context;
    }

    @Override
    public String i() {
        return context.getString(R.string.app_name);
    }

    @Override
    public String q() {
        return versionName;
    }

    @Override
    public String j() {
        return channel;
    }

    @Override
    public String c() {
        return defaultChannel;
    }

    @Override
    public int s() {
        return versionCode;
    }

    @Override
    public String p() {
        return com.ss.android.common.applog.a_2.l();
    }

    @Override
    public int o() {
        return updateVersionCode;
    }

    @Override
    public int m() {
        return packageVersionCode;
    }

    @Override
    public String d() {
        return packageVersionName;
    }

    @Override
    public int e() {
        return 8099;
    }

    @Override
    public String f() {
        return null;
    }

    @Override
    public String g() {
        return null;
    }

    @Override
    public long h() {
        return 0;
    }

    @Override
    public String l() {
        return null;
    }

    @Override
    public String n() {
        return null;
    }

    @Override
    public String r() {
        return "LorbeVel";
    }

    @Override
    public String t() {
        return "LorbeVel";
    }

    private void loadAppInfo() {
        // Stays null if the package lookup throws, and every fallback below then uses its hard
        // default instead.
        PackageInfo info = null;
        try {
            info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String channel = null;
        try {
            versionName = com.bytedance.common.utility.a.a_2.a(context.getApplicationContext(), "FL_VERSION_NAME");
        } catch (Exception e) {
        }
        // Falls back to PackageInfo.versionName when m.a(versionName) is true and package info was
        // read.
        if (m.a(versionName) && info != null) {
            versionName = info.versionName;
        }
        try {
            versionCode = com.bytedance.common.utility.a.a_2.b(context.getApplicationContext(), "FL_VERSION_CODE");
        } catch (Exception e) {
        }
        // Both -1 and 0 count as missing. For example, with no package info, versionCode becomes
        // 1.
        if (versionCode == -1 || versionCode == 0) {
            versionCode = info != null ? info.versionCode : 1;
        }
        try {
            updateVersionCode = com.bytedance.common.utility.a.a_2.b(context.getApplicationContext(), "UPDATE_VERSION_CODE");
            // The value is written to preferences only when f.a(context) holds and it differs from
            // the stored one, which avoids redundant writes. If the lookup throws,
            // updateVersionCode stays -1 and nothing is saved.
            if (com.ss.android.common.util.f.a(context)) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                if (preferences.getInt("UPDATE_VERSION_CODE", -1) != updateVersionCode) {
                    preferences.edit().putInt("UPDATE_VERSION_CODE", updateVersionCode).apply();
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // Without package info these fields keep -1 and the empty string.
        if (info != null) {
            packageVersionCode = info.versionCode;
            packageVersionName = info.versionName;
        }

        try {
            channel = my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IComicPropertiesService;",
                    ConfigReader.class)
                    .getStringProperty(context, "meta_umeng_channel", "");

        } catch (Exception e) {
            // ignore
        }
        // A null or empty property keeps the current channel value, "local_test" by default.
        if (channel != null && channel.length() > 0) {
            this.channel = channel;
        }
        // defaultChannel always mirrors the channel that was finally chosen.
        defaultChannel = this.channel;
    }
}
