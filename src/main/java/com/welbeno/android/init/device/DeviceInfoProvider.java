/*
 * Supplies header data through g_2's methods. a() collects name/value pairs filled in by e.a, lays
 * caller-set extra params over them, and adds default "channel" and "release_build" entries only
 * when neither source has them. b() returns x.a() or a stored preference value, depending on a
 * check on the context. d() returns the tag most recently delivered to the app-log listener that
 * the constructor registers. The extra params live in a plain HashMap with no locking.
 */
package com.welbeno.android.init.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.crash.g_2;
import com.ss.android.a.a.a.c;
import com.ss.android.common.applog.x;
import com.ss.android.common.util.e;
import com.ss.android.deviceregister.a.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DeviceInfoProvider implements g_2 {

    private Context context;
    /**
     * Stays null until the listener's b callback fires; that callback writes it and d() reads it.
     */
    private String deviceId = null;
    private Map<String,String> extraParams = new HashMap<>();

    public DeviceInfoProvider(Context context) {
        this.context = context;
        registerAppLogListener();
    }

    @Override
    public Map<String, Object> a() {
        Map<String, Object> header = new HashMap<>();
        List<c> deviceValues = new ArrayList<>();
        e.a(deviceValues, true);
        for (c value : deviceValues) {
            String key = value.a();
            String info = value.b();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(info)) {
                header.put(key, info);
            }
        }

        header.putAll(extraParams);

        if (!header.containsKey("channel")) {
            header.put("channel", f.e());
        }

        if (!header.containsKey("release_build")) {
            header.put("release_build", f.b());
        }

        return header;
    }

    /**
     * A later put with the same key replaces the earlier value; returns this so calls can be
     * chained.
     */
    public DeviceInfoProvider putExtraParam(String key, String value) {
        extraParams.put(key, value);
        return this;
    }

    @Override
    public String b() {
        // When the check on the context passes, x.a() is returned as is; otherwise the value
        // stored in shared preferences is used.
        if (com.bytedance.crash.util.b.b(context)) {
            return x.a();
        }
        return loadDeviceIdFromPrefs();
    }

    @Override
    public Map<String, Integer> e() {
        return null;
    }

    @Override
    public List<String> f() {
        return null;
    }

    @Override
    public long c() {
        try {
            // Long.parseLong throws NumberFormatException for null, empty or non-numeric text, so
            // each of those cases returns 0.
            return Long.parseLong(com.ss.android.common.applog.a_2.j());
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    private String loadDeviceIdFromPrefs() {
        // Reads "device_id" from the preferences file named by a_2.a(), opened with mode 0
        // (private). Returns an empty string, not null, when the key is absent.
        SharedPreferences preferences = context.getSharedPreferences(com.ss.android.deviceregister.a.a_2.a(), 0);
        return preferences.getString("device_id", "");
    }

    @Override
    public String d() {
        return deviceId;
    }

    private void registerAppLogListener() {
        // Called once per instance, from the constructor. Only the b callback does anything: it
        // stores its tag in deviceId. Both a callbacks ignore their input.
        com.ss.android.common.applog.a_2.b(new com.ss.android.common.applog.a_2.k() {
            @Override
            public void b(long log_type, String tag, JSONObject log_data) {
                deviceId = tag;
            }

            @Override
            public void a(long log_type) {
            }

            @Override
            public void a(long log_type, String tag, JSONObject log_data) {
            }
        });
    }

}
