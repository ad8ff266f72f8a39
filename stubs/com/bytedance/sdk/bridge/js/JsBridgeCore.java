// Part of the stand-in for the JS bridge SDK (com.bytedance.sdk.bridge and the hybrid bridge
// com.bytedance.hybrid.bridge, which share it): the registry of bridge modules and the dispatch of
// a page's call. A page calls through the JS interface "JS2NativeBridge" added to each attached
// WebView: _invokeMethod('{"func": name, "params": {...}, "__callback_id": id,
// "__msg_type": "call"}'). The call runs on the main thread: the method registered under the name
// is invoked with its @BridgeContext and @BridgeParam arguments; a "protected" method runs only when
// the authenticator accepts the page's URL. The answer goes back to the page as
// JSBridge._handleMessageFromApp({"__msg_type": "callback", "__callback_id": id, "__params": result}).
package com.bytedance.sdk.bridge.js;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.news.common.service.manager.d;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.api.BridgeService;
import com.bytedance.sdk.bridge.b.c;
import com.bytedance.sdk.bridge.b.e;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A page's method from registerModule with a WebView is looked up before a global one of the same
 * name, so it shadows it. A method not found, a refused "protected" method or a thrown exception
 * is answered at once with an error result. A non-"protected" method is always allowed; a
 * "protected" one needs a URL starting with the lazy config's prefix, or the authenticator's
 * consent. A method that returns no result sends no answer itself; it answers through its context.
 * Events with a set privilege pass the same check. ensureInit is marked done only once the service
 * manager gives a BridgeService, so a later attach retries until then.
 */
public final class JsBridgeCore {
  public static final String JS_INTERFACE = "JS2NativeBridge";
  private static final String TAG = "JsBridge";

  private static final Map<String, Entry> globalMethods = new ConcurrentHashMap<>();
  private static final Map<WebView, Map<String, Entry>> webViewMethods = new WeakHashMap<>();
  private static final Map<String, String> eventPrivileges = new ConcurrentHashMap<>();
  private static volatile com.bytedance.sdk.bridge.auth.b_2<String> authenticator;
  private static volatile String trustedPrefix;
  private static volatile boolean initialized;
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  private JsBridgeCore() {
  }

  /** A registered bridge method. */
  static final class Entry {
    final Object module;
    final Method method;
    final String privilege;

    Entry(Object module, Method method, BridgeMethod annotation) {
      this.module = module;
      this.method = method;
      this.privilege = annotation.b();
    }
  }

  /** Registers the module's @BridgeMethod methods, for every page or (webView != null) one page. */
  public static void registerModule(Object module, WebView webView) {
    if (module == null) {
      return;
    }
    Map<String, Entry> target;
    if (webView == null) {
      target = globalMethods;
    } else {
      synchronized (webViewMethods) {
        target = webViewMethods.get(webView);
        if (target == null) {
          target = new ConcurrentHashMap<>();
          webViewMethods.put(webView, target);
        }
      }
    }
    for (Method method : module.getClass().getMethods()) {
      BridgeMethod annotation = method.getAnnotation(BridgeMethod.class);
      if (annotation != null) {
        target.put(annotation.a(), new Entry(module, method, annotation));
      }
    }
  }

  public static void setAuthenticator(com.bytedance.sdk.bridge.auth.b_2<String> auth) {
    authenticator = auth;
  }

  public static void setEventPrivilege(String event, String privilege) {
    eventPrivileges.put(event, privilege);
  }

  /** Asks the app's BridgeService, once, to register its modules and give its config. */
  public static void ensureInit() {
    if (initialized) {
      return;
    }
    BridgeService service = d.a(BridgeService.class);
    if (service == null) {
      return;
    }
    initialized = true;
    service.initBridgeSDK();
    com.bytedance.sdk.bridge.d lazy = service.initBridgeLazyConfig();
    if (lazy != null) {
      trustedPrefix = lazy.localPrefix;
    }
  }

  /** Makes the page in webView able to call the bridge. */
  public static void attach(WebView webView) {
    if (webView == null) {
      return;
    }
    ensureInit();
    webView.getSettings().setJavaScriptEnabled(true);
    webView.addJavascriptInterface(new JsInterface(webView), JS_INTERFACE);
  }

  /** Whether a page at url may call a method (or get an event) of the privilege. */
  public static boolean isAllowed(String url, String privilege) {
    if (!"protected".equals(privilege)) {
      return true;
    }
    if (url != null && trustedPrefix != null && !trustedPrefix.isEmpty() && url.startsWith(trustedPrefix)) {
      return true;
    }
    com.bytedance.sdk.bridge.auth.b_2<String> auth = authenticator;
    return auth != null && url != null && auth.a(url, privilege);
  }

  /** The JS interface a page calls. */
  public static final class JsInterface {
    private final WebView webView;

    JsInterface(WebView webView) {
      this.webView = webView;
    }

