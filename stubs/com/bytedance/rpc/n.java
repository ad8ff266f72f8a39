// Stand-in for the RPC library's entry point (com.bytedance.rpc, not served by any registry).
// n.a(XxxRpc.class) gives a proxy for an interface of @RpcOperation("$GET /path/" or "$POST /path/")
// methods. Each call sends its one request object with OkHttp to the base URL: a GET as query
// parameters, a POST as a JSON body; the fields of an @RpcFieldModify member go by their @RpcField
// place (query or header). The JSON answer is parsed with Gson into the method's Observable type.
// Every answer the server gives (any code) is emitted; only a failed transport, an HTTP error status
// or an unreadable body reach onError, the way the app's callers read them.
// The base URL is the system property "rpc.baseUrl" when set, else the one the app configures.
package com.bytedance.rpc;

import android.content.Context;

import com.bytedance.rpc.annotation.RpcField;
import com.bytedance.rpc.annotation.RpcFieldModify;
import com.bytedance.rpc.annotation.RpcOperation;
import com.bytedance.rpc.serialize.JsonSerializeFactory;
import com.bytedance.rpc.serialize.e;
import com.bytedance.rpc.transport.g;
import com.bytedance.rpc.transport.j;
import com.bytedance.rpc.transport.k;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class n {
    /** System property that points every RPC call at another base URL (the stand-in backend). */
    public static final String BASE_URL_PROPERTY = "rpc.baseUrl";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();
    private static final List<k> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static volatile Config config = new Config(null, false, new LinkedHashMap<>());
    private static volatile Gson gson = new Gson();
    private static volatile com.bytedance.rpc.c.c logLevel;

    private n() {
    }

    public static void a(com.bytedance.rpc.c.c level) {
        logLevel = level;
    }

    public static ConfigBuilder b() {
        return new ConfigBuilder();
    }

    public static void a(Context context, Config c) {
        config = c;
    }

    public static void a(k interceptor) {
        INTERCEPTORS.add(interceptor);
    }

    public static void a(JsonSerializeFactory factory) {
        gson = factory.gson();
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> service) {
        return (T) PROXIES.computeIfAbsent(service, s -> Proxy.newProxyInstance(s.getClassLoader(), new Class<?>[]{s},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals": return proxy == args[0];
                            case "hashCode": return System.identityHashCode(proxy);
                            default: return "RPC proxy for " + service.getName();
                        }
                    }
                    Object request = args == null || args.length == 0 ? null : args[0];
                    return Observable.fromCallable(() -> call(method, request));
                }));
    }

    /** The base URL calls go to: the system property when set, else the configured one. */
    private static String baseUrl() {
        String property = System.getProperty(BASE_URL_PROPERTY);
        return property != null && !property.isEmpty() ? property : config.baseUrl;
    }

    private static Object call(Method method, Object request) throws IOException {
        RpcOperation operation = method.getAnnotation(RpcOperation.class);
        if (operation == null) {
            throw new IllegalArgumentException(method + " has no @RpcOperation");
        }
        String[] verbAndPath = operation.a().trim().split("\\s+", 2);
        String verb = verbAndPath[0].replace("$", "").toUpperCase();
        String path = verbAndPath[1];

        f context = new f();
        for (k interceptor : INTERCEPTORS) {
            boolean[] goOn = {false};
            interceptor.a(() -> context, () -> goOn[0] = true);
            if (!goOn[0]) {
                throw new IOException("call to " + path + " stopped by an interceptor");
            }
        }

        String base = baseUrl();
        if (base == null) {
            throw new IOException("no base URL for " + path + " (set -D" + BASE_URL_PROPERTY + ")");
        }
        HttpUrl url = HttpUrl.parse(base.replaceAll("/+$", "") + path);
        if (url == null) {
            throw new IOException("bad base URL " + base);
        }

        JsonObject fields = new JsonObject();
        Map<String, String> headers = new LinkedHashMap<>(config.headers);
        List<String[]> query = new ArrayList<>();
        if (request != null) {
            JsonElement tree = gson.toJsonTree(request);
            if (tree.isJsonObject()) {
                fields = tree.getAsJsonObject();
            }
            spreadFieldModifyMembers(request.getClass(), fields, query, headers);
        }

        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (String[] q : query) {
            urlBuilder.addQueryParameter(q[0], q[1]);
        }
        if ("GET".equals(verb)) {
            for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
                addQuery(urlBuilder, entry.getKey(), entry.getValue());
            }
            builder.get();
        } else {
            builder.method(verb, RequestBody.create(JSON, gson.toJson(fields)));
        }
        builder.url(urlBuilder.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }

        try (Response response = HTTP.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " from " + path);
            }
            Object result = gson.fromJson(body.charStream(), responseType(method));
            if (result == null) {
                throw new IOException("empty answer from " + path);
            }
            return result;
        }
    }

    /** A member whose class is @RpcFieldModify leaves the fields: its members go to query, header, or stay a field. */
    private static void spreadFieldModifyMembers(Class<?> type, JsonObject fields, List<String[]> query,
                                                 Map<String, String> headers) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !field.getType().isAnnotationPresent(RpcFieldModify.class)) {
                    continue;
                }
                JsonElement member = fields.remove(wireName(field));
                if (member == null || !member.isJsonObject()) {
                    continue;
                }
                JsonObject values = member.getAsJsonObject();
                for (Field inner : field.getType().getDeclaredFields()) {
                    JsonElement value = values.get(wireName(inner));
                    if (Modifier.isStatic(inner.getModifiers()) || value == null || value.isJsonNull()) {
                        continue;
                    }
                    RpcField place = inner.getAnnotation(RpcField.class);
                    if (place == null) {
                        fields.add(wireName(inner), value);
                    } else if (place.value() == e.HEADER) {
                        headers.put(wireName(inner), text(value));
                    } else {
                        query.add(new String[]{wireName(inner), text(value)});
                    }
                }
            }
        }
    }

    private static void addQuery(HttpUrl.Builder url, String key, JsonElement value) {
        if (value.isJsonNull()) {
            return;
        }
        if (value.isJsonArray() && allPrimitive(value.getAsJsonArray())) {
            for (JsonElement item : value.getAsJsonArray()) {
                url.addQueryParameter(key, item.getAsString());
            }
        } else {
            url.addQueryParameter(key, text(value));
        }
    }

    private static boolean allPrimitive(JsonArray array) {
        for (JsonElement item : array) {
            if (!item.isJsonPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static String text(JsonElement value) {
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static String wireName(Field field) {
        SerializedName name = field.getAnnotation(SerializedName.class);
        return name != null ? name.value() : field.getName();
    }

    private static Type responseType(Method method) {
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        throw new IllegalArgumentException(method + " does not return Observable<Response>");
    }

    /** The configuration the app sets: base URL, a flag, and headers sent with every call. */
    public static final class Config {
        final String baseUrl;
        final boolean flag;
        final Map<String, String> headers;

        Config(String baseUrl, boolean flag, Map<String, String> headers) {
            this.baseUrl = baseUrl;
            this.flag = flag;
            this.headers = headers;
        }
    }

    /** Builder of Config: a(url) base URL, a(flag), a(name, value) a header, a() builds. */
    public static final class ConfigBuilder {
        private String baseUrl;
        private boolean flag;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public ConfigBuilder a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public ConfigBuilder a(boolean flag) {
            this.flag = flag;
            return this;
        }

        public ConfigBuilder a(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Config a() {
            return new Config(baseUrl, flag, headers);
        }
    }
}
