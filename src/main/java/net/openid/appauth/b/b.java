/*
 * Opens HttpURLConnection objects for https URIs through one shared instance a. The connect limit
 * is 15 seconds and the read limit is 10 seconds.
 */
package net.openid.appauth.b;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.p;

/**
 * 使用强制的https创建连接，并设置连接、读取时间限制，不跟随重定向
 */
public final class b implements a_2 {

    public static final b a = new b();

    /**
     * 15 seconds converted to 15000 milliseconds, because the connection setters take an int of
     * milliseconds.
     */
    private static final int b = (int) TimeUnit.SECONDS.toMillis(15);
    private static final int c = (int) TimeUnit.SECONDS.toMillis(10);

    private b() {}

    @Override
    public HttpURLConnection a(Uri uri) throws IOException {
        p.a(uri, "url must not be null");
        p.a("https".equals(uri.getScheme()), "only https connections are permitted");

        HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
        conn.setConnectTimeout(b);
        conn.setReadTimeout(c);
        // A 3xx response is returned as is, so the caller handles any redirect itself.
        conn.setInstanceFollowRedirects(false);
        return conn;
    }
}
