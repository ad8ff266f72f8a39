/*
 * Fetches a tracking-verification setup for a saved demand and hands it to EventsSenderBridge.
 * initVerify stores the app id and verify URL in static fields and reads a saved demand id, name
 * and user from SharedPreferences; when all three are present it calls fetchDemand. fetchDemand
 * either returns a cached DemandConfig or downloads one on a BackgroundTask, parses the JSON into
 * params, an event list and a filter switch, and reports back on the main thread. On success
 * applyDemand saves the demand and passes the config, URL, enable flag and app id to the bridge.
 */
package com.ss.android.module.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.thread.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppLogVerifier {
    public interface VerifyCallback {
        void onSuccess(DemandInfo item, DemandConfig config);
        void onError(DemandInfo item, String errMessage);
    }

    /**
     * assertUrl, appId and sendWithContext are static and shared: configure overwrites them, and
     * fetchDemand's background thread and applyDemand read them later.
     */
    protected static String assertUrl = "http://applog-verify.example/AssertAndroidParams";
    protected static String appId = "YOUR_APP_ID";
    private static boolean sendWithContext;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppLogVerifier instance;

    private List<DemandInfo> demands = new ArrayList<>();

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    /**
     * Maps demand id to the last non-empty config fetched; it is written only in notifySuccess on
     * the main thread.
     */
    private Map<String, DemandConfig> configCache = new HashMap<>();

    private AppLogVerifier(){

    }

    public static AppLogVerifier getInstance() {
        if (instance == null) {
            synchronized (AppLogVerifier.class) {
                if (instance == null) {
                    instance = new AppLogVerifier();
                }
            }
        }
        return instance;
    }

    public static void configure(String appId,String verifyUrl, boolean sendWithContextValue) {
        AppLogVerifier.appId = appId;
        // A null or empty verifyUrl keeps the current URL, while appId is replaced even when null.
        AppLogVerifier.assertUrl = !TextUtils.isEmpty(verifyUrl) ? verifyUrl : AppLogVerifier.assertUrl;
        sendWithContext = sendWithContextValue;
    }

    public void init(Context context, String appIdValue, String verifyUrl) {
        initVerify(context, appIdValue, verifyUrl, false);
    }

    public void initVerify(final Context context, String appId, String verifyUrl, boolean sendWithContext) {
        configure(appId, verifyUrl,sendWithContext);
        // Keeps the application context, which the later callbacks use instead of the passed one.
        appContext = context.getApplicationContext();
        final String demandId = loadSetting(context, "demand_id", null);
        final String demandName = loadSetting(context, "demand_name", null);
        final String user = loadSetting(context, "user", null);
        // All three saved values must be non-empty; otherwise nothing is fetched and the bridge is
        // left unchanged.
        if (!TextUtils.isEmpty(demandId) && !TextUtils.isEmpty(demandName) && !TextUtils.isEmpty(user)) {
            DemandInfo item = new DemandInfo();
            item.demandId = demandId;
            item.demandName = demandName;
            item.enabled = true;
            // ignoreCache is true, so start-up always downloads a fresh config.
            fetchDemand(item,true, new VerifyCallback() {
                @Override
                public void onSuccess(DemandInfo item, DemandConfig config) {
                    applyDemand(appContext, item, config,user);
                }



                @Override
                public void onError(DemandInfo item, String errMessage) {
                    Toast.makeText(appContext, "GetEventError", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Only the param keys reach the bridge; their values are dropped. When called from
     * notifySuccess this runs on the main thread, which the Toast needs.
     */
    static void applyDemand(Context context, DemandInfo item, DemandConfig config, String filterUser) {
        List<EventParam> params = config.params;
        String demandId = item.demandId;
        String demandName = item.demandName;
        saveSetting(context, "demand_id", demandId);
        saveSetting(context, "demand_name", demandName);
        List<String> keys = new ArrayList<>();
        for (EventParam param : params) {
            keys.add(param.key);
        }
        Toast.makeText(context, "获取埋点事件成功！！", Toast.LENGTH_SHORT).show();

        EventsSenderBridge.setTestVerifyDemand(demandId, demandName, keys, config.events, config.filterSwitch,filterUser);
        // Uses the static flag from the last configure call; when it is false, null is passed
        // instead of the context.
        if (sendWithContext) {
            EventsSenderBridge.setApplicationContext(context);
        } else {
            EventsSenderBridge.setApplicationContext(null);
        }
        EventsSenderBridge.setVerifyUrl(assertUrl);
        EventsSenderBridge.setVerifyEnable(true);
        EventsSenderBridge.setAppId(appId);
    }

    /**
     * Returns the non-empty strings from the "1.0_event" array, e.g. ["open","","click"] gives
     * [open, click]. It returns null when the object or the array is missing.
     */
    private List<String> parseEventList(JSONObject object) {
        if (object == null) return null;
        try {
            JSONArray array = object.optJSONArray("1.0_event");
            if (array != null) {
                List<String> list = new ArrayList<>();
                for (int index = 0; index < array.length(); index++) {
                    String item = array.optString(index);
                    if (!TextUtils.isEmpty(item)) {
                        list.add(item);
                    }
                }
                return list;
            }
        }catch (Exception e) {

        }
        return null;
    }

    public void fetchDemand(final DemandInfo item, final boolean ignoreCache, final VerifyCallback callback) {
        // With no callback there is nowhere to report, so the call does nothing.
        if (callback == null) return;
        if (item == null || item.demandId == null) {
            callback.onError(item,"item  is valid");
            return;
        } else {
            // The cache is used only when ignoreCache is false and it holds a non-empty entry; the
            // callback then runs synchronously on the caller's thread.
            if (!ignoreCache) {
                DemandConfig config = configCache.get(item.demandId);
                if (config != null && !config.isEmpty()) {
                    callback.onSuccess(item,config);
                    return;
                }
            }
        }
        new BackgroundTask() {
            @Override
            public void run() {
                try {
                    Uri.Builder builder = Uri.parse("http://applog-verify.example/GetClientEventListTest").buildUpon();
                    builder.appendQueryParameter("demandID", item.demandId);
                    builder.appendQueryParameter("demandName", item.demandName);
                    builder.appendQueryParameter("appID", appId);
                    String respString = NetworkClient.getInstance().get(builder.toString());
                    JSONObject json = new JSONObject(respString);
                    DemandConfig config = new DemandConfig();
                    List<EventParam> params = new ArrayList<>();
                    // Every top-level key except "1.0_event" becomes a string EventParam,
                    // including demandFilterSwitch. E.g.
                    // {"1.0_event":["a"],"k":5,"demandFilterSwitch":0} gives events [a], params
                    // k="5" and demandFilterSwitch="0", and filterSwitch false.
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = null;
                        if ("1.0_event".equals(key)) {
                            config.events = parseEventList(json);
                        } else {
                            value = json.optString(key);
                            EventParam param = new EventParam(key,value);
                            params.add(param);
                        }
                        if ("demandFilterSwitch".equals(key)) {
                            // Only 1 turns the filter on, and a non-numeric value falls back to 1.
                            // If the key is absent, filterSwitch stays false.
                            config.filterSwitch = json.optInt("demandFilterSwitch", 1) == 1;
                        }
                    }
                    config.params = params;
                    // A config with neither params nor events is reported as an error.
                    if (!config.isEmpty()) {
                        notifySuccess(item, callback, config);
                    } else {
                        notifyError(item, callback, "event empty");
                    }
                }catch (Exception e) {
                    // Any network or JSON failure goes to onError with the exception's message,
                    // which may be null.
                    notifyError(item, callback, e.getMessage());
                }
            }
        }.start();
    }


    private void notifySuccess(final DemandInfo item, final VerifyCallback callback, final DemandConfig config) {
        // Callbacks run on the main thread so they can show Toasts; the cache is filled just
        // before onSuccess.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                configCache.put(item.demandId, config);
                if (callback != null) {
                    callback.onSuccess(item,config);
                }
            }
        });
    }

    private void notifyError(final DemandInfo item, final VerifyCallback callback, final String errMessage) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(item,errMessage);
                }
            }
        });
    }

    static void saveSetting(Context context, String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE; saveSetting and loadSetting share this one preference
        // file, and apply() writes it asynchronously.
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_applog_verify", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    static String loadSetting(Context context, String key, String defVal) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_applog_verify", 0);
        return sharedPreferences.getString(key, defVal);
    }
}
