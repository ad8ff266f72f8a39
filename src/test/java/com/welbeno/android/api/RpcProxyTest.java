/*
 * Checks the RPC client against a local HttpServer that records each request as "METHOD URI BODY"
 * and replies with the status and answer fields. Before each test the server binds a free loopback
 * port, and n.BASE_URL_PROPERTY points the client at it; after each test the server stops and the
 * property is cleared. One test checks that GET sends its parameters as a query and POST sends a
 * JSON body. The other checks that a non-zero server code arrives as a value, while an HTTP 500
 * arrives as an IOException.
 */
package com.welbeno.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.rpc.n;
import com.sun.net.httpserver.HttpServer;
import com.welbeno.android.model.AddBookshelfRequest;
import com.welbeno.android.model.AddBookshelfResponse;
import com.welbeno.android.model.ApiErrorCode;
import com.welbeno.android.model.BookShelfIdentifyData;
import com.welbeno.android.model.GetUserReadHistoryRequest;
import com.welbeno.android.model.GetUserWalletInfoRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The RPC client behind the facades: GET as query, POST as JSON body, every answered code to onNext. */
public class RpcProxyTest {
    private HttpServer server;
    private String seen;
    private int status = 200;
    private String answer;

    @Before
    public void startRecorder() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below through
        // getAddress().getPort() to build the base url.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Each request overwrites seen, so it holds only the last request. A GET has no body,
            // so its record ends with a trailing space, as the first assertion expects.
            seen = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // answer must be set before any request reaches the server; while it is null, getBytes
            // throws.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(n.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopRecorder() {
        server.stop(0);
        // The property is cleared so that nothing run later sends requests to the stopped server.
        System.clearProperty(n.BASE_URL_PROPERTY);
    }

    @Test
    public void getSendsQueryAndPostSendsJsonBody() {
        answer = "{\"code\":0,\"message\":\"success\",\"data\":{\"read_histories\":[]},\"log_id\":\"1\"}";
        GetUserReadHistoryRequest history = new GetUserReadHistoryRequest();
        history.limit = 5;
        BookshelfApi.getUserReadHistory(history).blockingFirst();
        // limit = 5 is the only field set, so it is the only query parameter sent.
        assertEquals("GET /comic/book/read_history/list/v1/?limit=5 ", seen);

        answer = "{\"code\":0,\"message\":\"success\",\"log_id\":\"2\"}";
        AddBookshelfRequest add = new AddBookshelfRequest();
        BookShelfIdentifyData book = new BookShelfIdentifyData();
        book.bookId = "7001";
        add.identifyData = Collections.singletonList(book);
        AddBookshelfResponse resp = BookshelfApi.addBookshelf(add).blockingFirst();
        // The JSON body uses snake_case names (identify_data, book_id) for the fields set in Java
        // as identifyData and bookId.
        assertEquals("POST /comic/book/bookshelf/add/v1/ {\"identify_data\":[{\"book_id\":\"7001\"}]}", seen);
        assertEquals("2", resp.logID);
    }

    @Test
    public void serverCodesReachOnNextAndHttpFailuresReachOnError() {
        answer = "{\"code\":1100001,\"message\":\"wallet error\",\"log_id\":\"3\"}";
        // A non-zero code in an HTTP 200 reply comes through blockingFirst as an ordinary
        // response, with its code set to the matching ApiErrorCode.
        assertEquals(ApiErrorCode.TRADE_USER_WALLET_INFO_ERROR,
                TradeApi.getUserWalletInfo(new GetUserWalletInfoRequest()).blockingFirst().code);

        status = 500;
        answer = "down";
        // materialize wraps the error in a Notification, so blockingFirst returns it instead of
        // throwing, and getError hands back the underlying exception.
        Throwable error = TradeApi.getUserWalletInfo(new GetUserWalletInfoRequest()).materialize().blockingFirst().getError();
        assertTrue(error instanceof IOException);
    }
}
