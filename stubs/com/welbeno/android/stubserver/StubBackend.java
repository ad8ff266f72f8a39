// Stand-in backend: a small HTTP server on 127.0.0.1 (JDK HttpServer) in place of the app's API host
// (https://api.service.example). It answers the @RpcOperation endpoints that the app's jobs call
// (com/welbeno/android/api/*Api.java) from a seed file (seed.json beside this class) and the state
// the calls build up (bookshelf, read history, comments, wallet, unlocks, profile, tasks), in the
// {code, message, data, log_id} form the models read. It also serves the cover and page images
// named in its answers as plain one-colour placeholder PNGs, over HTTPS on a second port (the app
// asks for covers over https), with a certificate for 127.0.0.1 made at start that this JVM's
// HTTPS connections trust, keeps the images the image-upload stand-in
// (com.ss.bduploader.BDImageXUploader) sends it (/upload/image/), and stands in for the settings
// host (https://api.mangaservice.example/service/settings/v3/) with the settings in the seed.
//
// Entry: StubBackend.start() starts it once per JVM, points the RPC client and the NetworkClient at
// it (system property "rpc.baseUrl", read by com.bytedance.rpc.n and com.bytedance.common.utility.i)
// and returns its base URL. StubBackend.reset() puts the state back to the seed; putSettings(json) sets
// settings the settings host answers.
package com.welbeno.android.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.google.gson.annotations.SerializedName;

public final class StubBackend {
    /** The system property the RPC client reads for its base URL. */
    public static final String BASE_URL_PROPERTY = com.bytedance.rpc.n.BASE_URL_PROPERTY;
    /** Optional fixed port; by default the server takes a free one. */
    public static final String PORT_PROPERTY = "stub.backend.port";

    private static HttpServer server;
    private static String baseUrl;
    private static StubState state;
    private static final AtomicLong LOG_IDS = new AtomicLong();
    private static final String UPLOAD_PATH = "/upload/image/";
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    /** Not reset, so an address never names two different images. */
    private static final AtomicLong UPLOAD_IDS = new AtomicLong();

    private StubBackend() {
    }

    /** Starts the server (once per JVM), sets rpc.baseUrl to it and returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                int port = Integer.parseInt(System.getProperty(PORT_PROPERTY, "0"));
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in backend cannot listen", e);
            }
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            HttpsServer images = imageServer();
            state = new StubState("https://127.0.0.1:" + images.getAddress().getPort());
            StubEndpoints endpoints = new StubEndpoints(state);
            server.createContext("/", exchange -> handle(exchange, endpoints));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            images.createContext("/", exchange -> handle(exchange, endpoints));
            images.setExecutor(server.getExecutor());
            images.start();
        }
        System.setProperty(BASE_URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    /**
     * The HTTPS server of the images: keytool makes a key and certificate for 127.0.0.1 (once per
     * JVM, which every class loader's server shares), and the JVM's HTTPS connections (the image
     * pipeline's) are set to trust it.
     */
    private static HttpsServer imageServer() {
        try {
            String password = "stand-in";
            File store = new File(System.getProperty("java.io.tmpdir"), "stub-backend-" + ProcessHandle.current().pid() + ".p12");
            if (!store.exists()) {
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                        "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", password)
                        .redirectErrorStream(true).start();
                keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                store.deleteOnExit();
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password.toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            HttpsServer images = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            images.setHttpsConfigurator(new HttpsConfigurator(tls));
            return images;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend cannot serve images over HTTPS", e);
        }
    }

    /** Puts every piece of state back to the seed. */
    public static synchronized void reset() {
        if (state != null) {
            state.reset();
        }
        UPLOADS.clear();
    }

