/*
 * Asks the backend for attribution of a Facebook deep link and records the outcome, following the
 * same flow as the AppsFlyer reporter. isEnabled and handleLink share fbAttributeEndKey in the
 * normal keva store: handleLink sets it to true as soon as any server response arrives, which
 * makes isEnabled return false from then on. The request runs on the io scheduler and the response
 * is handled on the main thread. Only a SUCCESS code fills a ComicDisplaySettings with attribution
 * data, saves it on an io task and passes it to AttributionManager.sendAttribution. A request
 * error only logs and leaves the flag unset.
 */
package com.welbeno.android.attribution.report

import android.content.Context
import com.welbeno.android.api.AttributionApi
import com.welbeno.android.business.model.ComicDisplaySettings
import com.welbeno.android.business.repository.SettingsListener
import com.welbeno.android.business.usergrowth.attributePreferHorizontalTextKey
import com.welbeno.android.business.usergrowth.fbAttributeEndKey
import com.welbeno.android.business.usergrowth.fbAttributeErrorCodeKey
import com.welbeno.android.business.usergrowth.fbAttributeTypeKey
import com.welbeno.android.business.usergrowth.AttributionManager
import com.welbeno.android.business.usergrowth.IFBAttributeService
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.debug.developer.api.IDevelopService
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

class FacebookDeepLinkReporter : IFBAttributeService {
    override fun isEnabled(): Boolean {
        // The default of false means isEnabled is true on a fresh install. It stays true until a
        // server response, of any code, has been handled.
        return !MayaKevaProvider.getNormalKeva().getBoolean(fbAttributeEndKey, false)
    }

    override fun handleLink(context: Context, deeplink: String) {
        AttributionApi.getAttribution(GetAttributionRequest().apply {
            attributeInfo = AttributeInfo()
            // The link is sent as null only when the developer service exists and reports
            // isDeepLinkIgnored as true. If the lookup returns null, the comparison with true
            // fails and the real link is sent.
            attributeInfo.faceBookDeepLink = if (ServiceLocator
                            .getService("Lcom/welbeno/android/debug/developer/api/IDevelopService;",
                                    IDevelopService::class.java)
                            ?.isDeepLinkIgnored() == true) null else deeplink
            attributeInfo.mediaSource = MediaSource.FaceBookDeepLink

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            MayaKevaProvider.getNormalKeva().putInt(
                                    fbAttributeErrorCodeKey, it.code.value)
                            // The end flag is written before the SUCCESS check, so a non-success
                            // code disables further handling through isEnabled just as a success
                            // does.
                            MayaKevaProvider.getNormalKeva().putBoolean(fbAttributeEndKey, true)
                            if (it.code == ApiErrorCode.SUCCESS) {
                                // These keys change only on SUCCESS.
                                // attributePreferHorizontalTextKey is the same key the AppsFlyer
                                // reporter writes, so whichever response is handled last sets the
                                // shared value.
                                MayaKevaProvider.getNormalKeva().putInt(
                                        fbAttributeTypeKey, it.data.type.value)
                                MayaKevaProvider.getNormalKeva().putBoolean(
                                        attributePreferHorizontalTextKey,
                                        it.data.preferHorizontalText
                                )

                                // The eventInfo map is flattened into a JSON string stored in
                                // theme; a null map gives "{}".
                                val eventInfoJsonObject = JSONObject()
                                // These fields are reused for attribution: fontSize the type,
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
                                    // brightness gets the FaceBookDeepLink media source value,
                                    // which tells this record apart from the AppsFlyer one stored
                                    // in the same fields.
                                    brightness = MediaSource.FaceBookDeepLink.value
                                }.also {
                                    // store the attribution info off the main thread
                                    Observable.fromCallable {
                                        // This runs as a separate io task; the save and the
                                        // sendAttribution call below are not ordered relative to
                                        // each other.
                                        ServiceLocator.getService(
                                                "Lcom/welbeno/android/business/db/api/IAttributeInfoDbService;",
                                                SettingsListener::class.java
                                        ).onSettingsChanged(it)
                                        true
                                    }
                                            .subscribeOn(Schedulers.io())
                                            .subscribe()
                                    AttributionManager.sendAttribution(context, it)
                                }
                            }
                        },
                        {
                            // Only the deep link is logged; fbAttributeEndKey is not written, so
                            // isEnabled stays true after a request error.
                            ComicLogger.verbose("facebook attribute error for deeplink : $deeplink")
                        }
                )
    }
}
