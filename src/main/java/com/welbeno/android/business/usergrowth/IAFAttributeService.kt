/*
 * Receives AppsFlyer attribution as a string map after AppsFlyerInitializer's reporting gates
 * pass.
 */
package com.welbeno.android.business.usergrowth

import android.content.Context

interface IAFAttributeService{
    fun handleAttribution(context: Context,attribution: Map<String, String>)
}
