package rewardserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the reward/task server that the SDK talks to, which is not to be had here.
 * It listens on 127.0.0.1 on a free port, loads its ladders, strategies and tasks from
 * data.json beside this file, keeps each user's state in memory and computes every answer
 * from the request and that state. Answers are JSON {code, msg, ...}; code 0 is success.
 */
public class RewardServer {
    private final HttpServer server;
    final JSONObject data;
    final String fissionKey;

    private RewardServer(String fissionKey) throws IOException {
        this.fissionKey = fissionKey;
        try (InputStream in = RewardServer.class.getResourceAsStream("/rewardserver/data.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException("cannot load rewardserver/data.json", e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    }

    /**
     * Starts a server whose fission paths check signatures made with fissionKey.
     */
    public static RewardServer start(String fissionKey) throws IOException {
        RewardServer rewardServer = new RewardServer(fissionKey);
        LadderRoutes.register(rewardServer);
        StrategyRoutes.register(rewardServer);
        TaskRoutes.register(rewardServer);
        rewardServer.server.start();
        return rewardServer;
    }

    /**
     * The base URL, such as http://127.0.0.1:41234, with no trailing slash.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Serves path with handler: it gets the query or form parameters and the JSON body, if any,
     * and returns the answer, which is sent with HTTP 200.
     */
    void route(String path, final Route handler) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject answer;
                try {
                    Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
                    String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                    JSONObject json = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
                    synchronized (RewardServer.this) {
                        answer = handler.handle(params, json);
                    }
                } catch (Exception e) {
                    answer = error(500, "server error: " + e);
                }
                byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
    }

    interface Route {
        JSONObject handle(Map<String, String> params, JSONObject body) throws Exception;
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 0).put("msg", "ok");
    }

    static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The first object in array whose key equals value, or null.
     */
    static JSONObject find(JSONArray array, String key, String value) throws Exception {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    static Map<String, String> parseQuery(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
