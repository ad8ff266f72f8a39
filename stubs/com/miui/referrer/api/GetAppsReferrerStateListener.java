// Stand-in for the optional install-referrer listener type of a handset vendor's app store
// (com.miui.referrer, not served). The real AppsFlyer SDK names it in a method the JVM verifies
// when the SDK starts; nothing here calls it, so the type is empty.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
}
