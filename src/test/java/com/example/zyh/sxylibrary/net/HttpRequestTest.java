/*
 * Starts a throwaway HTTP server on a free loopback port before each test and records what one
 * request carries: its path, body, token header and check header. The server always answers with a
 * fixed JSON reply. The test stores a token in preferences, posts two parameters through
 * HttpRequest.doNet, and pumps the main looper until onFinish fires. It then checks what the
 * server received and that the parsed reply reached onSuccess on the main thread.
 */
package com.example.zyh.sxylibrary.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private HttpServer server;
    /**
     * Volatile because the server's handler thread writes these and the test thread reads them.
     */
    private volatile String seenPath, seenBody, seenToken, seenCheck;

    public static class Reply {
        private String result;
        private String message;

        public String getResult() { return result; }
        public void setResult(String result) { this.result = result; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port; the chosen port is read back when sxy.server is
        // set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                seenPath = exchange.getRequestURI().getPath();
                seenToken = exchange.getRequestHeaders().getFirst("miao-token");
                seenCheck = exchange.getRequestHeaders().getFirst("miao-appcheckapisecurity");
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Reads until read returns -1 at end of body, so a body longer than the 1024-byte
                // buffer is gathered in pieces.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                seenBody = body.toString("UTF-8");
                byte[] reply = "{\"result\":\"true\",\"message\":\"收到\"}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        System.setProperty("sxy.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsParamsAndHeadersAndHandsTheParsedReplyToTheMainThread() throws Exception {
        new PreferenceHelper(RuntimeEnvironment.getApplication()).saveData("token", "tok-1");
        // One-element arrays let the anonymous callback hand results back to the test method.
        final Reply[] got = new Reply[1];
        final Thread[] on = new Thread[1];
        final boolean[] finished = new boolean[1];
        RequestParams params = new RequestParams();
        params.addParam("user_id", 7);
        params.addParam("name", "张三");
        new HttpRequest(true, "https://app.example/api/getThing", params, new JsonCallback<Reply>() {
            @Override
            public void onSuccess(Reply reply) {
                got[0] = reply;
                on[0] = Thread.currentThread();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }).doNet();
        // Polls for at most 100 × 50 ms = 5 s, idling the main looper each round so that posted
        // callbacks run.
        for (int i = 0; i < 100 && !finished[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(finished[0]);
        assertEquals("/api/getThing", seenPath);
        assertTrue(seenBody, seenBody.contains("user_id=7"));
        // 张三 must arrive UTF-8 percent-encoded in the form body.
        assertTrue(seenBody, seenBody.contains("name=%E5%BC%A0%E4%B8%89"));
        assertEquals("tok-1", seenToken);
        // The check header's value is not asserted, only that it was sent.
        assertNotNull(seenCheck);
        assertEquals("true", got[0].getResult());
        assertEquals("收到", got[0].getMessage());
        assertEquals(Looper.getMainLooper().getThread(), on[0]);
    }
}