    /** Sets settings the settings host answers (a JSON object of top-level settings), as the server's configuration is set; reset() takes them back. */
    public static synchronized void putSettings(String json) {
        JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> state.settings.add(e.getKey(), e.getValue()));
    }

    private static void handle(HttpExchange exchange, StubEndpoints endpoints) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/image/")) {
                sendImage(exchange, path);
                return;
            }
            if (path.startsWith(UPLOAD_PATH)) {
                upload(exchange, path);
                return;
            }
            StubEndpoints.Endpoint endpoint = endpoints.find(exchange.getRequestMethod(), path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + exchange.getRequestMethod() + " " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject fields = "GET".equals(exchange.getRequestMethod())
                    ? queryFields(exchange.getRequestURI().getRawQuery(), endpoint.requestType)
                    : bodyFields(exchange.getRequestBody());
            Object request = StubState.GSON.fromJson(fields, endpoint.requestType);
            StubEndpoints.Answer answer;
            synchronized (state) {
                answer = endpoint.handler.apply(request);
            }
            JsonObject out = new JsonObject();
            out.add("code", StubState.GSON.toJsonTree(answer.code));
            out.addProperty("message", answer.message);
            if (answer.data != null) {
                out.add("data", StubState.GSON.toJsonTree(answer.data));
            }
            for (Map.Entry<String, Object> extra : answer.extra.entrySet()) {
                out.add(extra.getKey(), StubState.GSON.toJsonTree(extra.getValue()));
            }
            out.addProperty("log_id", String.format("%d%06d", System.currentTimeMillis(), LOG_IDS.incrementAndGet()));
            send(exchange, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject bodyFields(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        String text = bytes.toString(StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement body = JsonParser.parseString(text);
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** Query parameters back into the request's JSON form, by the request class's field types. */
    private static JsonObject queryFields(String rawQuery, Class<?> requestType) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        JsonObject fields = new JsonObject();
        for (Field field : requestType.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            SerializedName name = field.getAnnotation(SerializedName.class);
            String key = name != null ? name.value() : field.getName();
            List<String> values = params.get(key);
            if (values == null) {
                continue;
            }
            Type type = field.getGenericType();
            if (List.class.isAssignableFrom(field.getType()) && type instanceof ParameterizedType
                    && simple(((ParameterizedType) type).getActualTypeArguments()[0])) {
                com.google.gson.JsonArray array = new com.google.gson.JsonArray();
                values.forEach(array::add);
                fields.add(key, array);
            } else if (simple(type)) {
                fields.addProperty(key, values.get(0));
            } else {
                fields.add(key, JsonParser.parseString(values.get(0)));
            }
        }
        return fields;
    }

    private static boolean simple(Type type) {
        if (!(type instanceof Class)) {
            return false;
        }
        Class<?> c = (Class<?>) type;
        return c.isPrimitive() || c.isEnum() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** /image/{kind}/{...}.png?w=..&h=.. : a plain PNG of one colour taken from the path. */
    private static void sendImage(HttpExchange exchange, String path) throws IOException {
        int width = 300;
        int height = 400;
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("w=")) {
                    width = Integer.parseInt(pair.substring(2));
                } else if (pair.startsWith("h=")) {
                    height = Integer.parseInt(pair.substring(2));
                }
            }
        }
        int hash = path.hashCode();
        // Mid-tone colours, so that text drawn over a placeholder stays readable.
        int rgb = ((0x60 + ((hash >> 16) & 0x7f)) << 16) | ((0x60 + ((hash >> 8) & 0x7f)) << 8) | (0x60 + (hash & 0x7f));
        send(exchange, 200, "image/png", solidPng(Math.min(width, 2000), Math.min(height, 3000), rgb));
    }

    /**
     * POST /upload/image/ keeps the body's bytes and answers with the address (plain text) where
     * GET serves them back, typed by their first bytes.
     */
    private static void upload(HttpExchange exchange, String path) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            String id = String.valueOf(UPLOAD_IDS.incrementAndGet());
            UPLOADS.put(id, exchange.getRequestBody().readAllBytes());
            send(exchange, 200, "text/plain", (baseUrl + UPLOAD_PATH + id).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = UPLOADS.get(path.substring(UPLOAD_PATH.length()));
        if (bytes == null) {
            send(exchange, 404, "text/plain", ("no image " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        send(exchange, 200, type != null ? type : "application/octet-stream", bytes);
    }

    static byte[] solidPng(int width, int height, int rgb) throws IOException {
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        Deflater deflater = new Deflater();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(row);
        }
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
