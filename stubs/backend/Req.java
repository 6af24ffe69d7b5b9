// Stand-in for the app's backend server, which can't be had here.
// One parsed request: parameters merged from the query string, a form body, a multipart body or a
// JSON body (the app sends all of these), the uploaded files, and the user of the `token` header.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** An uploaded file of a multipart body. */
    static final class FilePart {
        final String field, filename, contentType;
        final byte[] data;

        FilePart(String field, String filename, String contentType, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final String method, path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, List<FilePart>> files = new LinkedHashMap<>();
    final String token;
    JsonObject user; // set by the server when the token is known
    int maxAge; // seconds a client may keep the answer (Cache-Control), set by answers that don't change; 0: none

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        token = ex.getRequestHeaders().getFirst("token");
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (body.length == 0) return;
        if (lower.startsWith("multipart/")) {
            parseMultipart(body, boundaryOf(type));
        } else if (lower.contains("json")) {
            parseJson(new String(body, StandardCharsets.UTF_8));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) parseJson(text);
            else parseForm(text);
        }
    }

    // ---- parameter access --------------------------------------------------------------

    String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    String str(String name, String fallback) {
        String v = str(name);
        return v.isEmpty() ? fallback : v;
    }

    /** A numeric parameter; "", "null" or garbage count as 0 ("0" means none/all in this API). */
    long num(String name) {
        try {
            String v = str(name);
            if (v.isEmpty()) return 0;
            return v.matches("-?\\d+") ? Long.parseLong(v) : (long) Double.parseDouble(v); // ids stay exact
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    double dbl(String name) {
        try {
            return Double.parseDouble(str(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean bool(String name) {
        String v = str(name);
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    /** A comma list of ids such as "12,15" (empty list for ""). */
    List<Long> ids(String name) {
        List<Long> out = new ArrayList<>();
        for (String s : str(name).split("[,;\\s]+")) {
            try {
                if (!s.isEmpty()) out.add(Long.parseLong(s));
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    /** 0-based page index from the app's 1-based `pageIndex` (old copies send `number`). */
    int page() {
        long p = params.containsKey("pageIndex") ? num("pageIndex") : num("number");
        return (int) Math.max(0, p - 1);
    }

    List<FilePart> files(String field) {
        return files.getOrDefault(field, List.of());
    }

    // ---- parsing ---------------------------------------------------------------------------

    private void put(String name, String value) {
        // a repeated name (studentId=1&studentId=2) becomes a comma list
        params.merge(name, value, (a, b) -> a.isEmpty() ? b : b.isEmpty() ? a : a + "," + b);
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseJson(String text) {
        JsonElement root;
        try {
            root = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return;
        }
        if (!root.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) continue;
            if (v.isJsonArray()) {
                List<String> parts = new ArrayList<>();
                v.getAsJsonArray().forEach(x -> parts.add(x.isJsonPrimitive() ? x.getAsString() : x.toString()));
                put(e.getKey(), String.join(",", parts));
            } else {
                put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
    }

    private static String boundaryOf(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                String b = part.substring(9);
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    /** A small multipart/form-data reader: text fields go to params, file fields to files. */
    private void parseMultipart(byte[] body, String boundary) {
        if (boundary.isEmpty()) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // the CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, end - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            String name = headerValue(headers, "name"), filename = headerValue(headers, "filename");
            String type = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            if (name != null) {
                if (filename != null) {
                    if (data.length > 0) files.computeIfAbsent(name, k -> new ArrayList<>()).add(new FilePart(name, filename, type, data));
                } else {
                    put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String item : line.split(";")) {
                item = item.trim();
                if (item.startsWith(key + "=")) {
                    String v = item.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
