// Stands in for the app's server (the host tools/PropertiesUrlTools builds its URLs from, and the
// media upload service's storage): a small HTTP server on 127.0.0.1 that answers every path the
// app POSTs to, keeps its state in memory (seeded from seed.json), takes uploaded images and
// serves them and the seed placeholders under files/. Point the app at it with
// -Dapp.server=<baseUrl>.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class AppServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService pool;
    private final Api api;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private AppServer(int port) throws IOException {
        InputStreamReader in = new InputStreamReader(AppServer.class.getResourceAsStream("/stubserver/seed.json"), "UTF-8");
        Api.Seed seed = GSON.fromJson(in, Api.Seed.class);
        in.close();
        for (Api.Image im : seed.images) files.put(im.name, png(im.w, im.h, Color.decode(im.color)));
        api = new Api(seed);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api.base = baseUrl();
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(ex, 500, "application/json; charset=utf-8", json(Api.fail(500, String.valueOf(e))));
                } finally {
                    ex.close();
                }
            }
        });
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static AppServer start(int port) {
        try {
            AppServer s = new AppServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if (path.startsWith("files/") && "GET".equals(ex.getRequestMethod())) {
            byte[] b = files.get(path.substring(6));
            if (b == null) {
                send(ex, 404, "text/plain; charset=utf-8", bytes("no such file"));
            } else {
                boolean png = b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
                send(ex, 200, png ? "image/png" : "image/jpeg", b);
            }
            return;
        }
        byte[] body = read(ex.getRequestBody());
        if (path.equals("upload") && "POST".equals(ex.getRequestMethod())) {
            boolean known;
            synchronized (api) {
                known = api.uploadTokens.contains(q.get("token"));
            }
            String name = q.get("name");
            if (!known) {
                send(ex, 403, "application/json; charset=utf-8", json(Api.m("msg", "unknown upload token")));
            } else if (Api.empty(name) || name.contains("/") || body.length == 0) {
                send(ex, 400, "application/json; charset=utf-8", json(Api.m("msg", "name and image bytes are needed")));
            } else {
                files.put(name, body);
                send(ex, 200, "application/json; charset=utf-8", json(Api.m("url", baseUrl() + "files/" + name)));
            }
            return;
        }
        Map<String, String> p = form(new String(body, "UTF-8"));
        for (Map.Entry<String, String> e : q.entrySet()) if (!p.containsKey(e.getKey())) p.put(e.getKey(), e.getValue());
        Object answer = api.handle(path, p);
        if (answer == null) {
            send(ex, 404, "application/json; charset=utf-8", json(Api.fail(404, "no such path: " + path)));
        } else {
            send(ex, 200, "application/json; charset=utf-8", json(answer));
        }
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] bytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] json(Object o) {
        return bytes(GSON.toJson(o));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    /** A plain placeholder: one solid colour. */
    private static byte[] png(int w, int h, Color c) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Runs the server on the given port (default 8099) until the process is killed. */
    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("app server at " + s.baseUrl() + " (start the app with -Dapp.server=" + s.baseUrl() + ")");
    }
}
