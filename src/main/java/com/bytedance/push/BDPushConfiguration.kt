/*
 * Overrides hooks of the push library's base configuration to supply this app's settings. The base
 * configuration is built from values that the service locator's app-info service reports. Whether
 * an incoming message is shown depends on whether the app is in the foreground. Tapping a
 * notification logs a click event and opens the schema activity on the message's URI. Analytics
 * calls go through a nested sender.
 */
package com.bytedance.push

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.push.c.b
import com.bytedance.push.interfaze.f
import com.bytedance.push.interfaze.k
import com.bytedance.push.interfaze.v
import com.welbeno.android.lifecycle.ForegroundMonitor
import com.welbeno.android.common.app2.AppInfoProvider
import com.welbeno.android.common.schema.ActivityProvider
import com.welbeno.android.tech.push.PushNotifier
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONObject

class BDPushConfiguration(application: Application) :
    com.bytedance.push.c.a(application) {
    /**
     * Of the three auto flags, only the settings request is turned on.
     */
    override fun enableAutoInit(): Boolean {
        return false
    }

    override fun enableAutoRequestSettings(): Boolean {
        return true
    }

    override fun enableAutoStart(): Boolean {
        return false
    }

    override fun getBDPushBaseConfiguration(): com.bytedance.push.c.b? {
        // The app-info service is looked up by its interface descriptor string. The builder then
        // takes two fixed values plus the version, update version code, channel and debug flag
        // that the service reports.
        val appInfoProvider = ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IAppContextService;",
            AppInfoProvider::class.java
        )
        val builder = a()
        builder.a(8099)
        builder.c("SampleApp")
        builder.b(appInfoProvider.getVersion())
        builder.c(appInfoProvider.getUpdateVersionCode())
        builder.b(appInfoProvider.getChannel())
        builder.a(appInfoProvider.isDebug())
        // The base class's b wraps the finished builder together with the endpoint and a true
        // flag.
        return b(builder, "https://api.service.example", true)
    }

    override fun getCustomNotificationBuilder(): PushNotifier {
        return PushNotifier()
    }

    override fun getProcess(): String? {
        return com.ss.android.message.a.b.c(getApplication())
    }

    override fun getI18nCommonParams(): com.bytedance.push.interfaze.b {
        return object: com.bytedance.push.interfaze.b {
            override fun b(): String? {
                return ""
            }
            override fun a(): String? {
                return ""
            }
        }
    }

    override fun getPushMsgShowInterceptor(): k? {
        return object : k {
            override fun a(
                context: Context,
                type: Int,
                body: PushBody?
            ): Boolean {
                // The result depends only on whether the app is in the foreground, not on the
                // payload.
                return ForegroundMonitor.isInForeground()
            }

            /**
             * Returns false for every message, whatever the context, type or body.
             */
            override fun b(
                context: Context,
                type: Int,
                body: PushBody?
            ): Boolean {
                return false
            }
        }
    }

    override fun getOnPushClickListener(): v {
        return object : v {
            fun handleClick(
                context: Context,
                type: Int,
                body: PushBody?
            ) {
                // Nothing is tracked or opened when the body or its p URI string is missing.
                if (body == null || body.p == null) {
                    return
                }
                try {
                    // For a p ending in ?push_type=daily&book_id=42, this yields daily and 42.
                    // push_type is always put, while book_id is added only when it is non-empty.
                    val query = Uri.parse(body.p).getQueryParameter("push_type")
                    val bookId = Uri.parse(body.p).getQueryParameter("book_id")
                    TrackNodeHelper.trackEvent(object : TrackNode {
                        override fun onTrack(trackParams: TrackParams) {
                            trackParams.put("push_type", query)
                            if (!TextUtils.isEmpty(bookId)) {
                                trackParams.put("book_id", bookId)
                            }
                        }
                    }, "click_push", null)

                    // The target activity class comes from the schema service, and the same p
                    // string becomes the intent data.
                    val intent = Intent(
                        context,
                        ServiceLocator.getService(
                            "Lcom/welbeno/android/common/schema/ISchemaService;",
                            ActivityProvider::class.java
                        ).getActivityClass()
                    )
                    intent.action = Intent.ACTION_VIEW
                    // This flag is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = Uri.parse(body.p)
                    intent.putExtra("from_notification", true)
                    intent.putExtra("msg_id", body.b)
                    intent.putExtra("push_source", body.k.toString())
                    intent.putExtra("reader_entrance", "push")
                    getApplication().startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun a(
                context: Context,
                type: Int,
                body: PushBody?
            ): JSONObject? {
                handleClick(context, type, body)
                return null
            }
        }
    }

    override fun getEventSender(): f {
        return EventSender()
    }

    /**
     * Both overloads only forward their input. The seven-argument one passes its arguments
     * unchanged to the app-log call, and the two-argument one hands the JSON to the tracking
     * helper.
     */
    class EventSender: f {
        override fun a(
            context: Context?,
            category: String?,
            tag: String?,
            label: String?,
            value: Long,
            extValue: Long,
            extJson: JSONObject?
        ) {
            com.ss.android.common.applog.a.a(context, category, tag, label, value, extValue, extJson)
        }

        override fun a(eventName: String, jsonObject: JSONObject) {
            TrackNodeHelper.trackEvent(JsonTrackParams(jsonObject), eventName)
        }

        /**
         * Copies each top-level key of the JSON into the track params with its raw value, so
         * nested objects go in as JSON values. An empty object adds nothing.
         */
        internal class JsonTrackParams(private val jsonObject: JSONObject) : TrackNode {
            override fun onTrack(trackParams: TrackParams) {
                for (key in jsonObject.keys()) {
                    trackParams.put(key, jsonObject[key])
                }
            }
        }
    }
}
