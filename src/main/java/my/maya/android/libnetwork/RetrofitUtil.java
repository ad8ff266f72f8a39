/*
 * Builds s objects from a base URL through the s.a_2 builder, and caches one per host. init must
 * run before any other call, because each entry point goes through checkInitialized. getService
 * serves from the cache and builds on a miss. createService builds an uncached object. Both end in
 * createServiceInternal, which fills in defaults and assembles the a_2 list: the global entries
 * from init, then the filtered per-call entries, with a b ensured and a fresh f.b at the end.
 */
package my.maya.android.libnetwork;

import com.bytedance.retrofit2.c;
import com.bytedance.retrofit2.client.a_2.a_3;
import com.bytedance.retrofit2.f;
import com.bytedance.retrofit2.intercept.a_2;
import com.bytedance.retrofit2.s;
import com.bytedance.ttnet.f.b;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class RetrofitUtil {

  /**
   * Set by init and never reset; volatile so a thread calling getService sees the flag another
   * thread set.
   */
  private static volatile boolean initialized = false;
  private static List<a_2> interceptors;
  private static Executor callbackExecutor;
  /**
   * Keyed by the host string passed to getService; ConcurrentHashMap rejects a null host with
   * NullPointerException.
   */
  private static Map<String, s> serviceCache = new
      ConcurrentHashMap<>();

  /**
   * The list is kept by reference and read again by addAll on every build, so later changes to it
   * affect services built afterwards.
   */
  public static void init(List<a_2> interceptors, Executor executor) {
    initialized = true;
    RetrofitUtil.interceptors = interceptors;
    RetrofitUtil.callbackExecutor = executor;
  }

  public static s getService(String host) {
    checkInitialized();

    if (!serviceCache.containsKey(host)) {
      // On a miss the object is built with an empty per-call list, the default converter factory
      // and no executor factory; later calls with the same host return the stored instance.
      s service = createService(
          host, new LinkedList<>(), com.bytedance.frameworks.baselib.network.http.f.a.a.a_2.a(), null);
      serviceCache.put(host, service);
      return service;
    } else {
      return serviceCache.get(host);
    }
  }

  public static s createService(String baseUrl,
      List<a_2> urlInterceptors,
      f.a_2 converterFactory,
      c.a_2 executorFactory) {
    checkInitialized();

    // A null client factory is passed so the default one is used; nothing here is cached.
    return createServiceInternal(
        baseUrl, urlInterceptors, converterFactory, executorFactory, null);
  }

  /**
   * Synchronized, so builds run one at a time.
   */
  private static synchronized s createServiceInternal(
      String baseUrl,
      List<a_2> urlInterceptors,
      f.a_2 converterFactory,
      c.a_2 executorFactory,
      a_3 clientFactory) {
    checkInitialized();

    if (converterFactory == null) {
      converterFactory = com.bytedance.frameworks.baselib.network.http.f.a.a.a_2.a();
    }
    if (clientFactory == null) {
      // Each call to a() returns a new com.bytedance.ttnet.f.c.
      clientFactory = new a_3() {
        @Override
        public com.bytedance.retrofit2.client.a_2 a() {
          return new com.bytedance.ttnet.f.c();
        }
      };
    }

    s.a_2 builder = new s.a_2()
        .a(baseUrl)
        .a(clientFactory)
        .a(converterFactory)
        .a(callbackExecutor);
    // Left unset when null, so the builder's own default applies.
    if (executorFactory != null) {
      builder.a(executorFactory);
    }

    List<a_2> interceptorList = new LinkedList<>();

    // Global entries go first; a null list given to init makes addAll throw NullPointerException.
    interceptorList.addAll(interceptors);

    // The first ttnet interceptor is taken over, later ones and the trailing
    // interceptor type are skipped; all others are added.
    boolean found = false;
    // Example: per-call [x, b1, y, b2, fb] keeps x, b1 and y, so the result is [globals..., x, b1,
    // y, new f.b].
    if (urlInterceptors != null && urlInterceptors.size() > 0) {
      for (a_2 i : urlInterceptors) {
        if (i instanceof b) {
          if (found) {
            continue;
          }
          interceptorList.add(i);
          found = true;
          continue;
        } else if (i instanceof com.bytedance.frameworks.baselib.network.http.f.b) {
          continue;
        }
        interceptorList.add(i);
      }
    }

    // Only the per-call list sets found, so a b in the global list does not count. The new b goes
    // at index 0, ahead of the global entries.
    if (!found) {
      interceptorList.add(0, new b());
    }
    // Any f.b from the per-call list was dropped, so this fresh one is the last entry.
    interceptorList.add(new com.bytedance.frameworks.baselib.network.http.f.b());
    for (a_2 i : interceptorList) {
      builder.a(i);
    }

    return builder.a();
  }

  /**
   * The exception is passed to com.bytedance.article.common.a.a.b.a before it is thrown.
   */
  private static void checkInitialized() {
    if (!initialized) {
      IllegalStateException e = new IllegalStateException(
          "MayaRetrofitUtil not init before create service");
      com.bytedance.article.common.a.a.b.a(e, "MayaRetrofitUtil not init before create service");
      throw e;
    }
  }
}
