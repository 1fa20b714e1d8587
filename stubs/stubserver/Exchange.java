package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request to the stub server and its answer. */
public final class Exchange {
    private final HttpExchange exchange;
    public final String method;
    public final String host;
    public final String path;
    public final byte[] body;
    /** The query's parameters, and the form body's when the body is url-encoded. */
    public final Map<String, String> params = new LinkedHashMap<>();
    private boolean answered;

    Exchange(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        String h = exchange.getRequestHeaders().getFirst("Host");
        this.host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
        this.path = exchange.getRequestURI().getRawPath();
        this.body = readAll(exchange.getRequestBody());
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public Map<String, List<String>> headers() {
        return exchange.getRequestHeaders();
    }

    public String param(String name) {
        return params.get(name);
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body, by field name. */
    public Map<String, byte[]> multipart() {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(m.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /**
     * A second call to respond on the same exchange returns without sending anything.
     * HttpExchange, by contrast, throws an IOException when its response headers are sent twice,
     * so a handler here can try to answer more than once without failing.
     */
    public void respond(int status, String contentType, byte[] data) throws IOException {
        if (answered) return;
        answered = true;
        if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
        exchange.close();
    }

    public void json(String json) throws IOException {
        respond(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public void text(int status, String text) throws IOException {
        respond(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public void setHeader(String name, String value) {
        exchange.getResponseHeaders().add(name, value);
    }

    boolean answered() {
        return answered;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
