/*
 * Stub server (stands in for the app's backend and the outside services it calls): HTTP/1.1
 * request reading and response writing on a plain or TLS socket stream.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Http {

    private Http() {
    }

    /** One HTTP request, as read from a connection. */
    static final class Request {
        String method;
        /** Host name, lower case, without port. */
        String host;
        /** Host and port as the client named it (for absolute URLs in answers). */
        String authority;
        String path;
        String rawQuery;
        boolean secure;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        Map<String, String> query() {
            return decodeForm(rawQuery);
        }

        Map<String, String> form() {
            return decodeForm(bodyText());
        }

        /** The scheme and authority the client used, e.g. "http://dev.webservice.example". */
        String baseUrl() {
            return (secure ? "https://" : "http://") + authority;
        }

        @Override
        public String toString() {
            return method + " " + baseUrl() + path + (rawQuery != null ? "?" + rawQuery : "");
        }
    }

    /** One HTTP response; always sent with Connection: close. */
    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response json(int status, Object value) {
            String text = value instanceof String ? (String) value : Json.write(value);
            return new Response(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Response text(int status, String contentType, String text) {
            return new Response(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        static Response notFound() {
            return json(404, "{}");
        }

        void write(OutputStream out) throws IOException {
            StringBuilder head = new StringBuilder();
            head.append("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
            if (contentType != null) {
                head.append("Content-Type: ").append(contentType).append("\r\n");
            }
            head.append("Content-Length: ").append(body.length).append("\r\n");
            for (Map.Entry<String, String> h : headers.entrySet()) {
                head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        }

        private static String reason(int status) {
            switch (status) {
                case 200: return "OK";
                case 401: return "Unauthorized";
                case 404: return "Not Found";
                // Any status other than 200, 401 or 404 goes out with the reason phrase "Status"
                // instead of its standard HTTP phrase; clients act on the numeric code, so only
                // logs and traces show the difference.
                default: return "Status";
            }
        }
    }

    /**
     * Reads the request line and headers only (a CONNECT has no body).
     *
     * @return the request, or null when the stream ends first
     */
    static Request readHead(InputStream in, String tunnelAuthority) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) {
            line = readLine(in);
        }
        if (line == null) {
            return null;
        }
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("Bad request line: " + line);
        }
        Request r = new Request();
        r.method = parts[0].toUpperCase(Locale.ROOT);
        String target = parts[1];
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
        }
        String authority = tunnelAuthority;
        if ("CONNECT".equals(r.method)) {
            authority = target;
            target = "/";
        } else if (target.startsWith("http://") || target.startsWith("https://")) {
            // A proxy request names the whole URL.
            int start = target.indexOf("://") + 3;
            int slash = target.indexOf('/', start);
            authority = slash < 0 ? target.substring(start) : target.substring(start, slash);
            target = slash < 0 ? "/" : target.substring(slash);
        } else if (authority == null) {
            authority = r.header("host") != null ? r.header("host") : "localhost";
        }
        r.authority = authority.toLowerCase(Locale.ROOT);
        int colon = r.authority.lastIndexOf(':');
        r.host = colon > 0 && r.authority.indexOf(']') < colon ? r.authority.substring(0, colon) : r.authority;
        int q = target.indexOf('?');
        r.path = q < 0 ? target : target.substring(0, q);
        r.rawQuery = q < 0 ? null : target.substring(q + 1);
        return r;
    }

    /** Reads the body announced by the headers (Content-Length or chunked). */
    static void readBody(Request r, InputStream in, OutputStream out) throws IOException {
        if ("100-continue".equalsIgnoreCase(r.header("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Only a Transfer-Encoding of exactly "chunked" is decoded here; a list such as "gzip,
        // chunked", which HTTP/1.1 allows, is not recognised and falls through to Content-Length,
        // or to an empty body when that header is absent.
        if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    break;
                }
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                        // trailers are ignored
                    }
                    break;
                }
                copy(in, body, n);
                readLine(in);
            }
        } else if (r.header("content-length") != null) {
            copy(in, body, Integer.parseInt(r.header("content-length").trim()));
        }
        r.body = body.toByteArray();
    }

    /** Decodes "k=v&k=v" with URL decoding of keys and values; keys without '=' map to "". */
    static Map<String, String> decodeForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    static String decode(String s) {
        try {
            // URLDecoder throws IllegalArgumentException on a malformed escape such as "%zz"; here
            // the text is kept undecoded instead, so a bad query or form pair still yields a
            // parameter rather than failing the request.
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buffer = new byte[8192];
        while (n > 0) {
            int read = in.read(buffer, 0, Math.min(buffer.length, n));
            if (read < 0) {
                throw new IOException("Body ended early");
            }
            out.write(buffer, 0, read);
            n -= read;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c < 0 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
