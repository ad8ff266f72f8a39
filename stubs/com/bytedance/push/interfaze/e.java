// Stand-in for the push SDK's hook that builds the system notification for a received push.
package com.bytedance.push.interfaze;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.bytedance.push.PushBody;

public interface e {
    Notification a(Context context, int type, PushBody body, Bitmap bitmap);
}
