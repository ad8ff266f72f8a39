/*
 * Builds region URLs and sends POST requests for the SDK. getBaseUrl turns the configured region
 * into an https origin. postRequest appends the sdk_version query parameter, then passes the call
 * to the host's HttpClient if one is registered, or otherwise to postData. postData performs the
 * request with HttpURLConnection and reads the body through readStream. It reports every failure,
 * including non-200 responses, as a null result rather than an exception.
 */
package com.bytedance.ug.sdk.region.data.network;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.region.data.config.RegionConfigHolder;
import com.bytedance.ug.sdk.region.data.depend.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RegionHttpClient {

    public static String getBaseUrl() {
        String region = RegionConfigHolder.getRegion();
        if (TextUtils.isEmpty(region)) {
            return null;
        }
        return "https://" + region;
    }

    public static String postRequest(String baseUrl, String urlPath, Map<String, String> headers, byte[] data, boolean addCommonParam, boolean shouldSign) throws Exception {
        String ret = null;

        HttpClient httpClient = RegionConfigHolder.getHttpClient();
        String url = baseUrl + urlPath;
        try {
            // If parsing or appending fails, the error is only printed and the URL is sent without
            // sdk_version.
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            if (uriBuilder != null) {
                uriBuilder.appendQueryParameter("sdk_version", "1.1.0-alpha.13");
                url = uriBuilder.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (httpClient == null) {
            ret = postData(url, headers, data);
        } else {
            // The host client receives an empty, mutable query map because sdk_version is already
            // in the URL; addCommonParam and shouldSign reach only this path, and the postData
            // fallback ignores them.
            ret = httpClient.request(url, new HashMap<String, String>(), headers, data, addCommonParam, shouldSign);
        }
        return ret;
    }


    public static String postData(String url, Map<String, String> headers, byte[] data) {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        // Fixed literal device_id, aid and iid values are appended to every fallback request, on
        // top of any query already in the URL.
        uriBuilder.appendQueryParameter("device_id", "YOUR_DEVICE_ID");
        uriBuilder.appendQueryParameter("aid", "YOUR_AID");
        uriBuilder.appendQueryParameter("iid", "YOUR_IID");
        URL connectUrl = null;
        try {
            connectUrl = new URL(uriBuilder.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) connectUrl.openConnection();
            conn.setRequestMethod("POST");
            if (headers != null) {
                Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> headerMap = iterator.next();
                    conn.setRequestProperty(headerMap.getKey(), headerMap.getValue());
                }
            }
            // Connect and read timeouts use the same value.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Output must be enabled before connect() so the request body can be written to the
            // connection.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.connect();
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.write(data);
            dos.flush();
            dos.close();
            // 返回结果
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                try {
                    return readStream(is);
                } finally {
                    // The input stream is closed here, before the outer finally disconnects the
                    // connection.
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached both for non-200 status codes and for any exception caught above, so callers
        // cannot tell these cases apart.
        return null;
    }


    /**
     * Reads one byte at a time until end of stream and decodes the collected bytes with the
     * platform default charset; closing the stream is left to the caller.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int data = -1;
        while ((data = inputStream.read()) != -1) {
            outputStream.write(data);
        }
        return outputStream.toString();
    }
}
