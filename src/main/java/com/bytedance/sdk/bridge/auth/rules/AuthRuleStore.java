/*
 * Holds two ConcurrentHashMaps for auth rules and overridden methods. The maps are returned
 * directly, so callers read and change them in place.
 */
package com.bytedance.sdk.bridge.auth.rules;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthRuleStore {

    private Map<String, List<AuthRule>> authRules;

    private Map<String, List<String>> overriddenMethods;

    public AuthRuleStore() {
        // ConcurrentHashMap rejects null keys and values, so a put with null throws.
        authRules = new ConcurrentHashMap<>();
        overriddenMethods = new ConcurrentHashMap<>();
    }

    public Map<String, List<AuthRule>> getAuthRules() {
        return authRules;
    }

    public Map<String, List<String>> getOverriddenMethods() {
        return overriddenMethods;
    }
}
