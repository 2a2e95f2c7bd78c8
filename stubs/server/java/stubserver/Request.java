package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** One HTTP request: path, text params (query + urlencoded body + multipart text fields), uploaded files. */
public final class Request {
    private static final AtomicInteger FILE_NO = new AtomicInteger();

    public final String method;
    public final String path;
    /** query string, application/x-www-form-urlencoded body and multipart text fields (UTF-8) */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** multipart file fields: name -> "/files/<stored name>" */
    public final Map<String, String> files = new LinkedHashMap<>();

    Request(String method, String path, String query, String contentType, byte[] body) throws IOException {
        this.method = method;
        this.path = path;
        parseForm(query, params);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            parseMultipart(contentType, body);
        } else if (body.length > 0 && !ct.contains("json")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (body.length > 0) {
            params.put("_body", new String(body, StandardCharsets.UTF_8));
        }
    }

    public String token() {
        return params.get("token");
    }

    /** param or "" */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Stores bytes under the data folder; returns the URL path serving them back. */
    public static String storeFile(String originalName, byte[] data) throws IOException {
        String ext = "";
        int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
        if (dot >= 0 && originalName.length() - dot <= 6) ext = originalName.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
        String name = "f" + FILE_NO.incrementAndGet() + "_" + System.nanoTime() % 100000 + ext;
        Files.write(new File(Server.dataDir(), name).toPath(), data);
        return "/files/" + name;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    private void parseMultipart(String contentType, byte[] body) throws IOException {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, end - headEnd - 4)];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    String url = storeFile(filename, data);
                    // several files under one field name: keep all, numbered
                    String key = name;
                    for (int i = 1; files.containsKey(key); i++) key = name + "#" + i;
                    files.put(key, url);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String part : head.split(";|\r\n")) {
            part = part.trim();
            if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
