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
        HomeApi.register(this);
        DoctorApi.register(this);
        OrderApi.register(this);
        CareApi.register(this);
        CaseApi.register(this);
        MeApi.register(this);
        FriendApi.register(this);
        FileApi.register(this);
        MedicineApi.register(this);
        ImApi.register(this);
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
            if (handler == null && !request.files.isEmpty()) {
                handler = find("upload");
            }
            Object answer = handler == null ? store.file(request.path) : handler.apply(request);
            if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                exchange.getResponseHeaders().set("Content-Type", raw.type);
                exchange.sendResponseHeaders(200, raw.bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(raw.bytes);
                }
            } else if (answer == null) {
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
        return answer(OK, "操作成功", data);
    }

    public static Map<String, Object> refuse(String message) {
        return answer(FAILED, message, null);
    }

    /** An answer that is not JSON: a stored file's bytes. */
    public static class Raw {
        public final String type;
        public final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One file part of a multipart/form-data request. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final String type;
        public final byte[] bytes;

        Part(String name, String fileName, String type, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: its path (without host), the host it named, its form or query parameters and file parts. */
    public static class Request {
        public final String path;
        public final String host;
        public final Map<String, String> params = new HashMap<>();
        /** Every value of each parameter, for keys that repeat ("tagNames=a&tagNames=b"). */
        public final Map<String, java.util.List<String>> values = new HashMap<>();
        public final java.util.List<Part> files = new java.util.ArrayList<>();

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            String named = exchange.getRequestURI().getHost() != null
                    ? exchange.getRequestURI().getHost() + (exchange.getRequestURI().getPort() > 0 ? ":" + exchange.getRequestURI().getPort() : "")
                    : exchange.getRequestHeaders().getFirst("Host");
            host = named == null ? "127.0.0.1" : named;
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
                String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
                parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
            }
        }

        /** Splits a multipart body on its boundary: text parts become params, file parts become files. */
        private void parseMultipart(byte[] body, byte[] boundary) {
            int at = indexOf(body, boundary, 0);
            while (at >= 0) {
                int start = at + boundary.length + 2;
                int next = indexOf(body, boundary, start);
                if (next < 0 || start >= body.length) {
                    return;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName == null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    String partType = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            partType = line.substring(13).trim();
                        }
                    }
                    files.add(new Part(name, fileName, partType, content));
                }
                at = next;
            }
        }

        private static String attribute(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private void parse(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                String name = URLDecoder.decode(key, StandardCharsets.UTF_8);
                params.put(name, URLDecoder.decode(value, StandardCharsets.UTF_8));
                values.computeIfAbsent(name, k -> new java.util.ArrayList<>()).add(params.get(name));
            }
        }

        public String get(String key) {
            return params.get(key);
        }

        /** The parameter, or the fallback when it is missing or empty. */
        public String get(String key, String fallback) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? fallback : value;
        }

        /** All values the parameter was given, in order; empty when none. */
        public java.util.List<String> all(String key) {
            return values.getOrDefault(key, java.util.Collections.emptyList());
        }

        public int getInt(String key, int fallback) {
            return Api.parseInt(params.get(key), fallback);
        }

    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
