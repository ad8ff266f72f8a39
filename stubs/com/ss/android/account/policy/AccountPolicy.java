// Stand-in for the account SDK's policy hook.
package com.ss.android.account.policy;

import android.content.Context;

public interface AccountPolicy {
    boolean isEnabled(Context context);
}
