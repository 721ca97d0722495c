/*
 * Stand-in for the app's backend, which cannot be had (see ../shared/ref/api.md, its contract).
 * A small HTTP server on the JDK's com.sun.net.httpserver, started in-process on 127.0.0.1 and a
 * free port by the tests and the start: ApiServer.start(), baseUrl(), stop(). This file is the
 * frame: routing, request parsing (query, form, multipart, JSON), the Guid identity, the envelope
 * {Success, StatusCode, ErrorMessage, Result}, the placeholder images and uploaded files, and the
 * hooks a test calls for the steps of other parties (a payment completing, a merchant shipping).
 * The state lives in Users, Catalogue, Orders and Projects; every call runs under this object's
 * lock.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ApiServer {

    /** An endpoint: computes the Result from the request, or throws Fail. */
    interface Handler {
        Object handle(Req q) throws Fail;
    }

    /** A refused request: ErrorMessage text; `visible` answers Success=true with StatusCode 1. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final boolean visible;
        final Object result;

        Fail(String message) {
            this(message, false, null);
        }

        Fail(String message, boolean visible, Object result) {
            super(message);
            this.visible = visible;
            this.result = result;
        }
    }

    /** One request: query, form, multipart and JSON params merged (keys case-insensitive). */
    static final class Req {
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String guid = "";
        byte[] file;
        String fileType;

        boolean has(String k) {
            return p.containsKey(k);
        }

        /** The trimmed value, "" when absent. */
        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** The untrimmed value, "" when absent. */
        String raw(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long l(String k, long def) {
            try {
                return Long.parseLong(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A number, or null when absent or not a number. */
        Double d(String k) {
            try {
                double v = Double.parseDouble(s(k));
                return Double.isNaN(v) || Double.isInfinite(v) ? null : v;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Users users;
    final Catalogue catalogue;
    final Orders orders;
    final Projects projects;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** How many times each API path (lower case) was called. */
    private final Map<String, Integer> calls = new HashMap<>();

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        JsonObject seed = readSeed();
        users = new Users(this);
        catalogue = new Catalogue(this, seed);
        orders = new Orders(this);
        projects = new Projects(this, seed);
        users.routes();
        catalogue.routes();
        orders.routes();
        projects.routes();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 and a free port, its state fresh from the seed data. */
    public static ApiServer start() {
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    /** "http://127.0.0.1:PORT", the value for the system property mita.api. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- hooks: steps of other parties, seeding and checks (a test calls these) ----

    /** Seeds a registered user; returns a Guid of a fresh session of it. */
    public synchronized String addUser(String mov, String password, String nickName) {
        return users.add(mov, password, nickName);
    }

    /** The SMS code last "sent" to this phone, or null. */
    public synchronized String smsCode(String mov) {
        return users.smsCode(mov);
    }

    /** The user with this phone as the Login answer's User shows it, or null. */
    public synchronized Map<String, Object> userByMov(String mov) {
        return users.userByMov(mov);
    }

    /** The phone of the user this Guid is a live session of, or null (never issued or logged out). */
    public synchronized String sessionMov(String guid) {
        return users.sessionMov(guid);
    }

    /** The user's addresses as GetAddressList lists them (default first). */
    public synchronized List<Map<String, Object>> addresses(String mov) {
        return users.addressesOf(mov);
    }

    /** The user's cart lines as CartList shows them. */
    public synchronized List<Map<String, Object>> cartLines(String mov) {
        return orders.cartLinesOf(mov);
    }

    /** The user's order ids, newest first. */
    public synchronized List<Long> orderIds(String mov) {
        return orders.orderIdsOf(mov);
    }

    /** An order's state id (1 unpaid, 2 paid, 4 shipped, 7 received, 6 reviewed, 9 refund, 30 cancelled), or -1. */
    public synchronized long orderState(long orderId) {
        return orders.stateOf(orderId);
    }

    /** The payment of an order completes (what the billing party reports): 1 -> 2, SaleCount up. */
    public synchronized void completePayment(long orderId) {
        orders.completePayment(orderId);
    }

    /** The merchant ships an order: 2/3 -> 4. */
    public synchronized void shipOrder(long orderId) {
        orders.ship(orderId);
    }

    /** An order as the order list shows it (BuyerMessage, Invoice, Address, amounts), or null. */
    public synchronized Map<String, Object> order(long orderId) {
        return orders.orderView(orderId);
    }

    /** The picture URLs sent with an order's refund request (empty when none). */
    public synchronized List<String> refundPics(long orderId) {
        return orders.refundPics(orderId);
    }

    /** The URLs of the images uploaded so far (UpLoadImage), oldest first. */
    public synchronized List<String> uploads() {
        return orders.uploadUrls();
    }

    /** A product's comments as CommentList lists them, newest first. */
    public synchronized List<Map<String, Object>> comments(int productId) {
        return catalogue.commentsOf(productId);
    }

    /** Publishes a newer build: AppVersion then answers Code 1 to older versions, Url serving these bytes. */
    public synchronized void publishRelease(String versionName, byte[] apk) {
        catalogue.publishRelease(versionName, apk);
    }

    /** The operator adds a section to the home page for this product category (up to four of its leaves). */
    public synchronized void addHomeSection(int categoryId) {
        catalogue.addHomeSection(categoryId);
    }

    /** A merchant lists a product in a level-3 category (shop, pictures, spec like its first product); returns its id. */
    public synchronized int addProduct(int categoryId, String name, double price) {
        return catalogue.addProduct(categoryId, name, price);
    }

    /** How many requests this API path (for instance "/api/common/AppVersion") has answered. */
    public synchronized int calls(String path) {
        Integer n = calls.get(path.toLowerCase(Locale.ROOT));
        return n == null ? 0 : n;
    }

    // ---- helpers for the parts ----

    void route(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    /** An absolute URL on this server. */
    String url(String path) {
        return base + path;
    }

    /** The URL of a generated placeholder picture. */
    String img(String name) {
        return base + "/img/" + name + ".png";
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** One page (1-based) of a list; a page past the end is empty. */
    static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int index = Math.max(pageIndex, 1);
        int size = pageSize > 0 ? pageSize : 10;
        long from = (long) (index - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    // ---- serving ----

    private void serve(HttpExchange ex) {
        try {
            java.net.URI uri = ex.getRequestURI();
            // a request line "//api/x" parses as authority "api": take the path from the raw text
            String path = uri.getScheme() == null ? uri.getRawSchemeSpecificPart().split("\\?", 2)[0] : uri.getRawPath();
            path = decode(path == null || path.isEmpty() ? "/" : path).replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String lower = path.toLowerCase(Locale.ROOT);
            if (lower.startsWith("/api/")) {
                api(ex, lower);
            } else if (lower.startsWith("/img/")) {
                byte[] png;
                synchronized (this) {
                    png = images.get(lower);
                    if (png == null) {
                        png = png(lower);
                        images.put(lower, png);
                    }
                }
                send(ex, 200, "image/png", png);
            } else if (lower.startsWith("/upload/")) {
                Orders.Upload u;
                synchronized (this) {
                    u = orders.upload(lower.substring("/upload/".length()));
                }
                if (u == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, u.type, u.data);
                }
            } else if (lower.startsWith("/page/") || lower.equals("/cashier") || lower.startsWith("/download/")) {
                Req q = parse(ex);
                Object[] answer;
                synchronized (this) {
                    answer = lower.startsWith("/page/") ? catalogue.page(lower.substring("/page/".length()))
                            : lower.equals("/cashier") ? orders.cashier(q) : catalogue.download(lower);
                }
                if (answer == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, (String) answer[0], (byte[]) answer[1]);
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Req q = parse(ex);
        Map<String, Object> env = new LinkedHashMap<>();
        String json;
        synchronized (this) {
            Handler h = routes.get(path);
            calls.merge(path, 1, Integer::sum);
            try {
                if (h == null) {
                    throw new Fail("接口不存在");
                }
                Object result = h.handle(q);
                env.put("Success", true);
                env.put("StatusCode", 0);
                env.put("ErrorMessage", "");
                env.put("Result", result);
            } catch (Fail f) {
                env.put("Success", f.visible);
                env.put("StatusCode", 1);
                env.put("ErrorMessage", f.getMessage());
                env.put("Result", f.result);
            } catch (RuntimeException e) {
                e.printStackTrace();
                env.put("Success", false);
                env.put("StatusCode", 1);
                env.put("ErrorMessage", "服务器内部错误");
                env.put("Result", null);
            }
            json = gson.toJson(env);
        }
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    // ---- request parsing ----

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        form(ex.getRequestURI().getRawQuery(), q);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lowType = type == null ? "" : type.toLowerCase(Locale.ROOT);
        String text = lowType.startsWith("multipart/") ? "" : new String(body, StandardCharsets.UTF_8);
        if (lowType.startsWith("multipart/form-data")) {
            multipart(body, boundary(type), q);
        } else if (lowType.contains("json") || (!lowType.contains("x-www-form-urlencoded") && text.trim().startsWith("{"))) {
            json(text, q);
        } else if (!text.trim().isEmpty()) {
            form(text.trim(), q);
        }
        String guid = ex.getRequestHeaders().getFirst("Guid");
        q.guid = guid != null && !guid.trim().isEmpty() ? guid.trim() : q.s("Guid");
        return q;
    }

    private static void form(String text, Req q) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.p.put(formDecode(k), formDecode(v));
        }
    }

    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Percent-decoding of a path (a '+' stays a '+'). */
    private static String decode(String s) {
        return formDecode(s.replace("+", "%2B"));
    }

    private static void json(String text, Req q) {
        JsonElement root;
        try {
            root = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return;
        }
        if (!root.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                continue;
            }
            q.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static String boundary(String type) {
        for (String part : type.split(";")) {
            String t = part.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = t.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    private static void multipart(byte[] body, String boundary, Req q) {
        if (boundary.isEmpty()) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            if (start < body.length && body[start] == '\r') {
                start++;
            }
            if (start < body.length && body[start] == '\n') {
                start++;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end > start && body[end - 1] == '\n') {
                end--;
            }
            if (end > start && body[end - 1] == '\r') {
                end--;
            }
            int sep = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int skip = 4;
            if (sep < 0 || sep > end) {
                sep = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                skip = 2;
            }
            if (sep >= 0 && sep <= end) {
                String headers = new String(body, start, sep - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, Math.min(sep + skip, end), end);
                String name = headerParam(headers, "name");
                String fileName = headerParam(headers, "filename");
                String partType = null;
                for (String line : headers.split("\r?\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                        partType = line.substring("content-type:".length()).trim();
                    }
                }
                boolean text = partType == null || partType.toLowerCase(Locale.ROOT).startsWith("text/");
                if (fileName != null || !text) {
                    q.file = content;
                    q.fileType = partType == null || partType.startsWith("application/octet") ? "image/jpeg" : partType;
                } else if (name != null) {
                    q.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        java.util.regex.Matcher mt = java.util.regex.Pattern
                .compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return mt.find() ? mt.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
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

    private static JsonObject readSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/server/catalogue.json");
        if (in == null) {
            throw new IOException("seed data server/catalogue.json is not on the class path");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---- placeholder pictures: a solid-colour PNG, the colour taken from the name ----

    private static byte[] png(String name) throws IOException {
        int w = 160;
        int h = 160;
        int hash = name.hashCode();
        byte r = (byte) (96 + ((hash >> 16) & 0x7f));
        byte g = (byte) (96 + ((hash >> 8) & 0x7f));
        byte b = (byte) (96 + (hash & 0x7f));
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int row = y * (1 + w * 3);
            raw[row] = 0;
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = r;
                raw[row + 2 + x * 3] = g;
                raw[row + 3 + x * 3] = b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
