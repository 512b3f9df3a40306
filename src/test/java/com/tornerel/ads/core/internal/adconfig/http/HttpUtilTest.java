/*
 * Checks HttpUtil's asynchronous get and post against a local HttpServer bound to a free port on
 * 127.0.0.1. Each test instance starts its own server in a field initializer and stops it in stop
 * after the test. Answer turns HttpUtil's callback into a blocking result: success gives the body,
 * failure gives failed with the status code, and get waits at most 10 seconds.
 */
package com.tornerel.ads.core.internal.adconfig.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private final HttpServer server = start();
    /**
     * Binding to port 0 lets the system pick a free port, which is read back here.
     */
    private final String url = "http://127.0.0.1:" + server.getAddress().getPort();

    /**
     * Answers /echo with the method, the X-Key header and the body; other paths are 404.
     */
    private static HttpServer start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/echo", exchange -> {
                byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Key")
                        + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
                // The length is never 0, which the server would treat as chunked, because the
                // answer always holds the method and two spaces.
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            });
            server.start();
            return server;
        } catch (Exception e) {
            // A checked exception cannot leave this field initializer, so a failure to start
            // surfaces as an AssertionError.
            throw new AssertionError(e);
        }
    }

    @After
    public void stop() {
        // Stops at once, freeing the port before the next test's server starts.
        server.stop(0);
    }

    private static class Answer implements HttpUtil.ResponseCallback {
        private final CountDownLatch latch = new CountDownLatch(1);
        /**
         * Marked volatile because the callback may run on a different thread from the one that
         * reads the result after the latch.
         */
        private volatile String result;

        public void onSuccess(String content) {
            result = content;
            latch.countDown();
        }

        public void onFailed(int code) {
            result = "failed " + code;
            latch.countDown();
        }

        String get() throws InterruptedException {
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            return result;
        }
    }

    @Test
    public void getAndPostReturnTheBody() throws Exception {
        Answer get = new Answer();
        HttpUtil.get(url + "/echo", Collections.singletonMap("X-Key", "k1"), 5000, get);
        // The GET sends no body, so the echo ends in a trailing space.
        assertEquals("GET k1 ", get.get());
        Answer post = new Answer();
        HttpUtil.post(url + "/echo", Collections.singletonMap("X-Key", "k2"), "a=1".getBytes(UTF_8), 5000, post);
        assertEquals("POST k2 a=1", post.get());
    }

    @Test
    public void notFoundReachesOnFailed() throws Exception {
        Answer answer = new Answer();
        // Headers are passed as null; only /echo has a handler, so the server answers 404.
        HttpUtil.get(url + "/missing", null, 5000, answer);
        assertEquals("failed 404", answer.get());
    }
}
