// Stand-in for the app's backend (ApiClient.baseUrl): the v1/* JSON API that api/FinanceApi and the
// multipart uploads of main/CreditAuthActivity call, the H5 pages that utils/AppUrls.getUrl names,
// the images that its data names and the update file. Loopback only; state is kept in memory and
// content comes from the data files in stubs/server/data (system property "stub.data").
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class StubServer {
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ID_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_]{4,20}$");
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{12,19}$");
    private static final Pattern SAFE_NAME = Pattern.compile("^[A-Za-z0-9_.-]+$");
    /** Upload part names (CreditAuthActivity.formKeys) and the AuthInfo list each fills. */
    private static final String[][] AUTH_KINDS = {
            {"creditCert", "insAuthList", "组织机构代码证"},
            {"legalPersonCreditCert", "legalPersonAuthList", "法人征信授权书"},
            {"controlCreditCert", "controlPersonAuthList", "实际控制人征信授权书"},
            {"legalPersonID", "legalPersonCidAuthList", "法人身份证"}};
    private static final long SMS_LIFETIME_MS = 5 * 60 * 1000;

    private final HttpServer server;
    private final ExecutorService pool;
    private final Path dataDir;
    private final SecureRandom random = new SecureRandom();

    // Content from the data files.
    private final List<JsonObject> registry;
    private final List<JsonObject> banners;
    private final List<JsonObject> cases;
    private final JsonObject dict;
    private final List<JsonObject> institutions;
    private final List<JsonObject> products;
    private final JsonObject newsTypes;
    private final List<JsonObject> news;
    private final byte[] apk;

    // State, guarded by "this".
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, Integer> newsViews = new HashMap<>();
    private int applySeq;
    private int fileSeq;

    private StubServer(int port) throws IOException {
        dataDir = Paths.get(System.getProperty("stub.data", "stubs/server/data"));
        registry = list(read("registry.json"));
        banners = list(read("banners.json"));
        cases = list(read("cases.json"));
        dict = read("dict.json").getAsJsonObject();
        institutions = list(read("institutions.json"));
        products = list(read("products.json"));
        JsonObject n = read("news.json").getAsJsonObject();
        newsTypes = n.getAsJsonObject("types");
        news = list(n.get("items"));
        news.sort((a, b) -> str(b, "newsDate").compareTo(str(a, "newsDate")));
        apk = Files.readAllBytes(dataDir.resolve("app.apk"));
        for (JsonObject o : list(read("accounts.json"))) seedAccount(o);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a stand-in on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code "sent" to this phone (any purpose), or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub-server] listening at " + s.baseUrl());
    }

    // ---------------------------------------------------------------- state types

    private static final class Account {
        String username, password, phone, authStatus = "0", legalPersonPhone;
        JsonObject company;
        final Map<String, List<Pic>> pictures = new LinkedHashMap<>();
        Map<String, Object> requirement;
        final List<Apply> applications = new ArrayList<>();
    }

    private static final class Pic {
        String path, fileName, uploadDate;
    }

    private static final class Apply {
        String applyId, applyDate, insCode;
        int loanAmount;
        Integer productId;
        final List<Map<String, Object>> history = new ArrayList<>();

        String status() {
            return (String) history.get(history.size() - 1).get("status");
        }
    }

    private static final class Sms {
        String code;
        long expires;
    }

    private static final class StoredFile {
        String contentType;
        byte[] data;
    }

    private static final class Part {
        String name, filename, contentType;
        byte[] data;
    }

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static ApiError fail(String msg) {
        return new ApiError(500, msg);
    }

    // ---------------------------------------------------------------- data

    private JsonElement read(String name) throws IOException {
        try (Reader r = Files.newBufferedReader(dataDir.resolve(name), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonElement.class); // lenient: the leading // comment is skipped
        }
    }

    private static List<JsonObject> list(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String key, double dflt) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? dflt : e.getAsDouble();
    }

    private void seedAccount(JsonObject o) {
        Account a = new Account();
        a.username = str(o, "username");
        a.password = str(o, "password");
        a.phone = str(o, "phone");
        a.authStatus = str(o, "authStatus");
        a.company = findCompany(str(o, "creditCode"));
        a.legalPersonPhone = str(o, "legalPersonPhone");
        JsonObject pics = o.getAsJsonObject("pictures");
        if (pics != null) for (String kind : pics.keySet()) {
            List<Pic> l = new ArrayList<>();
            for (JsonObject p : list(pics.get(kind))) {
                Pic pic = new Pic();
                pic.path = str(p, "path");
                pic.fileName = str(p, "fileName");
                pic.uploadDate = str(p, "uploadDate");
                l.add(pic);
            }
            a.pictures.put(kind, l);
        }
        JsonObject req = o.getAsJsonObject("requirement");
        if (req != null) {
            a.requirement = requirement(req.get("loanTerm").getAsInt(), req.get("loanAmount").getAsInt(),
                    str(req, "loanWayCode"), str(req, "loanPurpose"), str(req, "remarks"));
        }
        for (JsonObject j : list(o.get("applications"))) {
            Apply ap = new Apply();
            ap.applyId = str(j, "applyId");
            ap.applyDate = str(j, "applyDate");
            ap.loanAmount = j.get("loanAmount").getAsInt();
            ap.productId = j.has("productId") ? j.get("productId").getAsInt() : null;
            ap.insCode = str(j, "insCode");
            for (JsonObject h : list(j.get("history"))) {
                ap.history.add(entry(str(h, "status"), str(h, "remarks"), str(h, "createDate")));
            }
            a.applications.add(ap);
            applySeq++;
        }
        accounts.put(a.username, a);
    }

    private JsonObject findCompany(String creditCode) {
        if (creditCode == null) return null;
        for (JsonObject c : registry) if (creditCode.trim().equalsIgnoreCase(str(c, "creditCode"))) return c;
        return null;
    }

    private JsonObject institution(String insCode) {
        for (JsonObject i : institutions) if (str(i, "insCode").equals(insCode)) return i;
        return null;
    }

    private JsonObject product(String id) {
        for (JsonObject p : products) if (String.valueOf(p.get("id").getAsInt()).equals(id == null ? null : id.trim())) return p;
        return null;
    }

    private JsonObject dictItem(String list, String code) {
        for (JsonObject i : list(dict.get(list))) if (str(i, "itemCode").equals(code)) return i;
        return null;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/v1/")) {
                api(ex, path.substring(1));
            } else {
                serveStatic(ex, path);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", "internal error".getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Absolute URL of a data path, at the address the client used. */
    private static String abs(String base, String rel) {
        if (rel == null || rel.isEmpty() || rel.startsWith("http://") || rel.startsWith("https://")) return rel;
        return base + (rel.startsWith("/") ? rel.substring(1) : rel);
    }

    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? baseUrl() : "http://" + host + "/";
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private void api(HttpExchange ex, String route) throws IOException {
        Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Part> parts = Collections.emptyMap();
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null || token.isEmpty()) token = p.get("token");
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                parts = parseMultipart(body, type);
                for (Part part : parts.values()) {
                    if (part.filename == null) p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            } else if (body.length > 0) {
                p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            boolean get = route.equals("v1/home") || route.equals("v1/dict/findItems") || route.equals("v1/search");
            if (!ex.getRequestMethod().equals(get ? "GET" : "POST")) throw new ApiError(405, "请求方式错误");
            Object content;
            synchronized (this) {
                content = route(route, p, parts, token, base(ex));
            }
            reply.put("respCode", 200);
            reply.put("respMsg", "成功");
            reply.put("respContent", content);
        } catch (ApiError e) {
            reply.put("respCode", e.code);
            reply.put("respMsg", e.getMessage());
        }
        reply.put("respType", "json");
        reply.put("timestamp", System.currentTimeMillis());
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + route + " -> " + reply.get("respCode")
                + (reply.get("respCode").equals(200) ? "" : " " + reply.get("respMsg")));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void serveStatic(HttpExchange ex, String path) throws IOException {
        if (path.equals("/download/app.apk") || path.equals("/h5/apk.html")) {
            send(ex, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        if (path.startsWith("/images/") && SAFE_NAME.matcher(path.substring(8)).matches()) {
            Path f = dataDir.resolve("images").resolve(path.substring(8));
            if (Files.isRegularFile(f)) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f));
                return;
            }
        }
        if (path.startsWith("/files/")) {
            StoredFile sf;
            synchronized (this) {
                sf = files.get(path.substring(7));
            }
            if (sf != null) {
                send(ex, 200, sf.contentType, sf.data);
                return;
            }
        }
        if (path.startsWith("/h5/") && SAFE_NAME.matcher(path.substring(4)).matches()) {
            String page = newsPage(path.substring(1));
            if (page == null) {
                Path f = dataDir.resolve("h5").resolve(path.substring(4));
                if (Files.isRegularFile(f)) page = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            }
            if (page != null) {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>404</title></head><body>页面不存在</body></html>"
                        .getBytes(StandardCharsets.UTF_8));
    }

    /** Renders the news item whose href is this path and counts the view; null when none is. */
    private synchronized String newsPage(String rel) {
        for (JsonObject n : news) {
            if (!rel.equals(str(n, "href"))) continue;
            newsViews.merge(str(n, "newsId"), 1, Integer::sum);
            StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                    .append(esc(str(n, "newsTitle"))).append("</title><style>body{font-family:sans-serif;padding:16px;"
                            + "color:#333;line-height:1.6}h1{font-size:20px}.meta{color:#999;font-size:13px}</style></head><body>")
                    .append("<h1>").append(esc(str(n, "newsTitle"))).append("</h1><p class=\"meta\">")
                    .append(esc(str(newsTypes, str(n, "newsTypeCode")))).append(" · ")
                    .append(esc(str(n, "newsDate").substring(0, 10))).append("</p>");
            for (JsonElement c : n.getAsJsonArray("content")) sb.append("<p>").append(esc(c.getAsString())).append("</p>");
            return sb.append("</body></html>").toString();
        }
        return null;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- multipart

    private static Map<String, Part> parseMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String s : contentType.split(";")) {
            s = s.trim();
            if (s.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = unquote(s.substring(9));
        }
        if (boundary == null) throw new ApiError(400, "上传格式错误");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) throw new ApiError(400, "上传格式错误");
            int end = next - 2; // CRLF before the next delimiter
            int h = indexOf(body, headEnd, start);
            if (h < 0 || h > end) throw new ApiError(400, "上传格式错误");
            Part part = new Part();
            for (String line : new String(body, start, h - start, StandardCharsets.UTF_8).split("\r\n")) {
                int c = line.indexOf(':');
                if (c < 0) continue;
                String name = line.substring(0, c).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(c + 1).trim();
                if (name.equals("content-disposition")) {
                    for (String attr : value.split(";")) {
                        attr = attr.trim();
                        if (attr.startsWith("name=")) part.name = unquote(attr.substring(5));
                        else if (attr.startsWith("filename=")) part.filename = unquote(attr.substring(9));
                    }
                } else if (name.equals("content-type")) {
                    part.contentType = value;
                }
            }
            part.data = java.util.Arrays.copyOfRange(body, h + 4, Math.max(h + 4, end));
            if (part.name != null) parts.put(part.name, part);
            pos = next;
        }
        return parts;
    }

    private static String unquote(String s) {
        s = s.trim();
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- API

    private static String need(Map<String, String> p, String key, String msg) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw fail(msg);
        return v.trim();
    }

    private static String phone(Map<String, String> p, String key) {
        String v = need(p, key, "请输入手机号");
        if (!PHONE.matcher(v).matches()) throw fail("手机号格式不正确");
        return v;
    }

    private static int intParam(Map<String, String> p, String key, int dflt, int min, int max) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) return dflt;
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(v.trim())));
        } catch (NumberFormatException e) {
            throw fail("参数" + key + "格式错误");
        }
    }

    private static <T> Map<String, Object> page(List<T> all, Map<String, String> p) {
        int pageNum = intParam(p, "pageNum", 1, 1, Integer.MAX_VALUE);
        int pageSize = intParam(p, "pageSize", 10, 1, 100);
        long from = (long) (pageNum - 1) * pageSize;
        List<T> slice = from >= all.size() ? new ArrayList<>()
                : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + pageSize)));
        return map("list", slice, "total", all.size(), "pageNum", pageNum, "pageSize", pageSize,
                "pages", (all.size() + pageSize - 1) / pageSize);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> entry(String status, String remarks, String createDate) {
        return map("status", status, "remarks", remarks, "createDate", createDate);
    }

    private Account user(String token) {
        if (token == null || token.isEmpty()) throw new ApiError(401, "请先登录");
        String name = tokens.get(token);
        if (name == null) throw new ApiError(401, "登录已失效，请重新登录");
        return accounts.get(name);
    }

    /** The identity and credit-authorisation gates of financing (codes as checkExistDemand answers). */
    private Account authorised(String token) {
        Account a = user(token);
        if (a.authStatus.equals("0") || a.authStatus.equals("1")) throw new ApiError(254, "请先完成企业和法人身份认证");
        if (a.authStatus.equals("2")) throw new ApiError(503, "请先完成征信授权，再申请融资");
        return a;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) if (phone.equals(a.phone)) return a;
        return null;
    }

    private void sendSms(String purpose, String phone) {
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.expires = System.currentTimeMillis() + SMS_LIFETIME_MS;
        smsCodes.put(purpose + ":" + phone, s);
        lastSms.put(phone, s.code);
        // No message reaches the phone: the code is only printed and kept for lastSmsCode, whereas
        // the app's backend texts it.
        System.out.println("[stub-server] SMS to " + phone + " (" + purpose + "): 验证码 " + s.code);
    }

    private void checkSms(String purpose, String phone, String code) {
        Sms s = smsCodes.get(purpose + ":" + phone);
        if (s == null) throw fail("请先获取验证码");
        if (System.currentTimeMillis() > s.expires) {
            smsCodes.remove(purpose + ":" + phone);
            throw fail("验证码已过期，请重新获取");
        }
        if (!s.code.equals(code)) throw fail("验证码错误");
        smsCodes.remove(purpose + ":" + phone);
    }

    private Object route(String route, Map<String, String> p, Map<String, Part> parts, String token, String base) {
        switch (route) {
            // ------------------------------------------------ accounts
            case "v1/reg/sendSms": {
                String username = need(p, "username", "请输入用户名");
                String phone = phone(p, "phone");
                if (accounts.containsKey(username)) throw fail("用户名已存在");
                if (byPhone(phone) != null) throw fail("该手机号已注册");
                sendSms("reg", phone);
                return null;
            }
            case "v1/reg/submit": {
                String username = need(p, "username", "请输入用户名");
                String password = need(p, "password", "请输入密码");
                String phone = phone(p, "phone");
                String code = need(p, "smsCode", "请输入验证码");
                if (!ACCOUNT.matcher(username).matches()) throw fail("用户名为4-20位字母、数字或下划线");
                if (!PASSWORD.matcher(password).matches()) throw fail("密码为6-20位字符");
                if (accounts.containsKey(username)) throw fail("用户名已存在");
                if (byPhone(phone) != null) throw fail("该手机号已注册");
                checkSms("reg", phone, code);
                Account a = new Account();
                a.username = username;
                a.password = password;
                a.phone = phone;
                accounts.put(username, a);
                return null;
            }
            case "v1/login/verify": {
                String username = need(p, "username", "请输入用户名");
                String password = need(p, "password", "请输入密码");
                Account a = accounts.get(username);
                if (a == null || !a.password.equals(password)) throw fail("用户名或密码错误");
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, a.username);
                return map("token", t, "status", Integer.parseInt(a.authStatus));
            }
            case "v1/login/out":
                user(token);
                tokens.remove(token);
                return null;
            case "v1/user/info":
                return accountInfo(user(token));
            case "v1/user/updPassword": {
                Account a = user(token);
                String old = need(p, "passwordOld", "请输入原密码");
                String pw = need(p, "passwordNew", "请输入新密码");
                if (!a.password.equals(old)) throw fail("原密码错误");
                if (!PASSWORD.matcher(pw).matches()) throw fail("密码为6-20位字符");
                a.password = pw;
                return null;
            }
            case "v1/password/sendSms": {
                String phone = phone(p, "phone");
                if (byPhone(phone) == null) throw fail("该手机号未注册");
                sendSms("pwd", phone);
                return null;
            }
            case "v1/password/verifySms": {
                String phone = phone(p, "phone");
                String code = need(p, "smsCode", "请输入验证码");
                if (byPhone(phone) == null) throw fail("该手机号未注册");
                checkSms("pwd", phone, code);
                String access = UUID.randomUUID().toString().replace("-", "");
                resetTokens.put(access, phone);
                return access;
            }
            case "v1/password/update": {
                String access = need(p, "accessToken", "验证已失效，请重新获取验证码");
                String phone = phone(p, "phone");
                String pw = need(p, "password", "请输入新密码");
                if (!phone.equals(resetTokens.get(access))) throw fail("验证已失效，请重新获取验证码");
                if (!PASSWORD.matcher(pw).matches()) throw fail("密码为6-20位字符");
                Account a = byPhone(phone);
                if (a == null) throw fail("该手机号未注册");
                a.password = pw;
                resetTokens.remove(access);
                return null;
            }
            // ------------------------------------------------ identity
            case "v1/identify/enterprise/submit": {
                Account a = user(token);
                String creditCode = need(p, "creditCode", "请输入统一社会信用代码");
                String name = need(p, "enterpriseName", "请输入企业名称");
                String cid = need(p, "legalPersonCid", "请输入法人身份证号");
                String person = need(p, "legalPersonName", "请输入法人姓名");
                JsonObject c = findCompany(creditCode);
                if (c == null) throw fail("未查询到该统一社会信用代码对应的企业");
                if (!name.equals(str(c, "insName")) || !person.equals(str(c, "legalPerson"))
                        || !cid.equalsIgnoreCase(str(c, "legalPersonCid"))) {
                    throw fail("企业信息与登记信息不一致");
                }
                if (!a.authStatus.equals("0") && a.company != null && a.company != c) throw fail("该账号已完成企业认证");
                if (a.company != c) a.legalPersonPhone = str(c, "legalPersonPhone");
                a.company = c;
                if (a.authStatus.equals("0")) a.authStatus = "1";
                return null;
            }
            case "v1/identify/legalPerson/sendSms":
                user(token);
                sendSms("legal", phone(p, "phone"));
                return null;
            case "v1/identify/legalPerson/submit": {
                Account a = user(token);
                String card = need(p, "bankCard", "请输入银行卡号");
                String cid = need(p, "legalPersonCid", "请输入法人身份证号");
                String person = need(p, "legalPersonName", "请输入法人姓名");
                String phone = phone(p, "phone");
                String code = need(p, "smsCode", "请输入验证码");
                if (a.company == null || a.authStatus.equals("0")) throw fail("请先完成企业认证");
                if (!person.equals(str(a.company, "legalPerson")) || !cid.equalsIgnoreCase(str(a.company, "legalPersonCid"))) {
                    throw fail("法人信息与企业登记信息不一致");
                }
                if (!BANK_CARD.matcher(card).matches()) throw fail("银行卡号格式不正确");
                checkSms("legal", phone, code);
                a.legalPersonPhone = phone;
                if (a.authStatus.equals("1")) a.authStatus = "2";
                return null;
            }
            // ------------------------------------------------ content
            case "v1/home":
                return home(base);
            case "v1/dict/findItems": {
                Map<String, Object> out = new LinkedHashMap<>();
                for (String key : new String[]{"loanTermList", "loanAmountList", "loanWayList", "loanRate"}) {
                    List<JsonObject> items = list(dict.get(key));
                    items.sort((x, y) -> Integer.compare(x.get("itemOrder").getAsInt(), y.get("itemOrder").getAsInt()));
                    List<Object> l = new ArrayList<>();
                    for (JsonObject i : items) {
                        l.add(map("itemCode", str(i, "itemCode"), "itemName", str(i, "itemName"),
                                "itemContent", str(i, "itemContent"), "itemOrder", i.get("itemOrder").getAsInt()));
                    }
                    out.put(key, l);
                }
                return out;
            }
            case "v1/finance/list":
                return page(financeItems(filterProducts(p.get("guaranteeMode"), p.get("loanExpire"), p.get("loanRate"),
                        p.get("loanQuota"), p.get("search")), base), p);
            case "v1/search":
                return page(financeItems(filterProducts(null, null, null, null, p.get("searchStr")), base), p);
            case "v1/finance/info":
                return financeDetails(productOrFail(p.get("productId")), base);
            case "v1/finance/findBankList": {
                JsonObject prod = productOrFail(p.get("pid"));
                List<Object> out = new ArrayList<>();
                for (String code : strings(prod, "banks")) {
                    out.add(map("itemCode", code, "itemValue", str(institution(code), "name")));
                }
                return out;
            }
            case "v1/finance/matchList": {
                Account a = user(token);
                if (a.requirement == null) throw fail("请先发布融资需求");
                return page(financeItems(matching(a.requirement), base), p);
            }
            case "v1/news/list":
                return page(newsItems(p.get("newsType"), base), p);
            // ------------------------------------------------ financing
            case "v1/financing/checkExistDemand": {
                Account a = authorised(token);
                if (a.requirement == null) throw new ApiError(504, "尚未发布融资需求");
                throw new ApiError(506, "已有融资需求");
            }
            case "v1/financing/getTempDemand":
                return user(token).requirement;
            case "v1/financing/submitDemand": {
                Account a = authorised(token);
                a.requirement = requirementFrom(p);
                return null;
            }
            case "v1/financing/submitDemandApply": {
                Account a = authorised(token);
                Map<String, Object> req = requirementFrom(p);
                JsonObject prod = productOrFail(p.get("pid"));
                String insCode = bankOf(prod, p.get("insCode"));
                a.requirement = req;
                return createApply(a, prod, insCode);
            }
            case "v1/financing/submitApply": {
                Account a = authorised(token);
                JsonObject prod = productOrFail(p.get("pid"));
                String insCode = bankOf(prod, p.get("insCode"));
                if (a.requirement == null) throw new ApiError(504, "请先发布融资需求");
                return createApply(a, prod, insCode);
            }
            case "v1/financing/postPublicDemand": {
                Account a = authorised(token);
                if (a.requirement == null) throw new ApiError(504, "请先发布融资需求");
                return createApply(a, null, null);
            }
            case "v1/financing/list": {
                Account a = user(token);
                List<Object> out = new ArrayList<>();
                for (int i = a.applications.size() - 1; i >= 0; i--) {
                    Apply ap = a.applications.get(i);
                    out.add(map("applyId", ap.applyId, "applyDate", ap.applyDate, "loanAmount", ap.loanAmount,
                            "status", ap.status()));
                }
                return page(out, p);
            }
            case "v1/financing/info":
                return new ArrayList<>(applyOf(user(token), p.get("applyId")).history);
            case "v1/financing/recallDemand": {
                Apply ap = applyOf(user(token), p.get("applyId"));
                if (!ap.status().equals("提交")) throw fail("当前状态为“" + ap.status() + "”，不能撤回");
                ap.history.add(entry("撤回", "用户已撤回申请", LocalDateTime.now().format(TIME)));
                return null;
            }
            // ------------------------------------------------ credit authorisation
            case "v1/authorized/upload": {
                Account a = user(token);
                if (a.authStatus.equals("0") || a.authStatus.equals("1")) throw new ApiError(254, "请先完成企业和法人身份认证");
                for (String[] kind : AUTH_KINDS) checkPicture(parts.get(kind[0]), kind[2]);
                Map<String, Pic> got = new LinkedHashMap<>();
                for (String[] kind : AUTH_KINDS) got.put(kind[0], store(parts.get(kind[0]), kind[2]));
                for (Map.Entry<String, Pic> e : got.entrySet()) {
                    a.pictures.put(e.getKey(), new ArrayList<>(Collections.singletonList(e.getValue())));
                }
                a.authStatus = "3";
                return null;
            }
            case "v1/authorized/uploadSingleFile": {
                Account a = user(token);
                if (a.authStatus.equals("0") || a.authStatus.equals("1")) throw new ApiError(254, "请先完成企业和法人身份认证");
                String fileType = need(p, "fileType", "请指定图片类型");
                String[] kind = null;
                for (String[] k : AUTH_KINDS) if (k[0].equals(fileType)) kind = k;
                if (kind == null) throw fail("图片类型错误");
                a.pictures.put(kind[0], new ArrayList<>(Collections.singletonList(store(parts.get("file"), kind[2]))));
                return null;
            }
            case "v1/authorized/list": {
                Account a = user(token);
                Map<String, Object> out = new LinkedHashMap<>();
                for (String[] kind : AUTH_KINDS) {
                    List<Object> l = new ArrayList<>();
                    for (Pic pic : a.pictures.getOrDefault(kind[0], Collections.emptyList())) {
                        l.add(map("filePath", abs(base, pic.path), "fileName", pic.fileName, "uploadDate", pic.uploadDate));
                    }
                    out.put(kind[1], l);
                }
                return out;
            }
            default:
                throw new ApiError(404, "接口不存在");
        }
    }

    private Map<String, Object> accountInfo(Account a) {
        JsonObject c = a.company;
        return map("account", a.username, "phone", a.phone, "authStatus", a.authStatus,
                "insName", str(c, "insName"), "creditCode", str(c, "creditCode"), "regAssets", str(c, "regAssets"),
                "insType", str(c, "insType"), "regDate", str(c, "regDate"), "regGov", str(c, "regGov"),
                "legalPerson", str(c, "legalPerson"), "legalPersonPhone", c == null ? null : a.legalPersonPhone);
    }

    private Map<String, Object> home(String base) {
        List<Object> bannerList = new ArrayList<>();
        for (JsonObject b : banners) bannerList.add(map("path", abs(base, str(b, "path")), "href", abs(base, str(b, "href"))));
        List<Object> caseList = new ArrayList<>();
        int caseCount = 0, caseAmount = 0;
        for (JsonObject c : cases) {
            caseList.add(map("id", str(c, "id"), "loanType", str(c, "loanType"), "loanAmount", str(c, "loanAmount")));
            caseCount++;
            caseAmount += Integer.parseInt(str(c, "loanAmount"));
        }
        int projects = 0, authorised = 0;
        for (Account a : accounts.values()) {
            if (a.authStatus.equals("3")) authorised++;
            for (Apply ap : a.applications) {
                projects++;
                if (ap.status().equals("放款")) {
                    caseCount++;
                    caseAmount += ap.loanAmount;
                }
            }
        }
        Map<String, Object> statistic = map("successCaseCount", caseCount, "successCaseAmount", caseAmount,
                "reportCount", authorised, "projectCount", projects, "userCount", accounts.size(),
                "institutionCount", institutions.size());
        return map("banner", bannerList, "successfulCase", caseList, "statistic", statistic);
    }

    /** Products whose ranges overlap each chosen dictionary item's range; "" or absent = no filter. */
    private List<JsonObject> filterProducts(String way, String term, String rate, String amount, String search) {
        JsonObject wayItem = filterItem("loanWayList", way);
        JsonObject termItem = filterItem("loanTermList", term);
        JsonObject rateItem = filterItem("loanRate", rate);
        JsonObject amountItem = filterItem("loanAmountList", amount);
        String s = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject prod : products) {
            if (wayItem != null && !strings(prod, "guaranteeTypes").contains(str(wayItem, "itemCode"))) continue;
            if (termItem != null && !overlaps(prod, "termBegin", "termEnd", termItem)) continue;
            if (rateItem != null && !overlaps(prod, "lowRate", "highRate", rateItem)) continue;
            if (amountItem != null && !overlaps(prod, "limitBegin", "limitEnd", amountItem)) continue;
            if (!s.isEmpty() && !searchNames(prod).toLowerCase(Locale.ROOT).contains(s)) continue;
            out.add(prod);
        }
        return out;
    }

    /** The product's name and the names of its institutions, which the search box asks for. */
    private String searchNames(JsonObject prod) {
        StringBuilder names = new StringBuilder(str(prod, "name"));
        names.append('\n').append(str(institution(str(prod, "insCode")), "name"));
        for (String code : strings(prod, "banks")) names.append('\n').append(str(institution(code), "name"));
        return names.toString();
    }

    private JsonObject filterItem(String list, String code) {
        if (code == null || code.trim().isEmpty()) return null;
        JsonObject item = dictItem(list, code.trim());
        if (item == null) throw fail("筛选条件无效");
        return item;
    }

    /** Product range [lo, hi] against the item's range [min, max). */
    private static boolean overlaps(JsonObject prod, String loKey, String hiKey, JsonObject item) {
        double lo = num(prod, loKey, 0), hi = num(prod, hiKey, 0);
        double min = num(item, "min", 0), max = num(item, "max", Double.POSITIVE_INFINITY);
        return lo < max && hi >= min;
    }

    private List<JsonObject> matching(Map<String, Object> req) {
        int term = (Integer) req.get("loanTerm"), amount = (Integer) req.get("loanAmount");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject prod : products) {
            if (strings(prod, "guaranteeTypes").contains((String) req.get("loanWayCode"))
                    && num(prod, "termBegin", 0) <= term && term <= num(prod, "termEnd", 0)
                    && num(prod, "limitBegin", 0) <= amount && amount <= num(prod, "limitEnd", 0)) {
                out.add(prod);
            }
        }
        return out;
    }

    private List<Object> financeItems(List<JsonObject> prods, String base) {
        List<Object> out = new ArrayList<>();
        for (JsonObject prod : prods) {
            JsonObject ins = institution(str(prod, "insCode"));
            out.add(map("id", prod.get("id").getAsInt(), "name", str(prod, "name"),
                    "lowRate", num(prod, "lowRate", 0), "highRate", num(prod, "highRate", 0),
                    "highAmount", (int) num(prod, "limitEnd", 0),
                    "lowTerm", (int) num(prod, "termBegin", 0), "highTerm", (int) num(prod, "termEnd", 0),
                    "insBean", map("name", str(ins, "name"), "logoUrl", abs(base, str(ins, "logoUrl")))));
        }
        return out;
    }

    private JsonObject productOrFail(String id) {
        if (id == null || id.trim().isEmpty()) throw fail("请指定产品");
        JsonObject prod = product(id);
        if (prod == null) throw fail("产品不存在");
        return prod;
    }

    private Map<String, Object> financeDetails(JsonObject prod, String base) {
        JsonObject ins = institution(str(prod, "insCode"));
        List<String> codes = strings(prod, "guaranteeTypes");
        List<String> names = new ArrayList<>();
        for (String c : codes) names.add(str(dictItem("loanWayList", c), "itemName"));
        return map("productId", String.valueOf(prod.get("id").getAsInt()), "productName", str(prod, "name"),
                "productIntro", str(prod, "productIntro"), "productFeature", str(prod, "productFeature"),
                "productClient", str(prod, "productClient"), "applyCondition", str(prod, "applyCondition"),
                "applyData", str(prod, "applyData"), "bankCode", str(ins, "insCode"), "bankName", str(ins, "name"),
                "bankLogo", abs(base, str(ins, "logoUrl")),
                "rateBegin", num(prod, "lowRate", 0), "rateEnd", num(prod, "highRate", 0),
                "limitBegin", (int) num(prod, "limitBegin", 0), "limitEnd", (int) num(prod, "limitEnd", 0),
                "termBegin", (int) num(prod, "termBegin", 0), "termEnd", (int) num(prod, "termEnd", 0),
                "guaranteeTypeCode", String.join(",", codes), "guaranteeTypeText", String.join("、", names));
    }

    private String bankOf(JsonObject prod, String insCode) {
        if (insCode == null || insCode.trim().isEmpty()) throw fail("请选择银行");
        if (!strings(prod, "banks").contains(insCode.trim())) throw fail("该银行不提供此产品");
        return insCode.trim();
    }

    private List<Object> newsItems(String type, String base) {
        String t = type == null ? "" : type.trim();
        boolean all = t.isEmpty() || t.equals("0");
        if (!all && !newsTypes.has(t)) throw fail("资讯类型不存在");
        List<Object> out = new ArrayList<>();
        for (JsonObject n : news) {
            String code = str(n, "newsTypeCode");
            if (!all && !code.equals(t)) continue;
            String id = str(n, "newsId");
            String img = str(n, "newsImg");
            out.add(map("newsId", id, "newsTitle", str(n, "newsTitle"), "newsTypeCode", code,
                    "newsTypeText", str(newsTypes, code), "newsDate", str(n, "newsDate"),
                    "newsDateStr", str(n, "newsDate").substring(0, 10),
                    "newsImg", img == null || img.isEmpty() ? "" : abs(base, img), "newsFilePath", "", "newsFileName", "",
                    "newsPV", String.valueOf((int) num(n, "pv", 0) + newsViews.getOrDefault(id, 0)),
                    "href", abs(base, str(n, "href"))));
        }
        return out;
    }

    private Map<String, Object> requirement(int term, int amount, String wayCode, String purpose, String remarks) {
        JsonObject way = dictItem("loanWayList", wayCode);
        if (way == null) throw fail("请选择贷款方式");
        return map("loanTerm", term, "loanAmount", amount, "loanWayCode", wayCode, "loanWayName", str(way, "itemName"),
                "loanPurpose", purpose, "remarks", remarks == null ? "" : remarks);
    }

    private Map<String, Object> requirementFrom(Map<String, String> p) {
        String purpose = need(p, "finactingUse", "请输入融资用途");
        String amountText = need(p, "financingAmount", "请输入融资金额");
        String termText = need(p, "financingTerm", "请输入融资期限");
        String way = need(p, "guaranteeType", "请选择贷款方式");
        String remarks = p.get("remark");
        if (purpose.length() > 100 || (remarks != null && remarks.length() > 100)) throw fail("内容不能超过100字");
        int amount, term;
        try {
            amount = (int) Math.round(Double.parseDouble(amountText));
            term = Integer.parseInt(termText);
        } catch (NumberFormatException e) {
            throw fail("融资金额或期限格式不正确");
        }
        if (amount < 1 || amount > 214748) throw fail("融资金额应在1-214748万元之间");
        if (term < 1 || term > 600) throw fail("融资期限应在1-600个月之间");
        return requirement(term, amount, way, purpose, remarks == null ? "" : remarks.trim());
    }

    private Map<String, Object> createApply(Account a, JsonObject prod, String insCode) {
        LocalDateTime now = LocalDateTime.now();
        Apply ap = new Apply();
        ap.applyId = now.format(ID_DAY) + String.format("%04d", ++applySeq);
        ap.applyDate = now.format(DAY);
        ap.loanAmount = (Integer) a.requirement.get("loanAmount");
        ap.productId = prod == null ? null : prod.get("id").getAsInt();
        ap.insCode = insCode;
        String remarks = prod == null ? "融资需求已发布，等待金融机构对接"
                : "已向" + str(institution(insCode), "name") + "提交「" + str(prod, "name") + "」申请";
        ap.history.add(entry("提交", remarks, now.format(TIME)));
        a.applications.add(ap);
        return map("applyId", ap.applyId);
    }

    private Apply applyOf(Account a, String applyId) {
        if (applyId == null || applyId.trim().isEmpty()) throw fail("请指定申请");
        for (Apply ap : a.applications) if (ap.applyId.equals(applyId.trim())) return ap;
        throw fail("申请不存在");
    }

    /** Keeps an uploaded picture part; served at files/<id>. */
    private static void checkPicture(Part part, String label) {
        if (part == null || part.filename == null || part.data.length == 0) throw fail("请上传" + label);
        String type = part.contentType == null ? "" : part.contentType.toLowerCase(Locale.ROOT);
        String name = part.filename.toLowerCase(Locale.ROOT);
        boolean image = type.startsWith("image/") || name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg");
        if (!image) throw fail(label + "须为图片");
    }

    private Pic store(Part part, String label) {
        checkPicture(part, label);
        String type = part.contentType == null ? "" : part.contentType.toLowerCase(Locale.ROOT);
        String name = part.filename.toLowerCase(Locale.ROOT);
        String ext = name.endsWith(".png") ? ".png" : name.endsWith(".gif") ? ".gif" : name.endsWith(".webp") ? ".webp" : ".jpg";
        StoredFile sf = new StoredFile();
        sf.data = part.data;
        sf.contentType = type.startsWith("image/") && !type.equals("image/*") ? type
                : ext.equals(".png") ? "image/png" : ext.equals(".jpg") ? "image/jpeg" : "image/" + ext.substring(1);
        String id = (++fileSeq) + ext;
        files.put(id, sf);
        Pic pic = new Pic();
        pic.path = "files/" + id;
        pic.fileName = part.filename;
        pic.uploadDate = LocalDateTime.now().format(DAY);
        return pic;
    }
}
