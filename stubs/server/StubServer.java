// Stand-in for the app's outside servers, for local runs and tests: the coin/token server (db_url of
// stubs/data/api_doc.json), tmpfiles.org, viggle.ai, sg3.akool.com, www.clipfly.ai, runwayml.p.rapidapi.com,
// ai-video-generate-runwayml1.p.rapidapi.com, app-api.vidau.ai, the face-animator clip store and policy.example.
// Reached through stubs/hosts. Run from the repo root: java stubs/server/StubServer.java <pkcs12> <storepass> <port>
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.*;

public class StubServer {
    record Req(String method, String host, String path, Headers h, Map<String, Object> p) {}
    record Res(int code, String type, byte[] body) {}

    static Map<String, Object> doc, cat;
    static Set<String> hosts = new HashSet<>();
    static String coinHost, coinPath;
    static byte[] mp4, png;
    static final List<Object[]> coins = new ArrayList<>(); // rows {androidId, coin}; row id = index + 2
    static final Set<String> rapidKeys = new HashSet<>(), sessions = new HashSet<>(), materials = new HashSet<>();
    static final Map<String, String> accounts = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>(), clipUploads = new HashMap<>();
    static final Map<String, int[]> tasks = new HashMap<>(); // task key -> polls so far
    static long seq = 1000;
    static final Pattern NAME = Pattern.compile("(?<!\\w)name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    @SuppressWarnings("unchecked")
    public static void main(String[] a) throws Exception {
        doc = (Map<String, Object>) new J(read("data/api_doc.json")).val();
        cat = (Map<String, Object>) new J(read("data/catalogue.json")).val();
        for (String line : read("hosts").split("\n"))
            if (!line.startsWith("#")) hosts.addAll(Arrays.asList(line.trim().split("\\s+")));
        URI db = URI.create((String) doc.get("db_url"));
        coinHost = db.getHost();
        coinPath = db.getPath();
        mp4 = Files.readAllBytes(Path.of("stubs/media/placeholder.mp4"));
        png = Files.readAllBytes(Path.of("stubs/media/placeholder.png"));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(a[0])) { ks.load(in, a[1].toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, a[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(a[2])), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(Executors.newCachedThreadPool());
        s.createContext("/", StubServer::handle);
        s.start();
        System.out.println("stub server ready on " + a[2]);
    }

    static String read(String name) throws IOException {
        return Files.readString(Path.of("stubs", name));
    }

    static void handle(HttpExchange x) throws IOException {
        Res r;
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        try {
            byte[] body = x.getRequestBody().readAllBytes();
            synchronized (StubServer.class) {
                r = route(new Req(x.getRequestMethod(), host, x.getRequestURI().getPath(), x.getRequestHeaders(), params(x, body)));
            }
        } catch (Exception e) {
            r = text(400, "Bad request: " + e);
        }
        if (r == null) r = text(404, "Not found");
        System.out.println(x.getRequestMethod() + " " + host + x.getRequestURI() + " -> " + r.code);
        x.getResponseHeaders().set("Content-Type", r.type);
        x.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        x.getResponseBody().write(r.body);
        x.close();
    }

    static Res route(Req q) throws Exception {
        if (!hosts.contains(q.host)) return null;
        if (q.path.matches("/media/[\\w-]+\\.(mp4|png)")) return file(q.path, q.path.endsWith(".mp4") ? mp4 : png);
        if (q.host.equals(coinHost)) return q.path.equals(coinPath) ? coin(q) : null;
        switch (q.host) {
            case "tmpfiles.org": return tmpfiles(q);
            case "viggle.ai": return viggle(q);
            case "sg3.akool.com": return detect(q);
            case "runwayml.p.rapidapi.com": return runway(q, false);
            case "ai-video-generate-runwayml1.p.rapidapi.com": return runway(q, true);
            case "www.clipfly.ai": return clipfly(q);
            case "app-api.vidau.ai": return vidau(q);
            case "piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com":
                return q.path.matches("/example/face-animator/[\\w-]+\\.mp4") ? file(q.path, mp4) : null;
            case "policy.example":
                return q.path.equals("/privacy-policy") ? new Res(200, "text/html; charset=utf-8",
                        "<html><head><title>Privacy Policy</title></head><body><h1>Privacy Policy</h1><p>Photos you upload are used only to make your video and are not kept.</p></body></html>".getBytes(UTF_8)) : null;
        }
        return null;
    }

    // Coin/token server: a sheet of {androidId, coin} rows, and API keys/accounts handed out one per call.
    static Res coin(Req q) {
        String action = str(q, "action");
        if ("getCoin".equals(action)) {
            if (coins.isEmpty()) return text(200, "No data");
            List<Object> items = new ArrayList<>();
            for (Object[] row : coins) items.add(obj("androidId", row[0], "coin", row[1]));
            return json(200, obj("items", items));
        }
        if (!q.method.equals("POST")) return text(400, "Unknown action");
        if ("addCoin".equals(action)) {
            String id = str(q, "androidId");
            if (id == null || id.isEmpty()) return text(400, "Missing androidId");
            coins.add(new Object[] {id, Integer.parseInt(str(q, "coin"))});
            return text(200, "Success");
        }
        if ("update".equals(action)) {
            int row = Integer.parseInt(str(q, "id")) - 2, coin = Integer.parseInt(str(q, "coin"));
            if (row < 0 || row >= coins.size()) return text(400, "No such row");
            coins.get(row)[1] = coin;
            return text(200, "Updated");
        }
        if ("deleteToken".equals(action) && str(q, "id") != null) {
            if (str(q, "password") == null) {
                String key = "rapid-" + UUID.randomUUID();
                rapidKeys.add(key);
                return text(200, key);
            }
            String account = "acct-" + (++seq) + "@clip.test", password = "pw-" + UUID.randomUUID();
            accounts.put(account, password);
            return json(200, obj("token", account, "passwordToken", password));
        }
        return text(400, "Unknown action");
    }

    static Res tmpfiles(Req q) {
        if (q.method.equals("POST") && q.path.equals("/api/v1/upload")) {
            if (!(q.p.get("file") instanceof byte[] f)) return json(400, obj("status", "error", "message", "No file"));
            String name = String.valueOf(q.p.get("file#filename")).replaceAll(".*[/\\\\]", "").replaceAll("[^\\w.-]", "_");
            long id = ++seq;
            // Uploads stay in memory until the server stops, unlike tmpfiles.org, which deletes
            // files after an hour.
            files.put(id + "/" + name.toLowerCase(), f);
            return json(200, obj("status", "success", "data", obj("url", "https://tmpfiles.org/" + id + "/" + name)));
        }
        if (q.method.equals("GET") && q.path.startsWith("/dl/")) {
            byte[] f = files.get(q.path.substring(4).toLowerCase());
            return f == null ? null : file(q.path, f);
        }
        return null;
    }

    static byte[] uploaded(String url) {
        String dl = "https://tmpfiles.org/dl/";
        return url != null && url.startsWith(dl) ? files.get(url.substring(dl.length()).toLowerCase()) : null;
    }

    @SuppressWarnings("unchecked")
    static Res viggle(Req q) {
        if (!q.method.equals("GET")) return null;
        List<Object> all = new ArrayList<>();
        if (q.path.equals("/api/template2/tag")) {
            for (Object t : (List<Object>) cat.get("tags")) all.add(obj("id", at(t, "id"), "name", at(t, "name")));
            return json(200, obj("code", 0, "data", all));
        }
        if (q.path.equals("/api/template2")) {
            String tag = Objects.toString(str(q, "tagID"), ""), word = Objects.toString(str(q, "searchKeyword"), "");
            for (Object t : (List<Object>) cat.get("tags"))
                if (tag.isEmpty() || tag.equals(at(t, "id")))
                    for (Object id : (List<Object>) at(t, "templates"))
                        if (id.toString().contains(word))
                            all.add(obj("id", id, "processedURL", media(id + ".mp4"), "gifURL", media(id + ".png")));
            return page(q, all);
        }
        if (q.path.equals("/api/asset/video")) {
            String auth = q.h.getFirst("Authorization");
            int videos = ((Number) cat.get("freeVideos")).intValue(), faces = ((Number) cat.get("faces")).intValue();
            if (doc.get("free_video").equals(auth)) {
                for (int m = 1; m <= videos; m++) all.add(obj("id", "free-v" + m, "url", media("free-v" + m + ".mp4")));
            } else if (doc.get("free_result_video").equals(auth)) {
                for (int n = 1; n <= faces; n++)
                    for (int m = 1; m <= videos; m++) all.add(obj("name", "i" + n + "_v" + m, "url", media("i" + n + "_v" + m + ".mp4")));
            } else return json(401, obj("code", 401, "message", "Unauthorized"));
            return page(q, all);
        }
        return null;
    }

    static Res page(Req q, List<Object> all) {
        int size = Math.max(1, Integer.parseInt(Objects.toString(str(q, "pageSize"), "20")));
        int page = Math.max(1, Integer.parseInt(Objects.toString(str(q, "page"), "1")));
        int from = Math.min((page - 1) * size, all.size()), to = Math.min(from + size, all.size());
        return json(200, obj("code", 0, "data", all.subList(from, to), "total", all.size(), "page", page, "pageSize", size));
    }

    static String media(String name) {
        return cat.get("mediaBase") + name;
    }

    // Face detection: no landmarks for an image of one colour, else five points placed from the image's size.
    static Res detect(Req q) throws IOException {
        if (!q.method.equals("POST") || !q.path.equals("/detect")) return null;
        if (!("Bearer " + doc.get("face_detect_key")).equals(q.h.getFirst("Authorization")))
            return json(401, obj("error_code", 1101, "error_msg", "Invalid token"));
        byte[] f = uploaded(str(q, "image_url"));
        if (f == null) return json(400, obj("error_code", 1003, "error_msg", "image_url cannot be fetched"));
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(f));
        if (img == null) return json(400, obj("error_code", 1004, "error_msg", "Not an image"));
        int w = img.getWidth(), h = img.getHeight(), c0 = img.getRGB(0, 0);
        boolean plain = true;
        for (int y = 0; y < h && plain; y++)
            for (int x = 0; x < w && plain; x++)
                for (int sh = 0; sh < 24; sh += 8)
                    if (Math.abs((img.getRGB(x, y) >> sh & 255) - (c0 >> sh & 255)) > 8) plain = false;
        List<Object> marks = new ArrayList<>();
        if (!plain)
            for (double[] pt : new double[][] {{.35, .4}, {.65, .4}, {.5, .55}, {.38, .72}, {.62, .72}})
                marks.add(List.of(Math.round(w * pt[0]), Math.round(h * pt[1])));
        return json(200, obj("error_code", 0, "landmarks", marks));
    }

    static Res runway(Req q, boolean v2) {
        if (!rapidKeys.contains(q.h.getFirst("x-rapidapi-key"))) return json(403, obj("message", "You are not subscribed to this API."));
        if (q.method.equals("POST") && q.path.equals(v2 ? "/image-description-to-video" : "/generate/imageDescription")) {
            if (uploaded(str(q, "img_prompt")) == null) return json(400, obj("status", "failed", "error", "img_prompt cannot be fetched"));
            String uuid = UUID.randomUUID().toString();
            tasks.put(q.host + uuid, new int[1]);
            return json(200, obj("status", "Task is in queue", "uuid", uuid));
        }
        String uuid = !q.method.equals("GET") ? null : v2 ? (q.path.startsWith("/status/") ? q.path.substring(8) : null)
                : (q.path.equals("/status") ? str(q, "uuid") : null);
        if (uuid == null) return null;
        int[] t = tasks.get(q.host + uuid);
        if (t == null) return json(404, obj("status", "failed", "error", "Unknown uuid"));
        return json(200, t[0]++ == 0 ? obj("status", "in queue", "uuid", uuid)
                : obj("status", "success", "uuid", uuid, "url", "https://" + q.host + "/media/" + uuid + ".mp4"));
    }

    static Res clipfly(Req q) {
        String p = q.path;
        boolean post = q.method.equals("POST");
        if (post && p.equals("/api/v1/account/login")) {
            String account = str(q, "account");
            if (!accounts.containsKey(account) || !accounts.get(account).equals(str(q, "password")))
                return json(401, obj("code", 401, "message", "Wrong account or password"));
            String token = "clip-" + UUID.randomUUID();
            sessions.add(token);
            return json(200, obj("code", 0, "message", "SUCCESS", "data", obj("token", token)));
        }
        if (!sessions.contains(q.h.getFirst("authorization"))) return json(401, obj("code", 401, "message", "Unauthorized"));
        if (post && p.equals("/api/v1/common/upload/base64")) {
            String content = Objects.toString(str(q, "content"), "");
            if (!content.matches("data:[\\w/.+-]+;base64,.+")) return json(400, obj("code", 400, "message", "Bad content"));
            byte[] data = Base64.getDecoder().decode(content.substring(content.indexOf(',') + 1));
            String path = Objects.toString(str(q, "prefix_path"), "/uploads") + "/" + (++seq) + "/" + Objects.toString(str(q, "name"), "file");
            clipUploads.put(path, data);
            return json(200, obj("code", 0, "message", "SUCCESS", "data", obj("storage_path", path)));
        }
        if (post && p.equals("/api/v1/user/materials/create")) {
            Object url = at(q.p, "urls", "url");
            if (!clipUploads.containsKey(url)) return json(400, obj("code", 400, "message", "FILE_NOT_FOUND"));
            materials.add((String) url);
            return json(200, obj("code", 0, "message", "SUCCESS", "data", obj("id", ++seq)));
        }
        if (post && p.equals("/api/v1/user/ai-task-queues")) {
            if (!materials.contains(at(q.p, "attrs", 0, "urls", "url"))) return json(400, obj("code", 400, "message", "MATERIAL_NOT_FOUND"));
            long id = 833900000000000000L + ++seq;
            tasks.put("clip" + id, new int[1]);
            return json(200, obj("code", 0, "message", "SUCCESS", "data", obj("tasks", List.of(obj("queue_id", id)))));
        }
        String prefix = "/api/v1/user/ai-task-queues/";
        if (!q.method.equals("GET") || !p.startsWith(prefix)) return null;
        String id = p.substring(prefix.length());
        int[] t = tasks.get("clip" + id);
        if (t == null) return json(404, obj("code", 404, "message", "Task not found"));
        Object after = t[0]++ == 0 ? null : obj("urls", obj("url", "/media/clip-" + id + ".mp4"));
        return json(200, obj("code", 0, "message", "SUCCESS", "data", obj("tasks", List.of(obj("queue_id", Long.parseLong(id), "after_material", after)))));
    }

    // Dance-video renderer: submitTask takes the uploaded photo and the driving video; taskStatus rises 50 per poll.
    static Res vidau(Req q) {
        if (!String.valueOf(doc.get("get_token")).equals(q.h.getFirst("x-token"))) return json(401, obj("code", 401, "msg", "Invalid token"));
        if (q.method.equals("POST") && q.path.equals("/api/cut/submitTask")) {
            if (uploaded(str(q, "imageUrl")) == null || Objects.toString(str(q, "videoUrl"), "").isEmpty())
                return json(400, obj("code", 400, "msg", "imageUrl must be an uploaded image and videoUrl is required"));
            long id = ++seq;
            tasks.put("cut" + id, new int[1]);
            return json(200, obj("code", 0, "msg", "success", "data", obj("taskId", id)));
        }
        if (!q.method.equals("GET") || !q.path.equals("/api/cut/taskStatus")) return null;
        String id = str(q, "taskId");
        int[] t = tasks.get("cut" + id);
        if (t == null) return json(404, obj("code", 404, "msg", "Task not found"));
        int progress = Math.min(100, ++t[0] * 50);
        Object result = progress < 100 ? null : obj("videoUrl", "https://" + q.host + "/media/cut-" + id + ".mp4");
        return json(200, obj("code", 0, "msg", "success", "data", obj("taskId", Long.parseLong(id), "progressBar", progress, "result", result)));
    }

    // Request parameters: query, then a multipart, JSON or url-encoded body (file parts as bytes, filename under "<name>#filename").
    @SuppressWarnings("unchecked")
    static Map<String, Object> params(HttpExchange x, byte[] body) {
        Map<String, Object> m = new HashMap<>();
        form(x.getRequestURI().getRawQuery(), m);
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")), s = new String(body, ISO_8859_1);
        if (type.startsWith("multipart/form-data")) {
            for (String part : s.split(Pattern.quote("--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1")))) {
                int end = part.indexOf("\r\n\r\n");
                String head = end < 0 ? "" : part.substring(0, end);
                Matcher n = NAME.matcher(head), f = FILE.matcher(head);
                if (!n.find()) continue;
                byte[] value = part.substring(end + 4, part.length() - 2).getBytes(ISO_8859_1);
                boolean isFile = f.find();
                if (isFile) m.put(n.group(1) + "#filename", f.group(1));
                m.put(n.group(1), isFile ? value : new String(value, UTF_8));
            }
        } else if (s.trim().startsWith("{")) {
            m.putAll((Map<String, Object>) new J(new String(body, UTF_8)).val());
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, UTF_8), m);
        }
        return m;
    }

    static void form(String s, Map<String, Object> m) {
        if (s != null && !s.isEmpty())
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
    }

    static String str(Req q, String key) {
        Object o = q.p.get(key);
        return o == null || o instanceof byte[] ? null : o.toString();
    }

    static Object at(Object o, Object... path) {
        for (Object k : path)
            o = o instanceof Map<?, ?> m ? m.get(k) : o instanceof List<?> l && l.size() > (Integer) k ? l.get((Integer) k) : null;
        return o;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Res file(String path, byte[] data) {
        String type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png"
                : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
        return new Res(200, type, data);
    }

    static Res text(int code, String s) {
        return new Res(code, "text/plain; charset=utf-8", s.getBytes(UTF_8));
    }

    static Res json(int code, Object o) {
        return new Res(code, "application/json", toJson(o).getBytes(UTF_8));
    }

    static String toJson(Object o) {
        if (o instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, v) -> j.add(toJson(k) + ":" + toJson(v)));
            return j.toString();
        }
        if (o instanceof List<?> l) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            l.forEach(v -> j.add(toJson(v)));
            return j.toString();
        }
        if (!(o instanceof String s)) return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 32 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    // Small JSON reader (objects, arrays, strings, numbers, true/false/null).
    static class J {
        final String s;
        int i;

        J(String s) { this.s = s; }

        Object val() {
            ws();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                boolean isObj = c == '{';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == (isObj ? '}' : ']')) { i++; return isObj ? m : l; }
                do {
                    if (isObj) {
                        ws();
                        String k = str();
                        ws();
                        if (s.charAt(i++) != ':') throw new IllegalArgumentException("':' expected at " + i);
                        m.put(k, val());
                    } else l.add(val());
                    ws();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != (isObj ? '}' : ']')) throw new IllegalArgumentException("bad JSON at " + i);
                return isObj ? m : l;
            }
            if (c == '"') return str();
            for (String w : new String[] {"true", "false", "null"})
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(st, i);
            if (num.isEmpty()) throw new IllegalArgumentException("bad JSON at " + i);
            return num.matches("-?\\d+") ? (Object) Long.parseLong(num) : (Object) Double.parseDouble(num);
        }

        String str() {
            if (s.charAt(i++) != '"') throw new IllegalArgumentException("string expected at " + i);
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; b.append(c))
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                    else if ("bfnrt".indexOf(c) >= 0) c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                }
            return b.toString();
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
