/*
 * Forwards verification settings to the EventsSender singleton through reflection. Every setter
 * first calls loadMethods, which looks up the methods once. Each setter then invokes its method on
 * EventsSender.inst() and prints and swallows any exception. A method whose lookup failed stays
 * null, and its setter then does nothing.
 */
package com.ss.android.module.applog;

import android.content.Context;

import com.ss.android.common.util.EventsSender;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class EventsSenderBridge {
    static boolean initialized;
    static Method setApplicationContextMethod,setVerifyUrlMethod;
    static Method setVerifyEnableMethod;
    static Method setTestVerifyDemandItemMethod, verifyMethod;
    static Method setAppIdMethod;

    static void loadMethods() {
        // initialized is set before the lookups, so a failed lookup is never retried. If one
        // lookup throws, it and every lookup after it stay null, while earlier ones keep their
        // values.
        if (initialized) return;
        try {
            initialized = true;
            Class typeClass = Class.forName("com.ss.android.common.util.EventsSender");
            setApplicationContextMethod = typeClass.getDeclaredMethod("setApplicationContext",Context.class);

            setVerifyUrlMethod = typeClass.getDeclaredMethod("setVerifyUrl",String.class);
            setVerifyEnableMethod = typeClass.getDeclaredMethod("setVerifyEnable",boolean.class);
            // getMethod finds only public methods, including inherited ones, while
            // getDeclaredMethod finds any method declared on EventsSender itself.
            setTestVerifyDemandItemMethod = typeClass.getMethod("setTestVerifyDemandItem",String.class, String.class, List.class,List.class, boolean.class, String.class);
            verifyMethod = typeClass.getMethod("verify",String.class,JSONObject.class);

            setAppIdMethod = typeClass.getDeclaredMethod("setAppId",String.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void setApplicationContext(Context context) {
        loadMethods();
        if (setApplicationContextMethod != null) {
            try {
                setApplicationContextMethod.invoke(EventsSender.inst(), context);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void setVerifyUrl(String url) {
        loadMethods();
        if (setVerifyUrlMethod != null) {
            try {
                setVerifyUrlMethod.invoke(EventsSender.inst(), url);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void setAppId(String appId) {
        loadMethods();
        if (setAppIdMethod != null) {
            try {
                setAppIdMethod.invoke(EventsSender.inst(), appId);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void setVerifyEnable(boolean enabled) {
        loadMethods();
        if (setVerifyEnableMethod != null) {
            // enabled is autoboxed to Boolean here, and invoke unboxes it for the boolean
            // parameter.
            try {
                setVerifyEnableMethod.invoke(EventsSender.inst(), enabled);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void setTestVerifyDemand(String id,String name, List<String> paramKeys, List<String> validEvent, boolean filterSwitch, String filterUser) {
        loadMethods();
        if (setTestVerifyDemandItemMethod != null) {
            try {
                // Argument order must match the six parameter types used in the lookup: two
                // Strings, two Lists, a boolean, then a String.
                setTestVerifyDemandItemMethod.invoke(EventsSender.inst(), id, name, paramKeys, validEvent,filterSwitch, filterUser);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
