// Stand-in for the push SDK's hook that decides whether a received push is shown.
package com.bytedance.push.interfaze;

import android.content.Context;

import com.bytedance.push.PushBody;

public interface k {
    boolean a(Context context, int type, PushBody body);

    boolean b(Context context, int type, PushBody body);
}
