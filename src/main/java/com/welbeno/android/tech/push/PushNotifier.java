/*
 * Builds the system Notification for an incoming push, as a callback of the push library. The
 * method a sets the title, channel, icons, lights and priority on a Notification.Builder and
 * passes it to buildNotificationByType, which picks a text, big-picture or large-icon layout from
 * body.o and the pushed bitmap. a then adds sound and vibration defaults from body flags and the
 * ringer mode. Any exception while building makes a return null instead of throwing.
 */
package com.welbeno.android.tech.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.m;
import com.bytedance.push.PushBody;
import com.welbeno.android.tech_push.R;

public class PushNotifier implements com.bytedance.push.interfaze.e {

    @Override
    public Notification a(Context context, int type, PushBody body, Bitmap bitmap) {
        Notification notification;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            String channelId;

            // When m.a accepts body.m, the title is replaced by the app label; body is changed in
            // place, so the ticker and content title below use the label.
            if (m.a(body.m)) {
                body.m = context.getString(packageInfo.applicationInfo.labelRes);
            }

            channelId = body.a();
            // The id from body.a() is kept only if that channel exists; otherwise the fixed id
            // "push" is used.
            if (!isChannelRegistered(context, channelId)) {
                channelId = "push";
            }

            Notification.Builder builder;
            // From API 26 a builder needs a channel id; older versions have no channels and use
            // the plain constructor.
            if (Build.VERSION.SDK_INT >= 26) {
                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context);
            }

            long when = System.currentTimeMillis();
            builder.setTicker(body.m).setAutoCancel(true);
            builder.setWhen(when);
            builder.setShowWhen(body.e_3);
            if (Build.VERSION.SDK_INT > 20) {
                // Above API 20 the _l icon is used, except for the manufacturer named in this
                // check on API 29 and up, which, like API 20 and below, gets status_icon.
                if (Build.VERSION.SDK_INT >= 29 && Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                    builder.setSmallIcon(R.drawable.status_icon);
                } else {
                    builder.setSmallIcon(R.drawable.status_icon_l);
                }
            } else {
                builder.setSmallIcon(R.drawable.status_icon);
            }

            if (body.q) {
                // Opaque green LED, on for 1000 ms and off for 2500 ms, when body.q is set.
                builder.setLights(0xFF00FF00, 1000, 2500);
            }

            if (Build.VERSION.SDK_INT > 20) {
                // Priority 1 is PRIORITY_HIGH; the empty pattern sets no vibration here, which can
                // only come later through defaults.
                builder.setPriority(1);
                builder.setVibrate(new long[0]);
            }

            notification = buildNotificationByType(builder, context, body, bitmap);
            if (body.r) {
                // Flag 1 is Notification.DEFAULT_SOUND, applied to the built Notification's
                // defaults field.
                notification.defaults |= 1;
            }

            if (body.s) {
                try {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int ringMode = audioManager.getRingerMode();
                    // Vibration (flag 2, DEFAULT_VIBRATE) is added in vibrate and normal ringer
                    // modes only; silent mode leaves defaults unchanged, and a failure reading the
                    // ringer is logged without losing the notification.
                    if (ringMode != AudioManager.RINGER_MODE_SILENT) {
                        switch (ringMode) {
                            case AudioManager.RINGER_MODE_VIBRATE:
                                notification.defaults |= 2;
                                break;
                            case AudioManager.RINGER_MODE_NORMAL:
                                notification.defaults |= 2;
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return notification;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Below API 26 there are no channels, so any id counts as registered; from 26 a missing
     * manager, an empty id, an unknown channel or a lookup error give false.
     */
    static boolean isChannelRegistered(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < 26) {
            return true;
        } else {
            try {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                return nm != null && !TextUtils.isEmpty(channelId) && nm.getNotificationChannel(channelId) != null;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private Notification buildNotificationByType(Notification.Builder builder, Context context, PushBody body, Bitmap icon) {
        if (builder != null && context != null && body != null) {
            // A missing or recycled bitmap forces style 0 by writing body.o, so the text layout is
            // used; unknown style values also fall to text. For example, o=1 with a recycled
            // bitmap gives a text notification.
            if (icon == null || icon.isRecycled()) {
                body.o = 0;
            }

            switch(body.o) {
                case 0:
                default:
                    return buildTextNotification(builder, context, body.m, body.l);
                case 1:
                    return buildPictureNotification(builder, context, body.m, body.l, icon);
                case 2:
                    return buildLargeIconNotification(builder, body.m, body.l, icon);
            }
        } else {
            return null;
        }
    }


    /**
     * The app icon, rendered by loadDrawableBitmap, becomes the large icon; if the lookup or
     * rendering throws, the notification is built without one. From API 16 the expanded view shows
     * the full content through BigTextStyle.
     */
    private static Notification buildTextNotification(Notification.Builder builder, Context context, String title, String content) {
        Bitmap icon = null;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            icon = loadDrawableBitmap(context, packInfo.applicationInfo.icon);
        } catch (Exception e) {
        }
        builder.setContentTitle(title).setContentText(content);
        if (Build.VERSION.SDK_INT >= 16) {
            builder.setStyle((new Notification.BigTextStyle())
                    .bigText(content));
        }
        if (icon != null && !icon.isRecycled()) {
            builder.setLargeIcon(icon);
        }

        return builder.build();
    }

    /**
     * Above API 21 the drawable is drawn into an ARGB_8888 bitmap of its intrinsic size, which
     * also covers non-bitmap drawables such as vectors; older versions decode the resource
     * directly.
     */
    public static Bitmap loadDrawableBitmap(Context context, int resId) {
        if (Build.VERSION.SDK_INT > 21) {
            Drawable bigIconDrawable = context.getDrawable(resId);

            Bitmap bmp = Bitmap.createBitmap(bigIconDrawable.getIntrinsicWidth(),
                    bigIconDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bmp);
            bigIconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            bigIconDrawable.draw(canvas);
            return bmp;
        } else {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }

    /**
     * The pushed bitmap is the expanded picture and the collapsed large icon, while the app icon,
     * if it decodes, is the large icon of the expanded view. Below API 16 only title and text are
     * set.
     */
    private static Notification buildPictureNotification(Notification.Builder builder, Context context, String title, String content, Bitmap icon) {
        Bitmap bigIcon = null;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            bigIcon = BitmapFactory.decodeResource(context.getResources(), packInfo.applicationInfo.icon);
        } catch (Exception e) {

        }
        builder.setContentTitle(title).setContentText(content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle()
                    .bigPicture(icon).setSummaryText(content)
                    .setBigContentTitle(title);

            if (bigIcon != null && !bigIcon.isRecycled()) {
                bigPictureStyle.bigLargeIcon(bigIcon);
            }
            builder.setStyle(bigPictureStyle).setLargeIcon(icon);
        }
        return builder.build();
    }

    /**
     * Collapsed layout only: title, text and the pushed bitmap as large icon, with no expanded
     * style.
     */
    private static Notification buildLargeIconNotification(Notification.Builder builder, String title, String content, Bitmap icon) {
        builder.setContentTitle(title).setContentText(content).setLargeIcon(icon);
        return builder.build();
    }
}
