// Stand-in for the push SDK's hook called when the user taps a push notification.
package com.bytedance.push.interfaze;

import android.content.Context;

import com.bytedance.push.PushBody;

import org.json.JSONObject;

public interface v {
    JSONObject a(Context context, int type, PushBody body);
}
