// Stand-in for the image statistics SDK's Fresco request listener (com.optimize.statistics.d):
// reports each finished request to the listener set through c.a(h), with its uri, duration and
// whether it went to the network.
package com.optimize.statistics;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d extends BaseRequestListener {
  private final Map<String, Long> starts = new ConcurrentHashMap<>();
  private final Map<String, String> uris = new ConcurrentHashMap<>();
  private final Map<String, Boolean> network = new ConcurrentHashMap<>();

  @Override
  public void onRequestStart(ImageRequest request, Object callerContext, String requestId,
      boolean isPrefetch) {
    starts.put(requestId, System.currentTimeMillis());
    uris.put(requestId, String.valueOf(request.getSourceUri()));
  }

  @Override
  public void onProducerFinishWithSuccess(String requestId, String producerName,
      Map<String, String> extraMap) {
    if (producerName != null && producerName.contains("NetworkFetch")) {
      network.put(requestId, true);
    }
  }

  @Override
  public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
    report(true, requestId);
  }

  @Override
  public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable,
      boolean isPrefetch) {
    report(false, requestId);
  }

  @Override
  public void onRequestCancellation(String requestId) {
    starts.remove(requestId);
    uris.remove(requestId);
    network.remove(requestId);
  }

  private void report(boolean success, String requestId) {
    Long start = starts.remove(requestId);
    String uri = uris.remove(requestId);
    Boolean fromNetwork = network.remove(requestId);
    h l = c.listener;
    if (l == null || uri == null) {
      return;
    }
    JSONObject json = new JSONObject();
    try {
      json.put("uri", uri);
      json.put("is_request_network", fromNetwork != null && fromNetwork);
      json.put("download_duration", start == null ? 0 : System.currentTimeMillis() - start);
      json.put("file_size", 0);
      json.put("imagex_true_fmt", "");
    } catch (JSONException ignored) {
    }
    l.a(success, uri, json);
  }
}
