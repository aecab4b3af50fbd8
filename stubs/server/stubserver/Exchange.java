package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** One request to the stand-in server: host, path, parameters (query string and form body), body. */
final class Exchange {
    final String method;
    final String host;
    final String path;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final String body;
    final byte[] raw;
    final HttpExchange http;

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        method = http.getRequestMethod();
        String h = http.getRequestHeaders().getFirst("Host");
        h = h == null ? "" : h.toLowerCase(Locale.ROOT);
        int colon = h.lastIndexOf(':');
        host = colon > 0 && h.indexOf(']') < colon ? h.substring(0, colon) : h;
        path = http.getRequestURI().getPath();
        parseForm(http.getRequestURI().getRawQuery());
        InputStream in = http.getRequestBody();
        if ("gzip".equalsIgnoreCase(http.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        raw = readAll(in);
        body = new String(raw, StandardCharsets.UTF_8);
        String type = http.getRequestHeaders().getFirst("Content-Type");
        String trimmed = body.trim();
        if ((type != null && type.contains("x-www-form-urlencoded"))
                || (!trimmed.startsWith("{") && !trimmed.startsWith("[") && trimmed.contains("="))) {
            parseForm(trimmed);
        }
        flatten(json());
    }

    /** The fields of a JSON body, at any depth, count as parameters too (the first of a name wins). */
    private void flatten(JsonElement e) {
        if (e != null && e.isJsonArray()) {
            for (JsonElement each : e.getAsJsonArray()) {
                flatten(each);
            }
        } else if (e != null && e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (f.getValue().isJsonPrimitive() && !params.containsKey(f.getKey())) {
                    params.put(f.getKey(), f.getValue().getAsString());
                } else {
                    flatten(f.getValue());
                }
            }
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** The first parameter found under any of the names (case-insensitive), else def. */
    String param(String def, String... names) {
        for (String n : names) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(n) && !e.getValue().isEmpty()) {
                    return e.getValue();
                }
            }
        }
        return def;
    }

    int intParam(int def, String... names) {
        try {
            return Integer.parseInt(param(String.valueOf(def), names).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The body as JSON, or null when it is none. */
    JsonElement json() {
        try {
            String t = body.trim();
            return t.startsWith("{") || t.startsWith("[") ? JsonParser.parseString(t) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    void send(int status, String contentType, byte[] bytes) throws IOException {
        http.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(method);
        if (head) {
            http.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        }
        http.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = http.getResponseBody();
        if (!head) {
            out.write(bytes);
        }
        out.close();
    }

    void send(int status, String contentType, String text) throws IOException {
        send(status, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    void json(String text) throws IOException {
        send(200, "application/json", text);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
