// Stand-in for the push SDK's event sender hook (the SDK reports its events through the app).
package com.bytedance.push.interfaze;

import android.content.Context;

import org.json.JSONObject;

public interface f {
    void a(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson);

    void a(String eventName, JSONObject params);
}
