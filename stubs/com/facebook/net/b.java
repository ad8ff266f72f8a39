// Stand-in for the TTNet image fetcher for Fresco (com.facebook.net.b): fetches over plain
// HttpURLConnection (Fresco's own network fetcher).
package com.facebook.net;

import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;

public class b extends HttpUrlConnectionNetworkFetcher {
}