    @JavascriptInterface
    public void _invokeMethod(final String message) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        handleMessage(webView, message);
      } else {
        mainHandler.post(() -> handleMessage(webView, message));
      }
    }
  }

  /** Handles one call message from the page in webView; on the main thread. */
  public static void handleMessage(WebView webView, String message) {
    JSONObject msg;
    try {
      msg = new JSONObject(message);
    } catch (JSONException ex) {
      Log.w(TAG, "bad bridge message: " + message);
      return;
    }
    String func = msg.optString("func", "");
    String nameSpace = msg.optString("namespace", "");
    if (!nameSpace.isEmpty()) {
      func = nameSpace + "." + func;
    }
    JSONObject params = msg.optJSONObject("params");
    String callbackId = msg.optString("__callback_id", "");
    call(webView, func, params == null ? new JSONObject() : params, callbackId);
  }

  /** Runs the method registered under name for the page in webView; gives a SYNC method's result. */
  public static c call(WebView webView, String name, JSONObject params, String callbackId) {
    CallContext callContext = new CallContext(webView, callbackId);
    Entry entry = null;
    synchronized (webViewMethods) {
      Map<String, Entry> scoped = webViewMethods.get(webView);
      if (scoped != null) {
        entry = scoped.get(name);
      }
    }
    if (entry == null) {
      entry = globalMethods.get(name);
    }
    if (entry == null) {
      c result = c.a.a("method not found: " + name);
      callContext.a(result);
      return result;
    }
    String url = webView == null ? null : webView.getUrl();
    if (!isAllowed(url, entry.privilege)) {
      c result = c.a.noPrivilege(name);
      callContext.a(result);
      return result;
    }
    try {
      Object value = entry.method.invoke(entry.module, arguments(entry.method, params, callContext));
      if (value instanceof c) {
        callContext.a((c) value);
        return (c) value;
      }
      return null;
    } catch (InvocationTargetException ex) {
      Log.w(TAG, "bridge method " + name + " failed", ex.getCause());
      c result = c.a.a(String.valueOf(ex.getCause()));
      callContext.a(result);
      return result;
    } catch (Exception ex) {
      Log.w(TAG, "bridge method " + name + " failed", ex);
      c result = c.a.a(String.valueOf(ex));
      callContext.a(result);
      return result;
    }
  }

  private static Object[] arguments(Method method, JSONObject params, e context) {
    Class<?>[] types = method.getParameterTypes();
    Annotation[][] annotations = method.getParameterAnnotations();
    Object[] args = new Object[types.length];
    for (int i = 0; i < types.length; i++) {
      BridgeParam param = null;
      boolean isContext = false;
      for (Annotation a : annotations[i]) {
        if (a instanceof BridgeParam) {
          param = (BridgeParam) a;
        } else if (a instanceof BridgeContext) {
          isContext = true;
        }
      }
      if (isContext || e.class.isAssignableFrom(types[i]) && param == null) {
        args[i] = context;
      } else if (param != null) {
        args[i] = value(types[i], params, param);
      }
    }
    return args;
  }

  private static Object value(Class<?> type, JSONObject params, BridgeParam param) {
    String key = param.a();
    boolean has = params.has(key) && !params.isNull(key);
    if (type == String.class) {
      return has ? params.optString(key) : param.g();
    } else if (type == int.class) {
      return has ? params.optInt(key, param.b()) : param.b();
    } else if (type == Integer.class) {
      return has ? Integer.valueOf(params.optInt(key)) : null;
    } else if (type == boolean.class || type == Boolean.class) {
      return has ? params.optBoolean(key, param.f()) : param.f();
    } else if (type == long.class || type == Long.class) {
      return has ? params.optLong(key) : (type == long.class ? Long.valueOf(0L) : null);
    } else if (type == double.class || type == Double.class) {
      return has ? params.optDouble(key) : (type == double.class ? Double.valueOf(0d) : null);
    } else if (type == JSONObject.class) {
      return has ? params.optJSONObject(key) : null;
    } else if (type == JSONArray.class) {
      return has ? params.optJSONArray(key) : null;
    }
    return has ? params.opt(key) : null;
  }

  /** Sends an event to the page in webView. */
  public static void sendEvent(String event, JSONObject data, WebView webView) {
    if (webView == null) {
      return;
    }
    String privilege = eventPrivileges.get(event);
    if (privilege != null && !isAllowed(webView.getUrl(), privilege)) {
      return;
    }
    JSONObject msg = new JSONObject();
    try {
      msg.put("__msg_type", "event");
      msg.put("__event_id", event);
      msg.put("__params", data == null ? new JSONObject() : data);
    } catch (JSONException ignored) {
    }
    deliver(webView, msg);
  }

  static void deliver(final WebView webView, JSONObject msg) {
    final String script = "javascript:window.JSBridge && window.JSBridge._handleMessageFromApp(" + msg + ")";
    Runnable run = () -> webView.evaluateJavascript(script, null);
    if (Looper.myLooper() == Looper.getMainLooper()) {
      run.run();
    } else {
      mainHandler.post(run);
    }
  }

  /** The context of one call: its page and how it is answered. */
  static final class CallContext implements e {
    private final WebView webView;
    private final String callbackId;

    CallContext(WebView webView, String callbackId) {
      this.webView = webView;
      this.callbackId = callbackId;
    }

    @Override
    public Activity d() {
      if (webView == null) {
        return null;
      }
      android.content.Context ctx = webView.getContext();
      while (ctx instanceof ContextWrapper) {
        if (ctx instanceof Activity) {
          return (Activity) ctx;
        }
        ctx = ((ContextWrapper) ctx).getBaseContext();
      }
      return null;
    }

    @Override
    public WebView a() {
      return webView;
    }

    @Override
    public void a(c result) {
      if (webView == null || result == null) {
        return;
      }
      Log.i(TAG, "callback " + callbackId + ": " + result);
      JSONObject msg = new JSONObject();
      try {
        msg.put("__msg_type", "callback");
        msg.put("__callback_id", callbackId);
        msg.put("__params", result.toJSON());
      } catch (JSONException ignored) {
      }
      deliver(webView, msg);
    }
  }
}
