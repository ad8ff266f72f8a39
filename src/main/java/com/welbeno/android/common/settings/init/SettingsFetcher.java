/*
 * Fetches remote settings for the settings framework, which calls a() and receives a result
 * object. a() first checks the context through e.b, then builds the request URL with ctx_infos and
 * token parameters, forces an https scheme, and sends it through requestSettings. The JSON reply
 * is read only when com.ss.android.common.a_2.a accepts it. In that case its data object fills
 * fields b, c and d and sets a to true. Every other path, including any thrown error, returns the
 * result created at the start, with none of those fields set by this class.
 */
package com.welbeno.android.common.settings.init;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.i;
import com.bytedance.common.utility.m;
import com.bytedance.frameworks.baselib.network.http.h.j;
import com.bytedance.news.common.settings.api.b_2;
import com.welbeno.android.common.config.AppBrand;
import com.ss.android.common.util.e;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFetcher implements b_2 {

    private static final String TAG = SettingsFetcher.class.getSimpleName();

    private final Context context;

    public SettingsFetcher(Context context) {
        this.context = context;
    }

    // Fetches the remote settings; an empty result is returned on any failure.
    @Override
    public com.bytedance.news.common.settings.api.c a() {
        com.bytedance.news.common.settings.api.c fetchSettingsResult = new com.bytedance.news.common.settings.api.c();
        Throwable th;
        try {
            if (!e.b(context)) {
                return fetchSettingsResult;
            }

            j urlBuilder = new j("https://api.mangaservice.example/service/settings/v3/");
            urlBuilder.a("ctx_infos", com.bytedance.news.common.settings.api.a.a_2.a(context).a());
            urlBuilder.a("token", AppBrand.INSTANCE.isReadamo() ? "readamo_client" : "comic_client");

            String fullSettingsUrl = urlBuilder.a();
            // Upgrade plain http URLs to https
            if (!m.a(fullSettingsUrl)) {
                if (!fullSettingsUrl.startsWith("https")) {
                    if (fullSettingsUrl.startsWith("http")) {
                        fullSettingsUrl = fullSettingsUrl.replaceFirst("http", "https");
                    }
                }
            }

            String response = requestSettings(fullSettingsUrl);
            if (!m.a(response)) {
                JSONObject responseJson = new JSONObject(response);
                if (!com.ss.android.common.a_2.a(responseJson)) {
                    return fetchSettingsResult;
                }

                JSONObject data = responseJson.optJSONObject("data");

                // If the reply has no data object, optJSONObject returns null and this dereference
                // throws. The Throwable branch below then logs the error and returns the empty
                // result.
                com.bytedance.news.common.settings.api.e settingsData = new com.bytedance.news.common.settings.api.e(data.optJSONObject("settings"), null);

                fetchSettingsResult = new com.bytedance.news.common.settings.api.c();
                fetchSettingsResult.b = settingsData;
                fetchSettingsResult.c = data.optJSONObject("vid_info");
                fetchSettingsResult.d = data.optString("ctx_infos");
                fetchSettingsResult.a = true;
                return fetchSettingsResult;
            }
            return fetchSettingsResult;
        } catch (JSONException jsonException) {
            Logger.e(TAG, "Cannot approach here" + jsonException.toString());
            return fetchSettingsResult;
        } catch (Throwable caught) {
            th = caught;
        }

        Logger.e(TAG, "Cannot approach here" + th.toString());
        return fetchSettingsResult;

    }

    private String requestSettings(String url) {
        // A one-byte body is sent with the request. Any failure is printed and turned into a null
        // response, which the caller checks with m.a.
        byte[] body = new byte[1];
        String noResponse = null;
        try {
            return i.a().a(url, body, false, "application/json", true);
        } catch (Throwable th) {
            th.printStackTrace();
            return noResponse;
        }
    }
}
