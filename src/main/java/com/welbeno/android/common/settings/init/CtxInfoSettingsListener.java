package com.welbeno.android.common.settings.init;

import android.text.TextUtils;

import com.ss.android.common.applog.x;

public class CtxInfoSettingsListener implements com.bytedance.news.common.settings.api.d {

    // Passes non-empty ctx infos on to the app log.
    @Override
    public void a(String ctxInfos) {
        if (TextUtils.isEmpty(ctxInfos)) {
            return;
        }
        x.a(ctxInfos);
    }
}
