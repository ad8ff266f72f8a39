/*
 * Host-supplied transport that performs a request and returns the response body as a string.
 */
package com.bytedance.ug.sdk.region.data.depend;

import java.util.Map;

public interface HttpClient {
    String request(String url, Map<String, String> headers, Map<String, String> commonParams, byte[] rawBody, boolean encrypt, boolean compress)
            throws Exception;
}
