package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Replacement for the app's own HTTP servers. Routes: "/api/..." car-help app (CarHelp), "/app/..." delivery app
 * (Delivery), "/files/<name>" uploaded files, "/img/<anything>" (and other picture paths
 * the code names, e.g. the demo banner's) a solid-colour placeholder PNG.
 * A part's handler returns: null = 404; a String = JSON text sent as is; anything else = serialised with Gson.
 */
public final class Server {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static File dataDir;

    private final HttpServer http;
    private final ExecutorService pool;

    private Server(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static Server start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", Server::serve);
            ExecutorService pool = Executors.newCachedThreadPool();
            http.setExecutor(pool);
            http.start();
            return new Server(http, pool);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stub server at http://127.0.0.1:" + s.port());
    }

    /** Seed file of the folder given by system property stubserver.dir (default "stubs/server"); null if absent. */
    public static JsonElement seed(String fileName) {
        File f = new File(System.getProperty("stubserver.dir", "stubs/server"), fileName);
        if (!f.isFile()) return null;
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Folder of uploaded files: system property stubserver.data, else a new temp folder. */
    static synchronized File dataDir() throws IOException {
        if (dataDir == null) {
            String p = System.getProperty("stubserver.data");
            dataDir = p != null ? new File(p) : Files.createTempDirectory("stubserver").toFile();
            dataDir.mkdirs();
        }
        return dataDir;
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            System.out.println(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            path = java.net.URLDecoder.decode(path.replace("+", "%2B"), "UTF-8").replaceAll("/{2,}", "/");
            if (path.startsWith("/files/")) {
                File f = new File(dataDir(), new File(path.substring(7)).getName());
                if (f.isFile()) send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") || path.matches(".*\\.(jpg|png)")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else {
                byte[] body = Request.readAll(ex.getRequestBody());
                Request r = new Request(ex.getRequestMethod(), path, query, ex.getRequestHeaders().getFirst("Content-Type"), body);
                Object answer = path.startsWith("/api/") ? CarHelp.handle(r)
                        : path.startsWith("/app/") ? Delivery.handle(r) : null;
                if (answer == null) {
                    send(ex, 404, "application/json; charset=utf-8",
                            "{\"error\":\"404\",\"data\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    String json = answer instanceof String ? (String) answer : GSON.toJson(answer);
                    send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : "application/octet-stream";
    }

    /** A 64x64 PNG of one colour taken from seed. */
    static byte[] png(int seed) {
        int w = 64, h = 64;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (64 + ((seed >> 16) & 0x7f));
                raw[i++] = (byte) (64 + ((seed >> 8) & 0x7f));
                raw[i++] = (byte) (64 + (seed & 0x7f));
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = d.deflate(buf);
        d.end();
        byte[] idat = java.util.Arrays.copyOf(buf, n);
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h);
        ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0); // 8-bit RGB
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        ByteBuffer b = ByteBuffer.allocate(12 + data.length);
        b.putInt(data.length).put(t).put(data).putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }
}
