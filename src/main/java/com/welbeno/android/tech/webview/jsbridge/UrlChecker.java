/*
 * Decides whether a URL may use the JS bridge: local article assets pass at once, and other URLs
 * must pass c.a and have a host that equals or is a subdomain of a listed host. Hosts come from a
 * fixed list and SafeHostProvider, plus the boeHosts list only while develop mode is on.
 */
package com.welbeno.android.tech.webview.jsbridge;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.m;
import com.welbeno.android.develop.DevelopService;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class UrlChecker {
    private static final List<String> allowedHosts = Arrays.asList("api.app.example");
    private static final List<String> boeHosts = Arrays.asList(new String[]{"api.app.example.test-gateway.example"});


    public UrlChecker() {
    }

    public static boolean isAllowedUrl(String url) {
        if(url != null && url.startsWith("file:///android_asset/article/")) {
            return true;
        } else if(!com.ss.android.common.util.c.a(url)) {
            return false;
        } else {
            // Any exception while parsing the host counts as not allowed.
            try {
                String host = extractHost(url);
                if(host == null) {
                    return false;
                } else {
                    return isAllowedHost(host);
                }
            } catch (Exception ex) {
                return false;
            }
        }
    }

    public static String extractHost(String url) {
        // below API 27 the host is taken from the part before the first backslash
        if(Build.VERSION.SDK_INT < 27) {
            int underscore = url.indexOf(92);
            return underscore == -1?Uri.parse(url).getHost():Uri.parse(url.substring(0, underscore)).getHost();
        } else {
            return Uri.parse(url).getHost();
        }
    }

    public static boolean isAllowedHost(String host) {
        if(m.a(host)) {
            return false;
        } else {
            DevelopService service = my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/debug/developer/api/IDevelopService;", DevelopService.class);
            // && binds tighter than ||, so boeHosts count only with an enabled develop service,
            // while the fixed list and SafeHostProvider hosts are always checked. Example:
            // "img.api.app.example" passes through the fixed list in any mode.
            return service != null && service.isDevelopEnabled() && hostMatches(host, boeHosts) || (hostMatches(host, allowedHosts) || hostMatches(host, SafeHostProvider.getInstance().getSafeHosts()));
        }
    }

    /**
     * Matches an exact host or any subdomain. The leading dot makes "img.api.app.example"
     * pass and "xapi.app.example" fail. An empty host or an empty list gives false.
     */
    private static boolean hostMatches(String host, Collection<String> allowedHosts) {
        if(!TextUtils.isEmpty(host) && !com.bytedance.common.utility.collection.b.a(allowedHosts)) {
            Iterator<String> iterator = allowedHosts.iterator();

            String allowedHost;
            // Stops at the first entry that matches exactly or as a dot-separated suffix and
            // returns true; running out of entries returns false.
            do {
                if(!iterator.hasNext()) {
                    return false;
                }

                allowedHost = iterator.next();
            } while(!TextUtils.equals(host, allowedHost) && !host.endsWith("." + allowedHost));

            return true;
        } else {
            return false;
        }
    }
}
