/*
 * Stand-in for the app's servers (the API under /health/, the IM, file and medicine servers), which can't be
 * had here. A small HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy: the hosts the app names
 * are never contacted, each request is routed on its path. Answers come from an in-memory store seeded from
 * seed.json beside this file; what the app sends changes the store and shows in later answers.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class Backend {

    /** The answer codes the app reads: 1 is success. */
    public static final int OK = 1;
    public static final int FAILED = 0;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    private HttpServer server;

    public Backend() throws IOException {
        try (InputStream seed = Backend.class.getResourceAsStream("seed.json")) {
            store = new Store(JsonParser.parseString(new String(readAll(seed), StandardCharsets.UTF_8)).getAsJsonObject());
        }
        Api.register(this);
    }

    /** Answers requests whose path ends with that path (e.g. "user/login"). */
    public void route(String path, Function<Request, Object> handler) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, handler);
    }

    /** Starts on a free port of 127.0.0.1 and makes it the JVM's HTTP proxy. */
    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Function<Request, Object> handler = find(request.path);
            Object answer = handler == null ? null : handler.apply(request);
            if (answer == null) {
                send(exchange, 404, "{\"resultCode\":0,\"resultMsg\":\"not found\"}");
            } else {
                send(exchange, 200, answer instanceof String ? (String) answer : GSON.toJson(answer));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "{\"resultCode\":0,\"resultMsg\":\"" + e + "\"}");
        }
    }

    /** The route whose path is the longest tail of the request's path. */
    private Function<Request, Object> find(String path) {
        String best = null;
        for (String route : routes.keySet()) {
            if ((path.endsWith("/" + route) || path.equals(route)) && (best == null || route.length() > best.length())) {
                best = route;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The envelope every answer has. */
    public static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", code);
        answer.put("resultMsg", message);
        answer.put("data", data);
        return answer;
    }

    public static Map<String, Object> ok(Object data) {
        return answer(OK, "success", data);
    }

    public static Map<String, Object> refuse(String message) {
        return answer(FAILED, message, null);
    }

    /** One request: its path (without host) and its form or query parameters. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String get(String key) {
            return params.get(key);
        }

    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
