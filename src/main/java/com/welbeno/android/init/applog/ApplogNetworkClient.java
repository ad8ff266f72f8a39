/*
 * Posts a byte payload through ApplogCommonApi and returns the reply body as bytes. The overridden
 * b splits the URL into a scheme-host-port base and a path with query, and builds a service for
 * that base. It then moves Content-Type from the header map into the body and copies the reply
 * stream into a byte array. Failures become b_2 carrying the cause's code, or 0.
 */
package com.welbeno.android.init.applog;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.common.utility.b_2;
import com.bytedance.common.utility.i;
import com.bytedance.retrofit2.b.e;
import com.bytedance.retrofit2.b.g;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApplogNetworkClient extends com.bytedance.article.common.network.a_2 {

    /**
     * A null map gives null, not an empty list, and the header order follows the map's iteration
     * order.
     */
    private static List<com.bytedance.retrofit2.client.b> toHeaderList(Map<String, String> headersMap) {
        if (headersMap == null) {
            return null;
        } else {
            List<com.bytedance.retrofit2.client.b> headers = new ArrayList<com.bytedance.retrofit2.client.b>();

            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                headers.add(new com.bytedance.retrofit2.client.b(entry.getKey(), entry.getValue()));
            }

            return headers;
        }
    }

    @Override
    public byte[] b(String url, byte[] content, Map<String, String> headers, i.a_2 options) throws b_2 {
        InputStream is = null;
        ByteArrayOutputStream bos = null;

        try {
            Pair<String, String> result = splitUrl(url);
            String baseUrl = (String) result.first;
            url = (String) result.second;

            ApplogCommonApi rc = RetrofitUtils.createSsService(baseUrl, ApplogCommonApi.class);

            // Content-Type reaches e together with the content instead of going into the header
            // list. The caller's own map loses that entry.
            String contentType = null;
            if (headers != null) {
                contentType = headers.get("Content-Type");
                headers.remove("Content-Type");
            }

            List<com.bytedance.retrofit2.client.b> rHeaderList = toHeaderList(headers);
            boolean withCommonParams = options != null && options.a;
            com.bytedance.retrofit2.b_2<g> call = rc.postDataStream(-1, url, new e(contentType, content), rHeaderList, withCommonParams);
            g typedInput = call.execute().e();
            is = typedInput.g_();
            bos = new ByteArrayOutputStream();
            // Reads 1024 bytes at a time until read returns -1, so a 2500-byte body takes reads of
            // 1024, 1024 and 452.
            byte[] buf = new byte[1024];

            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            content = bos.toByteArray();
            return content;
        } catch (Exception e) {
            // Exceptions of that type keep their code via a(). Every other failure, including a
            // null body, maps to code 0.
            if (e instanceof com.bytedance.frameworks.baselib.network.http.b.c) {
                com.bytedance.frameworks.baselib.network.http.b.c cause = (com.bytedance.frameworks.baselib.network.http.b.c) e;
                throw new b_2(cause.a(), e.getMessage());
            } else {
                throw new b_2(0, e.getMessage());
            }
        } finally {
            // Both streams are closed even when reading fails. Close errors are only printed, so
            // they never replace the result or an exception already thrown.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    private static Pair<String, String> splitUrl(String url) throws Exception {
        Uri u = Uri.parse(url);
        StringBuilder baseUrl = new StringBuilder();
        String scheme = u.getScheme();
        String host = u.getHost();
        int port = u.getPort();
        if (host != null) {
            if (scheme != null) {
                baseUrl.append(scheme).append("://");
            }

            baseUrl.append(host);
            if (port > 0) {
                baseUrl.append(':').append(port);
            }
        }

        String baseUrlStr = baseUrl.toString();
        String relativePath = u.getPath();
        String query = u.getQuery();
        if (query != null) {
            relativePath = relativePath + "?" + query;
        }

        return new Pair(baseUrlStr, relativePath);
    }
}
