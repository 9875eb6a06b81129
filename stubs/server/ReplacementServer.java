/*
 * Replacement of the app's unavailable backend, for tests and LaunchApp. A small HTTP server on
 * 127.0.0.1 only (com.sun.net.httpserver + Gson). It takes the app's signed JSON envelope
 * {channelCode, method, timestamp, body, platformCode, appId} POSTed as UTF-8 JSON to
 * /mobile-app/app/callMethod or /api-app/app/callMethod, lets Api do the method's work on the
 * in-memory Store, and answers {resultCode, resultMessage, body} as JSON. It also serves small
 * placeholder PNGs under /img/<name>.png and a plain project page under /project/<id>.html.
 * Paths in replies that start with /img/, /project/ or /download/ are made absolute with the
 * address the request came to.
 *
 * In tests: int port = ReplacementServer.start(); ReplacementServer.store() for the state.
 * Alone: java -cp <classes>:<gson.jar> server.ReplacementServer [port]   (default 8080)
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ReplacementServer {

    private static final String API_PATH = "/mobile-app/app/callMethod";
    private static final String API_PATH_2 = "/api-app/app/callMethod";
    static final TimeZone ZONE = TimeZone.getTimeZone("GMT+08:00");
    /** Gson for replies: dates as ISO-8601 with offset, transient (server-only) fields left out. */
    static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new DateAdapter(0))
            .disableHtmlEscaping().create();

    private static volatile HttpServer server;
    private static Store store;
    private static Api api;

    private ReplacementServer() {
    }

    /**
     * Starts the server once per JVM on a free loopback port and returns the port (same port on
     * later calls). Its threads are daemons, so they don't keep the JVM alive.
     */
    public static synchronized int start() {
        if (server == null) {
            startOn(0, true);
        }
        return server.getAddress().getPort();
    }

    /** Runs the server alone on 127.0.0.1 (port from the first argument, or 8080) until the process is stopped. */
    public static void main(String[] args) {
        synchronized (ReplacementServer.class) {
            startOn(args.length > 0 ? Integer.parseInt(args[0]) : 8080, false);
        }
        System.out.println("Replacement server at http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** The state the server works on (loaded from the seed on first use). */
    public static synchronized Store store() {
        if (store == null) {
            store = new Store(Store.seedPath());
            api = new Api(store);
        }
        return store;
    }

    /** Called with the class lock held. HttpServer's dispatcher thread takes the daemon flag of the thread that starts it. */
    private static void startOn(int port, boolean daemon) {
        store();
        final HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open 127.0.0.1:" + port, e);
        }
        HttpHandler handler = new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/img/")) serveImage(ex);
                else if (path.startsWith("/project/")) serveProjectPage(ex);
                else serveCall(ex);
            }
        };
        for (String path : new String[]{API_PATH, API_PATH_2, "/img/", "/project/"}) {
            s.createContext(path, handler);
        }
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "replacement-server");
                t.setDaemon(true);
                return t;
            }
        });
        s.setExecutor(pool);
        Thread starter = new Thread(new Runnable() {
            public void run() {
                s.start();
            }
        });
        starter.setDaemon(daemon);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
    }

    // ---------------------------------------------------------------- calls

    /**
     * Handles one envelope (its JSON text) without HTTP and returns the reply JSON. Tests may use
     * it to set up state the way the app would.
     */
    public static String handle(String request) {
        return handle(request, "http://127.0.0.1:" + (server == null ? 0 : server.getAddress().getPort()));
    }

    private static String handle(String request, String base) {
        store();
        JsonElement parsed = parse(request);
        JsonObject env = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        Api.Reply reply;
        if (env == null) {
            reply = Api.fail("0000001", "请求格式错误");
        } else {
            String method = Api.str(env, "method");
            String platformCode = Api.str(env, "platformCode");
            JsonElement b = env.get("body");
            JsonObject body = b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
            synchronized (store) {
                store.refresh(new Date());
                try {
                    reply = api.call(method, platformCode, body);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Api.fail("0000001", "系统内部异常");
                }
                store.refresh(new Date());
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("resultCode", reply.resultCode);
        out.addProperty("resultMessage", reply.resultMessage);
        if (reply.body != null) {
            out.add("body", absolute(GSON.toJsonTree(reply.body), base));
        }
        return GSON.toJson(out);
    }

    private static JsonElement parse(String text) {
        try {
            JsonReader reader = new JsonReader(new java.io.StringReader(text.trim()));
            reader.setLenient(true);
            return JsonParser.parseReader(reader);
        } catch (Exception e) {
            return null;
        }
    }

    /** Makes server paths (/img/..., /project/..., /download/...) absolute. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : new ArrayList<Map.Entry<String, JsonElement>>(o.entrySet())) {
                o.add(en.getKey(), absolute(en.getValue(), base));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i), base));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/img/") || s.startsWith("/project/") || s.startsWith("/download/")) {
                return new JsonPrimitive(base + s);
            }
        }
        return e;
    }

    private static void serveCall(HttpExchange ex) throws IOException {
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            send(ex, 405, "text/plain; charset=utf-8", "POST only".getBytes("UTF-8"));
            return;
        }
        String text = new String(readAll(ex.getRequestBody()), "UTF-8");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
        send(ex, 200, "application/json; charset=utf-8", handle(text, base).getBytes("UTF-8"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    // ---------------------------------------------------------------- placeholder pages and images

    private static void serveImage(HttpExchange ex) throws IOException {
        Matcher m = Pattern.compile("/img/([\\w-]+)\\.png").matcher(ex.getRequestURI().getPath());
        if (!m.matches()) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
            return;
        }
        String name = m.group(1);
        int[] palette = {0xE8A33D, 0x3D7EE8, 0x4CAF50, 0xE5533D, 0x8E5CC4, 0x2AA198, 0xF2C94C};
        int colour = palette[(name.hashCode() & 0x7fffffff) % palette.length];
        boolean wide = name.startsWith("ad") || name.startsWith("news");
        send(ex, 200, "image/png", png(wide ? 160 : 64, wide ? 80 : 64, colour));
    }

    /** A solid-colour RGB PNG, written by hand (no AWT). */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < h; y++) {
            z.write(0);
            for (int x = 0; x < w; x++) {
                z.write(rgb >> 16);
                z.write(rgb >> 8);
                z.write(rgb);
            }
        }
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static void serveProjectPage(HttpExchange ex) throws IOException {
        Matcher m = Pattern.compile("/project/([\\w-]+)\\.html").matcher(ex.getRequestURI().getPath());
        Store.Project p = null;
        if (m.matches()) {
            synchronized (store()) {
                p = store.project(m.group(1));
            }
        }
        if (p == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + p.name + "</title></head><body>"
                + "<h3>" + p.name + "【" + p.code + "】</h3><p>" + p.channelName + " · " + p.status + "</p>"
                + "<p>年化收益率 " + p.investorInterestRate + "% · 期限 " + p.duration + "天 · 起投 "
                + p.minInvestAmount + "元 · 剩余 " + p.remainCnt + "份</p>"
                + "<p>" + (p.financingInfo == null ? "" : p.financingInfo) + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
    }

    // ---------------------------------------------------------------- dates

    /** yyyy-MM-dd of a date in the server's zone (+08:00). */
    static String day(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(ZONE);
        return f.format(d);
    }

    /**
     * Dates out as ISO-8601 with offset ("2016-05-01T10:00:00+08:00"). In (the seed): the same, or
     * a time relative to the load time such as "-3d", "+2h", "+30m".
     */
    static final class DateAdapter extends TypeAdapter<Date> {
        private final long base;

        DateAdapter(long base) {
            this.base = base;
        }

        @Override
        public void write(JsonWriter out, Date d) throws IOException {
            if (d == null) {
                out.nullValue();
                return;
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
            f.setTimeZone(ZONE);
            out.value(f.format(d));
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String s = in.nextString().trim();
            Matcher rel = Pattern.compile("([+-]\\d+)([dhm])").matcher(s);
            if (rel.matches()) {
                long unit = "d".equals(rel.group(2)) ? 86400000L : "h".equals(rel.group(2)) ? 3600000L : 60000L;
                return new Date(base + Long.parseLong(rel.group(1).replace("+", "")) * unit);
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
            f.setTimeZone(ZONE);
            try {
                return f.parse(s);
            } catch (ParseException e) {
                throw new IOException("bad date: " + s, e);
            }
        }
    }
}
