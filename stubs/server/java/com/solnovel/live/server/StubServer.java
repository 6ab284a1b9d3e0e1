package com.solnovel.live.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/**
 * Stand-in for the app's servers (its own and the open APIs it calls), answering on 127.0.0.1 from
 * stubs/server/data.json. HttpClient sends every request here (System property live.server), so
 * requests are told apart by path only. A small HTTP/1.1 server on a ServerSocket, because the app's
 * request lines hold raw '|', '{' and '}' that com.sun.net.httpserver does not take.
 */
public class StubServer {

    static final String DATA_FILE = "stubs/server/data.json";
    static final String IMG_DIR = "stubs/server/img";
    private static final long DAY = 24L * 3600 * 1000;
    private static StubServer instance;

    final JsonObject data;
    private final Random random = new Random();
    private final ServerSocket socket;
    private final OpenApis open;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<Long>> smsTimes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private Integer updateVersionCode;
    private long clockOffset;

    /** A user of the app's own server, created by the first login with that phone; ids follow the phone. */
    static final class User {
        final String phone, id, userid;
        String auth, password, key, keyTime;
        long lastLogin;

        User(String phone) {
            this.phone = phone;
            this.id = String.valueOf(10000000 + Math.floorMod(phone.hashCode(), 90000000));
            this.userid = "sl" + id;
        }
    }

    /** An answer: status, content type and body. */
    record Reply(int status, String type, byte[] body) {}

    /** Starts the one server of this class loader if needed, and points live.server at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("live.server", "http://127.0.0.1:" + instance.socket.getLocalPort());
        return instance;
    }

    private StubServer() throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get(DATA_FILE), StandardCharsets.UTF_8)).getAsJsonObject();
        open = new OpenApis(this);
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            try {
                while (true) {
                    Socket client = socket.accept();
                    daemon(() -> serve(client));
                }
            } catch (IOException e) {
                // socket closed
            }
        });
    }

    private static void daemon(Runnable work) {
        Thread t = new Thread(work, "StubServer");
        t.setDaemon(true);
        t.start();
    }

    // ---- test hooks

    /** The last code sent to that phone, or null. */
    public synchronized String smsCode(String phone) { return codes.get(phone); }

    /** The password the user of that phone set last, or null. */
    public synchronized String password(String phone) { return users.containsKey(phone) ? users.get(phone).password : null; }

    /** The stored feedback posts (all their form fields), oldest first. */
    public synchronized List<Map<String, String>> feedback() { return new ArrayList<>(feedback); }

    /** The versionCode /update/android serves from now on (until reset). */
    public synchronized void setUpdateVersionCode(int versionCode) { updateVersionCode = versionCode; }

    /** Moves the server's clock (used for the SMS limits) forward. */
    public synchronized void advanceClock(long millis) { clockOffset += millis; }

    /** Forgets users, codes, SMS counters, feedback, the update override and the clock offset. */
    public synchronized void reset() {
        codes.clear();
        smsTimes.clear();
        users.clear();
        feedback.clear();
        updateVersionCode = null;
        clockOffset = 0;
    }

    long now() { return System.currentTimeMillis() + clockOffset; }

    // ---- HTTP

