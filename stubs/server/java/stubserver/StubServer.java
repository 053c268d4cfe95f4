// Stand-in for the app's backend (the api1/... endpoints of ApiUrls): an HTTP server on this machine, all paths on one port.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final State state;
    private final Api api;
    private final Path files;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    boolean log;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        files = Files.createTempDirectory("stubserver-files");
        state = State.load();
        api = new Api(state, this);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public State state() {
        return state;
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        s.log = true;
        System.out.println("stub server at " + s.origin() + "  (run the app with -Dchongpet.server=" + s.origin() + ")");
    }

    /** Absolute URL for a stored path such as "img/a.png" or "files/3_b.jpg". */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return origin() + "/" + path;
    }

    /** Keeps an uploaded file and returns its path to be served. */
    String store(String name, byte[] data) throws IOException {
        String safe = state.nextId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(files.resolve(safe), data);
        return "files/" + safe;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("/files/")) {
                Path f = files.resolve(path.substring(7).replace("/", ""));
                if (!Files.exists(f)) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out = Files.readAllBytes(f);
                type = guessType(path);
            } else if (path.startsWith("/img/")) {
                out = image(path);
                type = "image/png";
            } else {
                Req r = parse(ex);
                Object answer;
                synchronized (state) {
                    answer = api.answer(path, r);
                }
                if (answer instanceof String) {
                    type = "text/html; charset=utf-8";
                    out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                } else if (answer == null) {
                    status = 404;
                    out = ("{\"code\":404,\"desc\":\"no such endpoint: " + path + "\",\"obj\":null}").getBytes(StandardCharsets.UTF_8);
                } else {
                    out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
                if (log) {
                    System.out.println(ex.getRequestMethod() + " " + path + " " + r.params + (r.uploads.isEmpty() ? "" : " files=" + r.uploads)
                            + (r.token.isEmpty() ? "" : " token=" + r.token) + " -> " + shorten(new String(out, StandardCharsets.UTF_8)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"code\":500,\"desc\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        send(ex, status, type, out);
    }

    private static String shorten(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String guessType(String p) {
        String l = p.toLowerCase();
        if (l.endsWith(".png")) return "image/png";
        if (l.endsWith(".jpg") || l.endsWith(".jpeg")) return "image/jpeg";
        if (l.endsWith(".gif")) return "image/gif";
        if (l.endsWith(".mp4")) return "video/mp4";
        if (l.endsWith(".mov")) return "video/quicktime";
        return "application/octet-stream";
    }

    /** A plain picture for the seed's image paths, coloured from the name. */
    private static byte[] image(String path) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int c = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                img.setRGB(x, y, (x / 30 + y / 30) % 2 == 0 ? c : (c & 0xfefefe) >> 1);
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            form(q, r.params);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/")) {
            multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (ct.contains("json") && body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                    r.params.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString());
                }
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        String t = ex.getRequestHeaders().getFirst("token");
        if (t == null) {
            t = ex.getRequestHeaders().getFirst("Authorization");
        }
        if (t == null) {
            t = r.params.get("token");
        }
        r.token = t == null ? "" : t.replaceFirst("^Bearer ", "").trim();
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary, Req r) throws IOException {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file == null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                r.uploads.add(new String[]{name, store(file.isEmpty() ? "upload" : file, data)});
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** One request: its fields (query, form, multipart or JSON), uploaded files (field, stored path) and token. */
    static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final List<String[]> uploads = new ArrayList<>();
        String token = "";
        State.User user;

        String s(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(params.get(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(params.get(k).trim());
            } catch (Exception e) {
                return 0;
            }
        }

        List<String> files(String field) {
            List<String> l = new ArrayList<>();
            for (String[] u : uploads) {
                if (field == null || field.equals(u[0])) l.add(u[1]);
            }
            return l;
        }
    }
}
