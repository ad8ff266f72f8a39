// Stand-in for the verification (captcha) SDK: keeps its configuration; the verify dialog talks to
// the vendor's server, so here a verification always passes.
package com.bytedance.bdturing;

import android.app.Activity;

import com.bytedance.bdturing.verify.request.DecisionRequest;

public class BdTuring {
    private static final BdTuring INSTANCE = new BdTuring();
    private BdTuringConfig config;

    public static BdTuring getInstance() {
        return INSTANCE;
    }

    public BdTuring init(BdTuringConfig config) {
        this.config = config;
        return this;
    }

    public BdTuringConfig getConfig() {
        return config;
    }

    public void showVerifyDialog(Activity activity, DecisionRequest request, BdTuringCallback callback) {
        callback.onSuccess(0, null);
    }
}
