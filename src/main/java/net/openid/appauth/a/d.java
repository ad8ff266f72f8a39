/*
 * Lists installed browsers and picks one. A browser here is an activity whose filter handles
 * browsable http and https VIEW intents. a(Context) queries the package manager with intent a,
 * screens each filter with a(ResolveInfo), probes for a Custom Tabs service with a(PackageManager,
 * String), and puts the default handler's b entries first; a(Context, c) scans that list through a
 * caller filter.
 */
package net.openid.appauth.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility methods for selecting browsers that support Custom Tabs.
 */
public final class d {

    /**
     * One shared http VIEW intent, used both to find the default handler and to list all candidate
     * handlers.
     */
    static final Intent a =
            new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));

    /**
     * Returns a list of installed browsers, including data as to whether they support Custom Tabs
     * or not.
     */
    public static List<b> a(Context context) {
        PackageManager pm = context.getPackageManager();
        List<b> browsers = new ArrayList<>();

        // GET_RESOLVED_FILTER fills ResolveInfo.filter, which a(ResolveInfo) reads; MATCH_ALL,
        // available from API 23, asks for every matching activity.
        int flags = Build.VERSION.SDK_INT >= 23
                ? PackageManager.MATCH_ALL | PackageManager.GET_RESOLVED_FILTER
                : PackageManager.GET_RESOLVED_FILTER;

        // With no flags this gives the default handler; if none resolves, the name stays null and
        // no entry is moved to the front.
        ResolveInfo defaultViewHandlerInfo = pm.resolveActivity(a, 0);
        String defaultViewHandlerPackageName = null;
        if (defaultViewHandlerInfo != null) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName;
        }

        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(a, flags);
        for (ResolveInfo info : resolvedActivityList) {
            if (!a(info)) continue;
            PackageInfo packageInfo;
            try {
                // A package the manager no longer finds is skipped instead of aborting the scan.
                packageInfo = pm.getPackageInfo(info.activityInfo.packageName,
                    PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }

            // Reset for each package. For a default handler with Custom Tabs, that entry goes to 0
            // and index becomes 1, so the second entry lands at 1.
            int index = 0;

            boolean supportsCustomTabs = a(pm, info.activityInfo.packageName);
            if (supportsCustomTabs) {
                b customTabsBrowser = new b(packageInfo, true);
                if (info.activityInfo.packageName.equals(defaultViewHandlerPackageName)) {
                    browsers.add(index, customTabsBrowser);
                    index++;
                } else {
                    browsers.add(customTabsBrowser);
                }
            }

            // Every accepted package also gets an entry built with false, so a Custom Tabs package
            // appears twice.
            b nonCustomTabsBrowser = new b(packageInfo, false);
            if (info.activityInfo.packageName.equals(defaultViewHandlerPackageName)) {
                browsers.add(index, nonCustomTabsBrowser);
            } else {
                browsers.add(nonCustomTabsBrowser);
            }
        }

        return browsers;
    }

    /**
     * 选择通过filter的browser
     */
    public static b a(Context context, c filter) {
        // Returns the first accepted entry whose d is set, else the first accepted entry, else
        // null when nothing passes the filter.
        b firstWorkingBrowser = null;
        for (b browser : a(context)) {
            if (!filter.a(browser)) {
                continue;
            }

            if (browser.d) {
                return browser;
            }

            if (firstWorkingBrowser == null) {
                firstWorkingBrowser = browser;
            }
        }

        return firstWorkingBrowser;
    }

    /**
     * Checks whether or not a browser supports the Custom Tabs protocol.
     *
     * @param pm An instance of {@link PackageManager}.
     * @param packageName The name of the package of the browser to check.
     */
    private static boolean a(PackageManager pm, String packageName) {
        // True only if the package declares a service that answers the Custom Tabs service action.
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
        serviceIntent.setPackage(packageName);
        ResolveInfo info = pm.resolveService(serviceIntent, 0);
        return info != null;
    }

    /**
     * Needs the VIEW action, the BROWSABLE category, declared schemes, no authority restriction,
     * and both http and https; for example, schemes {http} alone give false.
     */
    private static boolean a(ResolveInfo info) {
        if (!info.filter.hasAction(Intent.ACTION_VIEW)
            || !info.filter.hasCategory(Intent.CATEGORY_BROWSABLE)
            || info.filter.schemesIterator() == null) {
            return false;
        }

        if (info.filter.authoritiesIterator() != null) {
            return false;
        }

        Iterator<String> schemes = info.filter.schemesIterator();
        boolean httpFound = false;
        boolean httpsFound = false;
        while (schemes.hasNext()) {
            String scheme = schemes.next();
            httpFound |= "http".equals(scheme);
            httpsFound |= "https".equals(scheme);
            if (httpFound && httpsFound) {
                return true;
            }
        }

        return false;
    }
}
