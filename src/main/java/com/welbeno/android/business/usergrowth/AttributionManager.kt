/*
 * Handles an install attribution result by opening the attributed destination and sending
 * activation tracking events. initSdk starts the Facebook and AppsFlyer attribution paths when the
 * network is up; otherwise it registers a connectivity receiver. sendAttribution acts only once
 * per process. It records a persisted flag and reports the channel, then branches on the attribute
 * type. The single-book type checks the reading history before opening the route or cancelling.
 * Other types, except AttributeNothing, open the route through dispatchOrDefer. Each report posts
 * to the main thread and copies the theme JSON into an event.
 */
package com.welbeno.android.business.usergrowth

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.router.Router
import com.welbeno.android.activity2.ActivityStack
import com.welbeno.android.business.model.ComicDisplaySettings
import com.welbeno.android.business.reading.api.ReadingRecorder
import com.welbeno.android.model.AttributeType
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.ReferrerHelper
import com.alvabex.lib.track.utils.TrackNodeHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONException
import org.json.JSONObject

object AttributionManager {
    /**
     * Process-wide guard read and set inside the synchronized sendAttribution, so later calls in
     * the same process return at once.
     */
    private var attributionSent = false
    /**
     * A single receiver instance, so initSdk registers the same object rather than creating a new
     * one each time.
     */
    private val triggerReceiver = AttributeTriggerReceiver()

    fun initSdk(application: Context) {
        // With no network, neither SDK is started here; the receiver is registered for
        // connectivity broadcasts instead.
        if (!NetworkUtils.isNetworkAvailable(application)) {
            val networkIntentFilter = IntentFilter()
            networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            application.registerReceiver(triggerReceiver, networkIntentFilter)
        } else {
            // Facebook start runs on the IO scheduler, off the calling thread.
            Observable.fromCallable(Callable<Unit> {
                FacebookAttribution.start(application)
            }).subscribeOn(Schedulers.io()).subscribe()
            // With no subscribeOn, this callable runs synchronously on the thread that called
            // initSdk.
            Observable.fromCallable(Callable<Unit> {
                AppsFlyerInitializer.init(application)
            }).subscribe()
        }
    }

    /**
     * Synchronized on the object, so two concurrent callers cannot both pass the attributionSent
     * check before it is set.
     */
    @Synchronized
    fun sendAttribution(context: Context, attributeInfo: ComicDisplaySettings) {
        if (attributionSent) {
            return
        }

        // The persisted flag is written before any branching, so it is set even when the type
        // turns out to be AttributeNothing.
        MayaKevaProvider.getNormalKeva().putBoolean(attributeSuccessKey, true)

        reportActivationChannel(attributeInfo)

        val attributeType = attributeInfo.fontSize

        if (attributeType == AttributeType.AttributeSingleBook.value) {
            Observable.fromCallable(Callable<Boolean> {
                val bookId = attributeInfo.locale
                // The book counts as a first read only when the reading service has no record for
                // this id; the lookup runs on IO and the result is handled on the main thread.
                ServiceLocator
                        .getService("Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
                                ReadingRecorder::class.java)
                        .getReadInfo(bookId) == null

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Boolean> { isFirstReadBook ->
                        if (!isFirstReadBook) {
                            // The book was already read, so no navigation happens and only a
                            // cancellation event is sent.
                            reportActivationCanceled(attributeInfo)
                        } else {
                            // Tags the upcoming navigation with a fixed module name before the
                            // route is opened.
                            ReferrerHelper.setReferrer(object : TrackNode {
                                override fun onTrack(trackParams: TrackParams) {
                                    trackParams
                                            .put("module_name", "single_book_first_launch")
                                }
                            })
                            Router.buildRoute(context, attributeInfo.fontFamily)
                                    .withParam("jump_from_ug", true).open()
                            reportActivationValidated(attributeInfo)
                        }
                    })
        } else if (attributeType != AttributeType.AttributeNothing.value) {
            ReferrerHelper.setReferrer(object : TrackNode {
                override fun onTrack(trackParams: TrackParams) {
                    // Any failure is swallowed, so the referrer stays without a module name.
                    // Failures include theme being non-JSON or lacking a module_name key, since
                    // getString throws in that case.
                    try {
                        val theme = attributeInfo.theme
                        if (theme != null) {
                            // An empty theme adds no module name.
                            if (TextUtils.isEmpty(theme)) {
                                return
                            }
                            val jsonObject = JSONObject(theme)
                            val from = jsonObject.getString("module_name")
                            trackParams.put("module_name", from)
                        }
                    } catch (ignored: Exception) {
                    }

                }
            })
            dispatchOrDefer(context, attributeInfo)
        }
        // Set synchronously, so it is already true while the single-book lookup is still pending
        // on IO.
        attributionSent = true
    }

    /**
     * Navigation needs an open activity. When the activity stack is empty, this re-posts itself to
     * the main looper every 200 ms until one exists.
     */
    private fun dispatchOrDefer(context: Context, attributeInfo: ComicDisplaySettings) {
        val runnable: Runnable
        val activityStack = ActivityStack.getActivities()
        if (activityStack.size == 0) {
            // No activity is open yet; try again shortly on the main thread
            runnable = Runnable { dispatchOrDefer(context, attributeInfo) }
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(runnable, 200)
        } else {
            // Reaching this branch means an activity is on the stack, so the route is opened and
            // the validated event follows.
            Router.buildRoute(context, attributeInfo.fontFamily).withParam("jump_from_ug", true).open()
            reportActivationValidated(attributeInfo)
        }
    }

    /**
     * Parsing and tracking happen inside a main-thread post. A theme that is not valid JSON
     * silently drops the event. Every top-level key is copied as a parameter, for example
     * {"module_name":"a","cid":"7"} gives module_name=a and cid=7.
     */
    private fun reportActivationChannel(attributeInfo: ComicDisplaySettings) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val theme = attributeInfo.theme
            if (theme != null) {
                val jsonObject = try { JSONObject(theme) } catch (e: JSONException) { return@post }
                TrackNodeHelper
                    .trackEvent("client_activation_channel") { trackParams ->
                        val iterator = jsonObject.keys()
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            trackParams.put(key, jsonObject.get(key))
                        }
                    }
            }
        }
    }

    private fun reportActivationCanceled(attributeInfo: ComicDisplaySettings) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val theme = attributeInfo.theme
            if (theme != null) {
                // Same theme handling as the channel report, but the fixed fail reason is put
                // before the theme keys.
                val jsonObject = try { JSONObject(theme) } catch (e: JSONException) { return@post }
                TrackNodeHelper
                    .trackEvent("client_activation_canceled") { trackParams ->
                        trackParams.put("cold_start_fail_reason", "book_had_read")
                        val iterator = jsonObject.keys()
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            trackParams.put(key, jsonObject.get(key))
                        }
                    }
            }
        }
    }

    /**
     * Sent after a route has been opened, from either the single-book branch or dispatchOrDefer.
     */
    private fun reportActivationValidated(attributeInfo: ComicDisplaySettings) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val theme = attributeInfo.theme
            if (theme != null) {
                val jsonObject = try { JSONObject(theme) } catch (e: JSONException) { return@post }
                TrackNodeHelper
                    .trackEvent("client_activation_validated") { trackParams ->
                        val iterator = jsonObject.keys()
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            trackParams.put(key, jsonObject.get(key))
                        }
                    }
            }
        }
    }
}
