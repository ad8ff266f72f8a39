// Stand-in for the push SDK's entry point: keeps the configuration, the registered ids and the push
// switch. There is no push server behind it: a message handed to onMessage (by a test or a tool, as
// the push channel would) is shown through the app's configuration hooks, and a tap on its
// notification goes to the app's click listener (PushClickReceiver).
package com.bytedance.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class b_2 {
    /** the channel the SDK creates for its notifications (the app's notifier falls back to it) */
    public static final String DEFAULT_CHANNEL = "push";

    private static final b_2 INSTANCE = new b_2();
    private com.bytedance.push.c.a_2 configuration;
    private String deviceId;
    private String installId;
    private String clientUdid;

    public static b_2 a() {
        return INSTANCE;
    }

    /** init with the app's configuration */
    public void a(com.bytedance.push.c.a_2 configuration) {
        this.configuration = configuration;
        if (configuration instanceof com.bytedance.push.c.a && Build.VERSION.SDK_INT >= 26) {
            Context context = ((com.bytedance.push.c.a) configuration).getApplication();
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL, DEFAULT_CHANNEL,
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /** register this device for push */
    public void a(String deviceId, String installId, String clientUdid) {
        this.deviceId = deviceId;
        this.installId = installId;
        this.clientUdid = clientUdid;
    }

    /** turn the in-app push switch on or off */
    public void a(Context context, boolean enable) {
        com.ss.android.pushmanager.setting.b.a().a(enable);
    }

    /**
     * A push message arrived. No notification is posted when the push switch is off or the app's
     * show hook takes the message (answers true); otherwise the app's notification builder makes the
     * notification, whose tap goes to the app's click listener. Returns the notification's id, or -1
     * when nothing was shown.
     */
    public int onMessage(Context context, int type, PushBody body) {
        if (!(configuration instanceof com.bytedance.push.c.a)
                || !com.ss.android.pushmanager.setting.b.a().c()) {
            return -1;
        }
        com.bytedance.push.c.a config = (com.bytedance.push.c.a) configuration;
        com.bytedance.push.interfaze.k showHook = config.getPushMsgShowInterceptor();
        if (showHook != null && showHook.a(context, type, body)) {
            return -1;
        }
        com.bytedance.push.interfaze.e builder = config.getCustomNotificationBuilder();
        Notification notification = builder == null ? null : builder.a(context, type, body, null);
        if (notification == null) {
            return -1;
        }
        int id = (int) body.b;
        Intent click = new Intent(PushClickReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(PushClickReceiver.EXTRA_TYPE, type)
                .putExtra(PushClickReceiver.EXTRA_BODY, body.toJson().toString());
        notification.contentIntent = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, notification);
        return id;
    }

    /** the tap on a push notification: the app's click listener opens what the message names */
    void onClick(Context context, int type, PushBody body) {
        if (configuration instanceof com.bytedance.push.c.a) {
            com.bytedance.push.interfaze.v listener = ((com.bytedance.push.c.a) configuration).getOnPushClickListener();
            if (listener != null) {
                listener.a(context, type, body);
            }
        }
    }
}
