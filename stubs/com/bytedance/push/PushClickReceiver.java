// Stand-in for the push SDK's receiver of notification taps: hands the tapped message to the app's
// click listener (through the push entry point b_2).
package com.bytedance.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class PushClickReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.bytedance.push.action.NOTIFICATION_CLICK";
    static final String EXTRA_TYPE = "push_type";
    static final String EXTRA_BODY = "push_body";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PushBody body = new PushBody(new JSONObject(intent.getStringExtra(EXTRA_BODY)));
            b_2.a().onClick(context, intent.getIntExtra(EXTRA_TYPE, 0), body);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
