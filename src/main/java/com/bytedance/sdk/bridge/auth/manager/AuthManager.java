/*
 * Holds the JS bridge authorization rules in a process-wide singleton. Auth settings come from
 * BridgeService config at construction. Rules and overridden methods are parsed from a JSON
 * access-key payload, either passed in directly or read back lazily from SharedPreferences when
 * the in-memory store is empty. saveAccessKey only persists the payload; the parsing happens in
 * parseAuthResponse.
 */
package com.bytedance.sdk.bridge.auth.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.BridgeConfig;
import com.bytedance.sdk.bridge.BridgeLogger;
import com.bytedance.sdk.bridge.api.BridgeService;
import com.bytedance.sdk.bridge.auth.rules.AuthRule;
import com.bytedance.sdk.bridge.auth.rules.AuthRuleStore;
import com.bytedance.sdk.bridge.context.BridgeAppContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthManager {

    private AuthRuleStore ruleStore;
    private boolean enabled;
    private String accessKey;

    /**
     * If no BridgeService is registered, enabled stays false and accessKey stays null.
     */
    private AuthManager() {
        ruleStore = new AuthRuleStore();
        BridgeService bridgeService = ServiceManager.getService(BridgeService.class);
        if (bridgeService != null) {
            BridgeConfig config = bridgeService.initBridgeLazyConfig();
            enabled = config.isAuthEnabled();
            accessKey = config.getAccessKey();
        }
    }

    /**
     * The holder class defers construction until the first call, and class initialization makes it
     * happen only once.
     */
    public static AuthManager getInstance() {
        return AuthManager.SingletonHolder.instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The rules are loaded from preferences only when the map is empty. Any failure is printed and
     * swallowed, so the caller may get an empty map. The store's own map is returned, not a copy.
     */
    public Map<String, List<AuthRule>> getAuthRules() {
        try {
            if (ruleStore.getAuthRules().isEmpty()) {
                loadAccessKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ruleStore.getAuthRules();
    }

    public Map<String, List<String>> getOverriddenMethods() {
        try {
            // Loading happens only when both maps are empty, so existing rules with no overridden
            // methods do not trigger a reload.
            if (ruleStore.getAuthRules().isEmpty() && ruleStore.getOverriddenMethods().isEmpty()) {
                loadAccessKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ruleStore.getOverriddenMethods();
    }

    /**
     * The write happens on a new thread with apply(). The in-memory rules do not change here. A
     * missing application context throws at once, on the caller's thread.
     */
    public void saveAccessKey(final String accessKey) {
        final Context context = BridgeAppContext.getInstance().getContext();
        if (context != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    context.getSharedPreferences("JsBridgeAuthStore", Context.MODE_PRIVATE).edit()
                            .putString("accessKeyContent", accessKey)
                            .apply();
                }
            }).start();
        } else {
            throw new RuntimeException("BridgeSDK can not get application context");
        }
    }

    private void loadAccessKey() throws JSONException {
        Context context = BridgeAppContext.getInstance().getContext();
        if (context != null) {
            String accessKeyContent = context.getSharedPreferences("JsBridgeAuthStore", Context.MODE_PRIVATE)
                    .getString("accessKeyContent", "");
            // An empty stored payload, for example before any save, leaves the store untouched.
            if (!accessKeyContent.isEmpty()) {
                parseAuthResponse(accessKeyContent);
            }
        } else {
            throw new RuntimeException("BridgeSDK can not get application context");
        }
    }

    /**
     * The payload must be a JSON array, or a JSONException is thrown. The first object with
     * package_type 3 and channel "_jsb_auth" is used. For example, in
     * [{"channel":"x","package_type":3},{"channel":"_jsb_auth","package_type":3,...}] the second
     * object is picked.
     */
    public synchronized void parseAuthResponse(String accessKeyContent) throws JSONException {
        if (TextUtils.isEmpty(accessKeyContent)) {
            BridgeLogger.INSTANCE.warn("JsBridgeAuthManager", "auth 请求成功，但是 accessKeyContent 为空");
            return;
        }
        JSONArray accessKeys = new JSONArray(accessKeyContent);
        if (accessKeys.length() <= 0) {
            BridgeLogger.INSTANCE.warn("JsBridgeAuthManager", "auth 请求成功，但是 accessKeys 为空");
            return;
        }
        JSONObject responseContent = null;
        for (int i = 0; i < accessKeys.length(); i++) {
            JSONObject item = accessKeys.optJSONObject(i);
            if (item != null) {
                String channel = item.optString("channel");
                int packageType = item.optInt("package_type");
                if (packageType == 3 && TextUtils.equals(channel, "_jsb_auth")) {
                    responseContent = item;
                    break;
                }
            }
        }
        if (responseContent == null) {
            BridgeLogger.INSTANCE.error("JsBridgeAuthManager", "找不到对应channel的responseContent");
            return;
        }

        // A missing content object returns before any parsing, so the existing rules and
        // overridden methods are kept.
        JSONObject content = responseContent.optJSONObject("content");

        if (content == null) {
            BridgeLogger.INSTANCE.warn("JsBridgeAuthManager", "请求成功，但 content 为空");
            return;
        }

        parseAuthRules(content);
        // Overridden methods are read from the selected item itself, not from its content object.
        parseOverriddenMethods(responseContent.optJSONObject("overridden_methods"));
    }

    /**
     * The map is not cleared first, so keys from earlier payloads remain and matching keys are
     * overwritten.
     */
    private void parseOverriddenMethods(JSONObject overriddenJsonObj) throws JSONException {
        if (overriddenJsonObj == null) {
            return;
        }
        Iterator<String> keys = overriddenJsonObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            ruleStore.getOverriddenMethods().put(key, toStringList(overriddenJsonObj.optJSONArray(key)));
        }
    }

    /**
     * A null array yields an empty list.
     */
    private List<String> toStringList(JSONArray array) throws JSONException {
        List<String> rt = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                rt.add(array.getString(i));
            }
        }
        return rt;
    }

    /**
     * Rules are cleared before parsing, so each successful payload fully replaces them. A key
     * whose value is not an array is skipped with a warning. A key with an empty array is stored
     * as an empty list.
     */
    private void parseAuthRules(JSONObject responseContent) {
        ruleStore.getAuthRules().clear();
        Iterator<String> keys = responseContent.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray authRuleArray = responseContent.optJSONArray(key);
            if (authRuleArray == null) {
                BridgeLogger.INSTANCE.warn("JsBridgeAuthManager", "auth 请求成功，但是 authRules 为空");
                continue;
            }

            List<AuthRule> authRules = new ArrayList<>();

            for (int i = 0; i < authRuleArray.length(); i++) {
                JSONObject authRuleJsonConfig = authRuleArray.optJSONObject(i);
                // Entries that are not JSON objects come back as null and are dropped.
                AuthRule authRule = parseAuthRule(authRuleJsonConfig);
                if (authRule != null) {
                    authRules.add(authRule);
                }
            }

            ruleStore.getAuthRules().put(key, authRules);
        }
    }

    /**
     * A missing pattern or group becomes an empty string through optString. A missing method array
     * leaves its setter uncalled.
     */
    private AuthRule parseAuthRule(JSONObject authRuleConfig) {
        if (authRuleConfig == null) {
            return null;
        }

        AuthRule authRule = new AuthRule();
        String pattern = authRuleConfig.optString("pattern");
        String group = authRuleConfig.optString("group");

        authRule.setPattern(pattern);
        authRule.setGroup(group);

        JSONArray includedMethodArray = authRuleConfig.optJSONArray("included_methods");

        if (includedMethodArray != null) {
            List<String> includedMethods = new ArrayList<>();
            for (int i = 0; i < includedMethodArray.length(); i++) {
                includedMethods.add(includedMethodArray.optString(i));
            }
            authRule.setIncludedMethods(includedMethods);
        } else {
            BridgeLogger.INSTANCE.warn("JsBridgeAuthManager", "auth 请求成功，但是 includedMethodArray 为空");
        }

        JSONArray excludedMethodArray = authRuleConfig.optJSONArray("excluded_methods");

        if (excludedMethodArray != null) {
            List<String> excludedMethods = new ArrayList<>();
            for (int i = 0; i < excludedMethodArray.length(); i++) {
                excludedMethods.add(excludedMethodArray.optString(i));
            }
            authRule.setExcludedMethods(excludedMethods);
        } else {
            BridgeLogger.INSTANCE.warn("JsBridgeAuthManager", "auth 请求成功，但是 excludedMethodArray 为空");
        }
        return authRule;
    }

    public String getAccessKey() {
        return accessKey;
    }

    private static class SingletonHolder {
        private final static AuthManager instance = new AuthManager();
    }
}