    private void serve(Socket client) {
        try (Socket s = client) {
            s.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            int length = 0;
            // Only Content-Length sizes the body. A chunked Transfer-Encoding body, which HTTP/1.1
            // servers must accept, is never read here: it stays in the stream and the request is
            // handled as if it had no body.
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0 && h.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(h.substring(colon + 1).trim());
                }
            }
            byte[] body = in.readNBytes(length);
            int sp1 = line.indexOf(' '), sp2 = line.lastIndexOf(' ');
            String method = sp1 < 0 ? line : line.substring(0, sp1);
            String target = sp1 < 0 ? "/" : sp2 > sp1 ? line.substring(sp1 + 1, sp2) : line.substring(sp1 + 1);
            if (target.contains("://")) { // absolute form: keep only the path and query
                int slash = target.indexOf('/', target.indexOf("://") + 3);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(q < 0 ? "" : target.substring(q + 1), params);
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            Reply reply;
            try {
                reply = handle(q < 0 ? target : target.substring(0, q), params);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = text(500, "server error");
            }
            String reason = Map.of(200, "OK", 400, "Bad Request", 404, "Not Found").getOrDefault(reply.status(), "Error");
            OutputStream out = s.getOutputStream();
            // Every answer says Connection: close and the socket is closed after one exchange, so
            // there is no keep-alive as in a full HTTP/1.1 server. Statuses other than 200, 400
            // and 404 (the 500 above included) get the reason phrase Error rather than their
            // standard phrases.
            out.write(("HTTP/1.1 " + reply.status() + " " + reason + "\r\nContent-Type: " + reply.type() + "\r\nContent-Length: "
                    + reply.body().length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            if (!method.equals("HEAD")) out.write(reply.body());
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent garbage: nothing to answer
        }
    }

    /** A line of the request head, as UTF-8, up to LF (CR dropped); null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') line.write(b);
        }
        return b == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }

    /** Splits a=b&c=d into params, URL-decoding each part and keeping undecodable text as is. */
    static void parseForm(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private synchronized Reply handle(String path, Map<String, String> p) {
        switch (path) {
            case "/life/index": return index(p);
            case "/life/category": return ok(data.get("category").deepCopy());
            case "/selection/index": return selections(p);
            case "/user/send_sms": return sendSms(p.get("telphone"));
            case "/user/login": return login(p);
            case "/user/order": return orders(p);
            case "/user/edit_pwd_setp1": return passwordStep1(p);
            case "/user/edit_pwd_setp2": return passwordStep2(p);
            case "/suggest/index": return suggest(p);
            case "/update/android": return update();
            case "/update/live.apk": return apk();
            case "/baidunuomi/openapi/categories": return open.categories();
            case "/baidunuomi/openapi/districts": return open.districts(p);
            case "/baidunuomi/openapi/searchdeals": return open.searchDeals(p);
            case "/place/v2/search": return open.places(p, false);
            case "/place/v2/eventsearch": return open.places(p, true);
            case "/sdk.php": return open.locate(p);
            default: return path.startsWith("/img/") ? image(path.substring(5)) : text(404, "not found");
        }
    }

    // ---- the app's own server: {"e":1,"d":{..}} or {"e":-N}

    private Reply index(Map<String, String> p) {
        JsonObject index = data.getAsJsonObject("index");
        String version = index.get("data_version").getAsString();
        return ok(version.equals(p.get("data_version")) ? obj("data_version", version) : index.deepCopy());
    }

    /** 15 selections from start, of category cateid (all when empty). */
    private Reply selections(Map<String, String> p) {
        JsonObject selection = data.getAsJsonObject("selection");
        String cate = p.getOrDefault("cateid", "");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject item : rows(selection.getAsJsonObject("list"))) {
            if (!cate.isEmpty() && !cate.equals(str(item, "category"))) continue;
            item.addProperty("icon", link("img", str(item, "icon")));
            item.addProperty("entry_url", link("selection", str(item, "selectionid")));
            all.add(item);
        }
        int start = Math.min(Math.max(0, intParam(p, "start", 0)), all.size());
        return ok(obj("cate", selection.get("cate").deepCopy(), "list", array(all.subList(start, Math.min(start + 15, all.size())))));
    }

    /** A new code for the phone: at most one a minute and five in 24 hours. */
    private Reply sendSms(String phone) {
        if (blank(phone)) return err(-1);
        if (!phone.matches("1[0-9]{10}")) return err(-2);
        long now = now();
        List<Long> sent = smsTimes.computeIfAbsent(phone, k -> new ArrayList<>());
        sent.removeIf(t -> now - t >= DAY);
        if (sent.size() >= 5) return err(-3);
        if (!sent.isEmpty() && now - sent.get(sent.size() - 1) < 60000) return err(-7);
        String code = String.format("%06d", random.nextInt(1000000));
        sent.add(now);
        codes.put(phone, code);
        // The code is only printed to standard output. No text message goes to the phone, so the
        // code is read back through smsCode or this output.
        System.out.println("[SMS to " + phone + "] 验证码 " + code);
        return ok(obj("send", "success"));
    }

    private Reply login(Map<String, String> p) {
        String phone = p.get("telphone"), code = p.get("dcode");
        if (blank(phone)) return err(-1);
        if (blank(code) || !code.equals(codes.get(phone))) return err(-2);
        User user = users.computeIfAbsent(phone, User::new);
        long now = now() / 1000;
        long last = user.lastLogin == 0 ? now : user.lastLogin;
        user.lastLogin = now;
        user.auth = randomHex(16);
        return ok(obj("id", user.id, "userid", user.userid, "auth", user.auth, "telphone", phone,
                "nickname", "用户" + phone.substring(phone.length() - 4), "headimgurl", link("avatar", ""), "sex", "0",
                "lastlogintm", String.valueOf(last)));
    }

    /** The logged-in user whose userid (or id) and current auth are in the params, or null. */
    private User authorized(Map<String, String> p) {
        String userid = p.get("userid"), auth = p.get("auth");
        for (User user : users.values()) {
            if ((user.userid.equals(userid) || user.id.equals(userid)) && user.auth != null && user.auth.equals(auth)) return user;
        }
        return null;
    }

    /** The user's orders, 15 from start. */
    private Reply orders(Map<String, String> p) {
        User user = authorized(p);
        if (user == null) return err(-1);
        JsonElement list = data.getAsJsonObject("orders").get(user.phone);
        JsonArray all = list == null ? new JsonArray() : list.getAsJsonArray(), page = new JsonArray();
        int start = Math.max(0, intParam(p, "start", 0));
        for (int i = start; i < Math.min(all.size(), start + 15); i++) page.add(all.get(i).deepCopy());
        return ok(obj("list", page));
    }

    /** Password change, step 1: the SMS code sent to telphone gives a key and time for step 2. */
    private Reply passwordStep1(Map<String, String> p) {
        User user = authorized(p);
        if (user == null) return err(-1);
        String code = p.get("dcode");
        if (blank(code) || !code.equals(codes.get(p.get("telphone")))) return err(-2);
        user.key = randomHex(16);
        user.keyTime = String.valueOf(now() / 1000);
        return ok(obj("key", user.key, "time", user.keyTime));
    }

    private Reply passwordStep2(Map<String, String> p) {
        User user = authorized(p);
        if (user == null) return err(-1);
        if (user.key == null || !user.key.equals(p.get("key")) || !user.keyTime.equals(p.get("time"))) return err(-4);
        String password = p.get("password");
        if (blank(password) || !password.equals(p.get("password2"))) return err(-3);
        user.password = password;
        user.key = null;
        return ok(obj("time", String.valueOf(now() / 1000)));
    }

    private Reply suggest(Map<String, String> p) {
        if (blank(p.get("content"))) return err(-1);
        feedback.add(new LinkedHashMap<>(p));
        return json(obj("e", 1));
    }

    private Reply update() {
        JsonObject update = data.getAsJsonObject("update").deepCopy();
        update.remove("apkSize");
        if (updateVersionCode != null) update.addProperty("versionCode", updateVersionCode);
        return json(update);
    }

    private Reply apk() {
        byte[] body = new byte[data.getAsJsonObject("update").get("apkSize").getAsInt()];
        // The body is filler bytes of the configured apkSize. It does not start as a ZIP archive
        // does, so unlike a real APK it cannot be opened or installed; it only has the size the
        // update entry announces.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31 + (i >> 8));
        return new Reply(200, "application/vnd.android.package-archive", body);
    }

    private Reply image(String name) {
        Path file = Paths.get(IMG_DIR, name);
        if (!name.matches("[A-Za-z0-9_-]+\\.png") || !Files.isRegularFile(file)) return text(404, "not found");
        try {
            return new Reply(200, "image/png", Files.readAllBytes(file));
        } catch (IOException e) {
            return text(404, "not found");
        }
    }

    // ---- helpers shared with OpenApis

    /** The rows of a {"cols":[..],"rows":[[..]..]} table of the data file, as fresh objects. */
    static List<JsonObject> rows(JsonObject table) {
        JsonArray cols = table.getAsJsonArray("cols");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement row : table.getAsJsonArray("rows")) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < cols.size(); i++) o.add(cols.get(i).getAsString(), row.getAsJsonArray().get(i).deepCopy());
            out.add(o);
        }
        return out;
    }

    /** An object from key, value pairs (values: JsonElement, Number or anything as a string). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) o.add((String) pairs[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) pairs[i], (Number) v);
            else o.addProperty((String) pairs[i], v == null ? null : v.toString());
        }
        return o;
    }

    /** One of the data file's link templates filled with value. */
    String link(String kind, String value) {
        return String.format(data.getAsJsonObject("links").get(kind).getAsString(), value);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private String randomHex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    static Reply ok(JsonElement d) { return json(obj("e", 1, "d", d)); }

    static Reply err(int code) { return json(obj("e", code)); }

    /** JsonElement.toString leaves '=' and '&' in links as they are (no HTML escaping). */
    static Reply json(JsonElement body) {
        return new Reply(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(int status, String body) {
        return new Reply(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
