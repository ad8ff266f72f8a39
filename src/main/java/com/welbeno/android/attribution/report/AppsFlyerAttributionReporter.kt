/*
 * Requests attribution from the backend for an AppsFlyer install and stores the result. The
 * request carries the caller's extra map, runs on the io scheduler, and its response is handled on
 * the main thread. The response code and a finished flag are written for any response. Only on
 * SUCCESS is more done: the type and horizontal-text preference are stored, a ComicDisplaySettings
 * is filled with attribution data, saved on another io task through a service looked up by
 * ServiceLocator, and passed to AttributionManager.sendAttribution. A request error is only
 * logged.
 */
package com.welbeno.android.attribution.report

import android.content.Context
import com.welbeno.android.api.AttributionApi
import com.welbeno.android.business.model.ComicDisplaySettings
import com.welbeno.android.business.repository.SettingsListener
import com.welbeno.android.business.usergrowth.IAFAttributeService
import com.welbeno.android.business.usergrowth.afAttributeEndKey
import com.welbeno.android.business.usergrowth.afAttributeErrorCodeKey
import com.welbeno.android.business.usergrowth.afAttributeTypeKey
import com.welbeno.android.business.usergrowth.attributePreferHorizontalTextKey
import com.welbeno.android.business.usergrowth.AttributionManager
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.AttributeInfo
import com.welbeno.android.model.GetAttributionRequest
import com.welbeno.android.model.MediaSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONObject

class AppsFlyerAttributionReporter : IAFAttributeService {
    override fun handleAttribution(context: Context, extra: Map<String, String>) {
        // The AttributeInfo holds the caller's extra map unchanged and marks the media source as
        // AppsFlyer, so the backend gets the raw AppsFlyer conversion data.
        AttributionApi.getAttribution(GetAttributionRequest().apply {
            attributeInfo = AttributeInfo()
            attributeInfo.extra = extra
            attributeInfo.mediaSource = MediaSource.AppsFlyer
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // These two writes come before the SUCCESS check, so a non-success
                            // code is also stored and afAttributeEndKey still becomes true; only a
                            // failed request (the error branch) leaves both keys untouched.
                            MayaKevaProvider.getNormalKeva().putInt(
                                    afAttributeErrorCodeKey, it.code.value)
                            MayaKevaProvider.getNormalKeva().putBoolean(
                                    afAttributeEndKey, true)
                            if (it.code == ApiErrorCode.SUCCESS) {

                                // Reached only on SUCCESS, so afAttributeTypeKey and
                                // attributePreferHorizontalTextKey keep their earlier values when
                                // the server answers with an error code.
                                MayaKevaProvider.getNormalKeva().putInt(
                                        afAttributeTypeKey, it.data.type.value)
                                MayaKevaProvider.getNormalKeva().putBoolean(
                                        attributePreferHorizontalTextKey,
                                        it.data.preferHorizontalText
                                )
                                // Each eventInfo entry becomes one JSON field; when eventInfo is
                                // null the loop is skipped and theme is stored as "{}".
                                var eventInfoJsonObject = JSONObject()
                                // These settings fields carry attribution data: fontSize the type,
                                // lineSpacing the cold start type, locale the bid, fontFamily the
                                // scheamUrl, theme the eventInfo JSON, brightness the media source.
                                ComicDisplaySettings().apply {
                                    fontSize = it.data.type.value
                                    lineSpacing = it.data.coldStartType.value
                                    locale = it.data.bid
                                    fontFamily = it.data.scheamUrl
                                    it.data.eventInfo?.forEach {
                                        eventInfoJsonObject.put(it.key, it.value)
                                    }
                                    theme = eventInfoJsonObject.toString()
                                    brightness = MediaSource.AppsFlyer.value
                                }.also {
                                    // store the attribution info off the main thread
                                    Observable.fromCallable {
                                        // The save runs as a separate io task whose result is
                                        // ignored, so sendAttribution below runs at once and does
                                        // not wait for the store to finish.
                                        ServiceLocator.getService(
                                                "Lcom/welbeno/android/business/db/api/IAttributeInfoDbService;",
                                                SettingsListener::class.java
                                        ).onSettingsChanged(it)
                                        true
                                    }
                                            .subscribeOn(Schedulers.io())
                                            .subscribe()
                                    // The same settings object is both stored and sent, so the
                                    // stored record and the sent record always carry the same
                                    // values.
                                    AttributionManager.sendAttribution(context, it)
                                }
                            }
                        },
                        {
                            // Only logs with the extra map; nothing is persisted on this path.
                            ComicLogger.verbose("facebook attribute error for af $extra")
                        }
                )
    }

}
