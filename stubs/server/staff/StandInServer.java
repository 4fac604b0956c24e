// Stand-in for the app's backend server (http://staff.example, paths /worker-app/... and /user-app/...):
// in-memory state seeded from stubs/server/seed.json, answering in the envelope BaseResponse parses,
// plus an /admin/... entry on the same port for the customer's side, which the app does not have.
package staff;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * 后台服务的替身。启动: {@code StandInServer.start(0)}（0 = 任一空闲端口），或单独运行
 * {@code java staff.StandInServer [端口]}（默认 8089）。应用进程设 http.proxyHost=127.0.0.1、
 * http.proxyPort=端口，请求即以绝对地址到达这里，按路径分派。
 */
public final class StandInServer {

    static final String HOST = "http://staff.example";
    private static final long DAY = 86400000L;
    private static final List<String> OPEN = Arrays.asList("evaluating", "evaluated", "confirm", "serviced", "payat", "paying");
    private static volatile StandInServer current;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final long startTime = System.currentTimeMillis();
    private final HttpServer http;
    private final ExecutorService executor;

    private JsonObject profiles, h5, update;
    private JsonArray cities, serviceItems, problems;
    private double offerRadiusKm;
    private boolean updatePublished;                                        // 新版本已发布：init 与登录应答带上 update
    private long lossAfterMs;
    private final Map<Long, JsonObject[]> catalogue = new HashMap<>();      // 子项 id -> {父项, 子项}
    private final Map<String, Worker> workers = new LinkedHashMap<>();      // 按手机号
    private final Map<String, Customer> customers = new LinkedHashMap<>();  // 按手机号
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();              // 手机号 -> 验证码
    private final Map<String, Object[]> tokens = new HashMap<>();           // token -> {手机号, 过期时间}
    private final List<Bulletin> bulletins = new ArrayList<>();
    private final List<Achievement> achievements = new ArrayList<>();
    private final Map<Long, Withdrawal> withdrawals = new LinkedHashMap<>();
    private final List<Object[]> refusals = new ArrayList<>();              // {订单id, 手机号, 原因, 时间}
    private final List<Object[]> feedbacks = new ArrayList<>();             // {手机号, 内容, 时间}
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextOrderId = 2001, nextWithdrawId = 1, nextDocId = 1, nextCustomerId = 30001;
    private int nextBulletinId = 1;

    static final class Worker {
        String id, phone, name, portrait, sex, star, peopleCode, state, workerType, city, chatId, chatToken, deviceToken, lastLogin;
        int doneJobs;
        List<String> abilities, tags;
        double x, y;
        long poiTime;
        JsonObject bankCard;
    }

    static final class Customer {
        String id, name, phone;
    }

    static final class Order {
        long id, bookTime, createTime, acceptTime, paidTime, judgedTime, bounty, charge;
        String code, city, address, problem, state, worker, customer, creator, afterService, payway;
        boolean urgent;
        double x, y;
        JsonArray items, adjust;
        final Map<String, Long> offered = new HashMap<>();
        final Set<String> refused = new HashSet<>();
    }

    static final class Achievement {
        String worker, type, comment, contact;
        long amount, recordedDate, orderId;
    }

    static final class Withdrawal {
        long id, amount, createTime;
        String worker, desc, customerNm, collectionBank, num;
    }

    static final class Bulletin {
        String id, type, content, url;
        long createTime;
        final Set<String> readBy = new HashSet<>();
    }

    /** 业务失败：以信封里的 status/message 回答 */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    static final class Reply {
        int status = 200, http = 200;
        String message = "";
        JsonElement result;
        final JsonObject extra = new JsonObject();
        byte[] raw;
        String type;
    }

    static final class Req {
        String path, method, type;
        byte[] body;
        final Map<String, String> p = new HashMap<>();
        JsonObject json = new JsonObject();
        HttpExchange ex;

        String get(String k) {
            return p.get(k);
        }

        String need(String k, String message) {
            String v = p.get(k);
            if (v == null || v.trim().isEmpty()) throw new Fail(400, message);
            return v.trim();
        }
    }

    // ------------------------------------------------------------------ 启动

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        current = s;
        return s;
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("后台替身已启动，端口 " + s.port() + "（应用设 http.proxyHost=127.0.0.1 http.proxyPort=" + s.port() + "）");
    }

    private StandInServer(int port) throws IOException {
        load(seedFile());
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (current == this) current = null;
    }

    /** 测试用：调用最近启动的替身的管理入口（/admin/...），返回应答的 JSON 文本 */
    public static String admin(String path, String jsonBody) throws IOException {
        StandInServer s = current;
        if (s == null) throw new IllegalStateException("stand-in server not started");
        URL url = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), s.port(), path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        try (OutputStream os = c.getOutputStream()) {
            os.write((jsonBody == null ? "{}" : jsonBody).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static File seedFile() {
        String prop = System.getProperty("standin.seed");
        if (prop != null) return new File(prop);
        File f = new File("stubs/server/seed.json");
        return f.exists() ? f : new File("seed.json");
    }

    // ------------------------------------------------------------------ 种子数据

    private void load(File file) throws IOException {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject config = seed.getAsJsonObject("config");
        offerRadiusKm = config.get("offerRadiusKm").getAsDouble();
        lossAfterMs = config.get("lossAfterMinutes").getAsLong() * 60000L;
        profiles = seed.getAsJsonObject("profiles");
        h5 = seed.getAsJsonObject("h5");
        cities = seed.getAsJsonArray("cities");
        serviceItems = seed.getAsJsonArray("serviceItems");
        problems = seed.getAsJsonArray("problems");
        for (JsonElement pe : serviceItems) {
            for (JsonElement ce : pe.getAsJsonObject().getAsJsonArray("children")) {
                catalogue.put(ce.getAsJsonObject().get("id").getAsLong(), new JsonObject[]{pe.getAsJsonObject(), ce.getAsJsonObject()});
            }
        }
        update = seed.getAsJsonObject("update");
        update.addProperty("updateTime", time(update.get("updateTime")));
        JsonElement published = update.remove("published");
        updatePublished = published != null && published.getAsBoolean();
        placeholder(update.get("url").getAsString());
        for (JsonElement e : seed.getAsJsonArray("workers")) {
            Worker w = gson.fromJson(e, Worker.class);
            if (w.abilities == null) w.abilities = new ArrayList<>();
            if (w.tags == null) w.tags = new ArrayList<>();
            workers.put(w.phone, w);
            placeholder(w.portrait);
        }
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            Customer c = gson.fromJson(e, Customer.class);
            customers.put(c.phone, c);
        }
        Map<String, Integer> doneJobs = new HashMap<>();    // 种子里的完成单数已含历史订单，入账时不再累加
        for (Worker w : workers.values()) doneJobs.put(w.phone, w.doneJobs);
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject s = e.getAsJsonObject();
            Order o = newOrder(s.get("id").getAsLong(), str(s, "city"), str(s, "address"), str(s, "problem"),
                    s.get("x").getAsDouble(), s.get("y").getAsDouble(), time(s.get("bookTime")), s.get("urgent").getAsBoolean(),
                    s.get("bounty").getAsLong(), str(s, "customer"), time(s.get("createTime")));
            o.state = str(s, "state");
            o.worker = str(s, "worker");
            o.creator = str(s, "creator");
            o.acceptTime = o.worker == null ? 0 : o.createTime;
            if (s.has("items")) o.items = price(s.getAsJsonArray("items"));
            if (s.has("adjust")) o.adjust = adjust(s.getAsJsonArray("adjust"));
            if (s.has("paidTime")) {
                String state = o.state;
                credit(o, str(s, "payway"), time(s.get("paidTime")));
                o.state = state;
            }
            o.judgedTime = time(s.get("judgedTime"));
        }
        for (Worker w : workers.values()) w.doneJobs = doneJobs.get(w.phone);
        for (JsonElement e : seed.getAsJsonArray("achievements")) {
            JsonObject s = e.getAsJsonObject();
            achieve(str(s, "worker"), str(s, "type"), s.get("amount").getAsLong(), time(s.get("recordedDate")),
                    str(s, "comment"), str(s, "contact"), s.get("orderId").getAsLong());
        }
        for (JsonElement e : seed.getAsJsonArray("withdrawals")) {
            JsonObject s = e.getAsJsonObject();
            withdraw(workers.get(str(s, "worker")), s.get("amount").getAsLong(), time(s.get("createTime")), str(s, "desc"));
        }
        for (JsonElement e : seed.getAsJsonArray("bulletins")) {
            JsonObject s = e.getAsJsonObject();
            Bulletin b = bulletin(str(s, "type"), str(s, "content"), str(s, "url"), time(s.get("createTime")));
            b.id = str(s, "id");
            for (JsonElement r : s.getAsJsonArray("readBy")) b.readBy.add(r.getAsString());
        }
        nextBulletinId = bulletins.size() + 1;
    }

    /** 时间：毫秒数，或相对启动时刻的 "-3d" "+2h" "-30m" */
    private long time(JsonElement e) {
        if (e == null || e.isJsonNull()) return 0;
        String s = e.getAsString();
        if (s.matches("[+-]\\d+[dhm]")) {
            char unit = s.charAt(s.length() - 1);
            return startTime + Long.parseLong(s.substring(0, s.length() - 1)) * (unit == 'd' ? DAY : unit == 'h' ? 3600000L : 60000L);
        }
        return e.getAsLong();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** 种子里指向 http://staff.example/files/ 的图片、安装包，生成一个小文件放在那里 */
    private void placeholder(String url) throws IOException {
        if (url == null || !url.startsWith(HOST + "/files/")) return;
        String name = url.substring((HOST + "/files/").length());
        if (name.endsWith(".png")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xFF8A3D ^ (name.hashCode() & 0x3F3F3F)));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(name, out.toByteArray());
        } else {
            files.put(name, ("stand-in file " + name + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply rep;
        try {
            Req r = read(ex);
            synchronized (this) {
                long now = System.currentTimeMillis();
                for (Order o : orders.values()) {
                    if ("assigning".equals(o.state) && now - o.createTime > lossAfterMs) o.state = "loss";
                }
                rep = route(r);
            }
        } catch (Fail f) {
            rep = new Reply();
            rep.status = f.status;
            rep.message = f.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            rep = new Reply();
            rep.status = 500;
            rep.message = "服务器错误";
        }
        byte[] out;
        String type;
        if (rep.raw != null) {
            out = rep.raw;
            type = rep.type;
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("status", rep.status);
            env.addProperty("message", rep.message);
            if (rep.result != null) env.add("result", rep.result);
            for (Map.Entry<String, JsonElement> en : rep.extra.entrySet()) env.add(en.getKey(), en.getValue());
            out = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-MQ-TIMESTAMP", String.valueOf(System.currentTimeMillis()));
        ex.sendResponseHeaders(rep.http, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.path = ex.getRequestURI().getPath();
        r.method = ex.getRequestMethod();
        r.type = ex.getRequestHeaders().getFirst("Content-Type");
        r.body = readAll(ex.getRequestBody());
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (r.type != null && r.type.contains("x-www-form-urlencoded")) parseForm(text, r.p);
        if (text.startsWith("{") && (r.type == null || !r.type.startsWith("image/"))) {
            r.json = new JsonParser().parse(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : r.json.entrySet()) {
                if (en.getValue().isJsonPrimitive() && !r.p.containsKey(en.getKey())) r.p.put(en.getKey(), en.getValue().getAsString());
            }
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private Reply route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("/files/")) return file(p.substring(7));
        if (p.startsWith("/h5/")) return page(p.substring(4), r.ex.getRequestURI().getRawQuery());
        if (p.startsWith("/admin/")) return admin(r, p.substring(7));
        switch (p) {
            case "/worker-app/initialize/init.fn": return init(r);
            case "/worker-app/knowledge/serviceItem/list.fn": return ok(serviceItems, "");
            case "/user-app/knowledge/problem/list.fn": return ok(problems, "");
            case "/worker-app/worker/login.fn": return loginCode(r);
            case "/worker-app/worker/identfy.fn": return identify(r);
            case "/worker-app/document/put.fn": return upload(r);
            default:
        }
        if (!p.endsWith(".do")) {
            Reply rep = fail(404, "接口不存在");
            rep.http = 404;
            return rep;
        }
        Worker w = tokenWorker(r);
        if (w == null) throw new Fail(401, "登录已失效，请重新登录");
        switch (p) {
            case "/worker-app/worker/userinfo.do": return ok(userInfo(w), "");
            case "/worker-app/worker/logout.do": return logout(r, w);
            case "/worker-app/worker/standby.do": return standby(r, w);
            case "/worker-app/worker/takeRest.do": return takeRest(w);
            case "/worker-app/worker/getAccountInfo.do": return bankCard(w);
            case "/worker-app/poi/update.do": return poi(r, w);
            case "/worker-app/deviceToken/update.do": return deviceToken(r, w);
            case "/worker-app/order/new.do": return offers(w);
            case "/worker-app/order/accept.do": return accept(r, w);
            case "/worker-app/order/refuse.do": return refuse(r, w);
            case "/worker-app/order/list.do": return orderList(r, w);
            case "/worker-app/order/detail.do": return ok(detail(mineOrCreated(r, w)), "");
            case "/worker-app/order/evaluate.do": return evaluate(r, w);
            case "/worker-app/order/finish.do": return finish(r, w);
            case "/worker-app/order/payat.do": return payat(r, w);
            case "/worker-app/order/pay.do": return pay(r, w);
            case "/worker-app/order/listLoss.do": return lossList(r, w);
            case "/worker-app/order/acceptLoss.do": return acceptLoss(r, w);
            case "/worker-app/order/create.do": return createOrder(r, w);
            case "/worker-app/order/listImportOrder.do": return importList(r, w);
            case "/worker-app/bulletin/list.do": return bulletinList(r, w, false);
            case "/worker-app/bulletin/news.do": return bulletinList(r, w, true);
            case "/worker-app/bulletin/read.do": return bulletinRead(r, w);
            case "/worker-app/balance/achievement.do": return achievementList(r, w);
            case "/worker-app/balance/withdraw.do": return withdraw(r, w);
            case "/worker-app/balance/getWithdraw.do": return withdrawDetail(r, w);
            case "/worker-app/compain/create.do": return feedback(r, w);
            default:
                Reply rep = fail(404, "接口不存在");
                rep.http = 404;
                return rep;
        }
    }

    // ------------------------------------------------------------------ 应答工具

    private Reply ok(Object result, String message) {
        Reply rep = new Reply();
        rep.message = message;
        rep.result = result == null ? null : gson.toJsonTree(result);
        return rep;
    }

    private static Reply fail(int status, String message) {
        Reply rep = new Reply();
        rep.status = status;
        rep.message = message;
        return rep;
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** 按 page（从 0 起）/size 取一页，分页字段放进应答 */
    private static <T> List<T> slice(List<T> all, Req r, Reply rep) {
        int page = r.get("page") == null ? 0 : Integer.parseInt(r.get("page"));
        int size = r.get("size") == null ? 15 : Math.max(1, Integer.parseInt(r.get("size")));
        int from = Math.min(all.size(), page * size), to = Math.min(all.size(), from + size);
        int pages = (all.size() + size - 1) / size;
        rep.extra.addProperty("totalElements", all.size());
        rep.extra.addProperty("totalPages", pages);
        rep.extra.addProperty("lastPage", page >= pages - 1);
        rep.extra.addProperty("firstPage", page == 0);
        rep.extra.addProperty("page", page);
        rep.extra.addProperty("size", size);
        return new ArrayList<>(all.subList(from, to));
    }

    private Reply paged(List<JsonObject> all, Req r) {
        Reply rep = ok(null, "");
        rep.result = gson.toJsonTree(slice(all, r, rep));
        return rep;
    }

    private static long id(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(400, "参数错误");
        }
    }

    private Order order(String orderId) {
        Order o = orderId == null ? null : orders.get(id(orderId));
        if (o == null) throw new Fail(404, "订单不存在");
        return o;
    }

    private Order mine(Req r, Worker w) {
        Order o = order(r.get("orderId"));
        if (!w.phone.equals(o.worker)) throw new Fail(404, "订单不存在");
        return o;
    }

    /** 推广师傅也能看他创建的单 */
    private Order mineOrCreated(Req r, Worker w) {
        Order o = order(r.get("orderId"));
        return w.phone.equals(o.creator) ? o : mine(r, w);
    }

    /** 状态迁移：已在目标状态时不变（重发的请求），否则只许从 from 中的状态迁入 */
    private static void move(Order o, String to, String... from) {
        if (to.equals(o.state)) return;
        if (!Arrays.asList(from).contains(o.state)) throw new Fail(1451, "订单状态已变化，请刷新后再试");
        o.state = to;
    }

    private Worker tokenWorker(Req r) {
        String token = r.ex.getRequestHeaders().getFirst("X-MQ-Token");
        if (token == null || token.isEmpty()) token = r.get("token");
        Object[] t = token == null ? null : tokens.get(token);
        if (t == null || (Long) t[1] < System.currentTimeMillis()) return null;
        return workers.get((String) t[0]);
    }

    private Worker worker(String phone) {
        Worker w = phone == null ? null : workers.get(phone);
        if (w == null) throw new Fail(404, "该手机号尚未注册为师傅");
        return w;
    }

    private static double km(double x1, double y1, double x2, double y2) {
        double la1 = Math.toRadians(y1), la2 = Math.toRadians(y2), dLa = la2 - la1, dLo = Math.toRadians(x2 - x1);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private long dayStart() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** 派单等待时长（init 里的 max-order-bill-wait-time 秒）加 10 秒网络余量 */
    private long waitMs() {
        return (Long.parseLong(profiles.get("cn.duocai.marioq.order.max-order-bill-wait-time").getAsString()) + 10) * 1000L;
    }

    // ------------------------------------------------------------------ 对象的 JSON

    private JsonObject user(Worker w) {
        JsonArray abilities = new JsonArray();
        for (String a : w.abilities) abilities.add(obj("name", a));
        return obj("id", w.id, "name", w.name, "phone", w.phone, "portrait", w.portrait, "sex", w.sex, "chatId", w.chatId,
                "chatToken", w.chatToken, "star", w.star, "doneJobs", String.valueOf(w.doneJobs), "peopleCode", w.peopleCode,
                "lastLogin", w.lastLogin, "state", w.state, "workerType", w.workerType, "city", w.city, "abilities", abilities);
    }

    private JsonObject customer(String phone) {
        Customer c = customers.get(phone);
        return c == null ? null : obj("id", c.id, "name", c.name, "phone", c.phone, "chatId", "c" + c.id, "portrait", "");
    }

    private JsonObject stat(Worker w) {
        long today = dayStart(), now = System.currentTimeMillis(), next = 0, sales = 0, bounty = 0;
        int participates = 0, processing = 0, refuses = 0;
        for (Order o : orders.values()) {
            if (!w.phone.equals(o.worker)) continue;
            if (o.acceptTime >= today) participates++;
            if (OPEN.contains(o.state)) {
                processing++;
                if (o.bookTime >= now && (next == 0 || o.bookTime < next)) next = o.bookTime;
            }
            if (o.paidTime >= today) bounty += o.bounty;
        }
        for (Object[] f : refusals) if (w.phone.equals(f[1]) && (Long) f[3] >= today) refuses++;
        for (Achievement a : achievements) {
            if (w.phone.equals(a.worker) && "earned".equals(a.type) && a.recordedDate >= today) sales += a.amount;
        }
        return obj("participates", participates, "processing", processing, "refuses", refuses, "bookTime", next,
                "holdTime", 0, "sales", sales, "bounty", bounty);
    }

    /** 派给该师傅、等待时间已过、却既没接也没拒的订单：师傅要补填拒单原因 */
    private List<Long> missing(Worker w) {
        List<Long> ids = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Order o : orders.values()) {
            Long at = o.offered.get(w.phone);
            if (at != null && now - at > waitMs() && !w.phone.equals(o.worker) && !o.refused.contains(w.phone)) ids.add(o.id);
        }
        return ids;
    }

    private JsonObject userInfo(Worker w) {
        return obj("userinfo", user(w), "stat", stat(w), "missing", missing(w), "tags", w.tags);
    }

    private JsonObject location(Order o) {
        return obj("x", o.x, "y", o.y);
    }

    private JsonObject orderJson(Order o) {
        return obj("id", o.id, "code", o.code, "city", o.city, "address", o.address, "problem", o.problem, "bookTime", o.bookTime,
                "urgent", o.urgent, "bounty", o.bounty, "currency", "CNY", "paidTime", o.paidTime,
                "judgedTime", o.judgedTime, "location", location(o), "state", o.state, "afterService", o.afterService);
    }

    private JsonObject detail(Order o) {
        return obj("order", orderJson(o), "userinfo", customer(o.customer),
                "account", o.items == null ? null : obj("items", o.items, "adjust", o.adjust == null ? new JsonArray() : o.adjust),
                "billType", o.payway == null ? null : obj("payway", o.payway, "currency", "CNY", "money", String.valueOf(total(o))));
    }

    private JsonObject nowOrder(Order o) {
        return obj("id", o.id, "location", location(o), "address", o.address, "bookTime", o.bookTime, "problem", o.problem,
                "currency", "CNY", "bounty", o.bounty, "urgent", o.urgent, "state", o.state, "afterService", o.afterService,
                "billState", "init");
    }

    private JsonObject message(Bulletin b, Worker w) {
        return obj("id", b.id, "type", b.type, "content", b.content, "url", b.url, "createTime", String.valueOf(b.createTime),
                "read", b.readBy.contains(w.phone));
    }

    // ------------------------------------------------------------------ 订单与账务

    private Order newOrder(long id, String city, String address, String problem, double x, double y, long bookTime,
                           boolean urgent, long bounty, String customer, long createTime) {
        Order o = new Order();
        o.id = id;
        o.code = "D" + new SimpleDateFormat("yyyyMMdd").format(new Date(createTime)) + id;
        o.city = city;
        o.address = address;
        o.problem = problem;
        o.x = x;
        o.y = y;
        o.bookTime = bookTime;
        o.urgent = urgent;
        o.bounty = bounty;
        o.customer = customer;
        o.createTime = createTime;
        o.state = "assigning";
        orders.put(id, o);
        nextOrderId = Math.max(nextOrderId, id + 1);
        return o;
    }

    private String customerFor(String phone, String name) {
        if (!customers.containsKey(phone)) {
            Customer c = new Customer();
            c.id = String.valueOf(nextCustomerId++);
            c.phone = phone;
            c.name = name == null ? "" : name;
            customers.put(phone, c);
        }
        return phone;
    }

    /** 报价项目按服务目录定价：{itemId, number} -> 带名称、单位、单价、金额的 ServiceItem */
    private JsonArray price(JsonArray wanted) {
        JsonArray items = new JsonArray();
        if (wanted != null) {
            for (JsonElement e : wanted) {
                JsonObject q = e.getAsJsonObject();
                JsonObject[] pc = catalogue.get(q.get("itemId").getAsLong());
                if (pc == null) throw new Fail(400, "服务项目不存在");
                double number = q.get("number").getAsDouble();
                if (number <= 0) throw new Fail(400, "服务数量须大于 0");
                long unitPrice = pc[1].get("unitPrice").getAsLong();
                items.add(obj("itemId", pc[1].get("id"), "parentItemId", pc[0].get("id"), "parentItemName", pc[0].get("name"),
                        "itemName", pc[1].get("name"), "itemUnit", pc[1].get("unit"), "currency", "CNY", "unitPrice", unitPrice,
                        "number", number, "amount", Math.round(unitPrice * number)));
            }
        }
        return items;
    }

    private JsonArray adjust(JsonArray wanted) {
        JsonArray adjust = new JsonArray();
        if (wanted != null) {
            for (JsonElement e : wanted) {
                JsonObject a = e.getAsJsonObject();
                long amount = Math.round(a.get("amount").getAsDouble());
                if (amount < 0) throw new Fail(400, "费用不能为负");
                adjust.add(obj("type", str(a, "type"), "currency", "CNY", "amount", amount));
            }
        }
        return adjust;
    }

    /** 订单金额（分）：服务项目合计加配件费，与应用里的合计一致 */
    private static long total(Order o) {
        long sum = 0;
        if (o.items != null) for (JsonElement e : o.items) sum += e.getAsJsonObject().get("amount").getAsLong();
        if (o.adjust != null) {
            for (JsonElement e : o.adjust) {
                if ("stuff".equals(str(e.getAsJsonObject(), "type"))) sum += e.getAsJsonObject().get("amount").getAsLong();
            }
        }
        return sum;
    }

    private Achievement achieve(String worker, String type, long amount, long when, String comment, String contact, long orderId) {
        Achievement a = new Achievement();
        a.worker = worker;
        a.type = type;
        a.amount = amount;
        a.recordedDate = when;
        a.comment = comment;
        a.contact = contact;
        a.orderId = orderId;
        achievements.add(a);
        return a;
    }

    /** 支付到账：订单 paid，师傅入账（服务费 + 配件费 + 红包） */
    private void credit(Order o, String payway, long when) {
        o.payway = payway;
        o.paidTime = when;
        o.state = "paid";
        Worker w = workers.get(o.worker);
        if (w == null) return;
        Customer c = customers.get(o.customer);
        achieve(w.phone, "earned", total(o) + o.bounty, when, "订单" + o.code + "维修费", c == null ? "" : c.phone, o.id);
        w.doneJobs++;
    }

    /** 余额：可提现 total = 收入 + 奖励 + 退款 - 提现（预结算不计），sales = 收入 + 奖励 */
    private JsonObject balance(Worker w) {
        long total = 0, sales = 0, withdrawn = 0;
        for (Achievement a : achievements) {
            if (!w.phone.equals(a.worker) || "pre_earned".equals(a.type)) continue;
            total += a.amount;
            if ("earned".equals(a.type) || "bonus".equals(a.type)) sales += a.amount;
            if ("withdraw".equals(a.type)) withdrawn -= a.amount;
        }
        return obj("currency", "CNY", "total", total, "sales", sales, "withdraw", withdrawn);
    }

    private Withdrawal withdraw(Worker w, long amount, long when, String desc) {
        Withdrawal d = new Withdrawal();
        d.id = nextWithdrawId++;
        d.worker = w.phone;
        d.amount = amount;
        d.createTime = when;
        d.desc = desc;
        d.customerNm = str(w.bankCard, "customerNm");
        d.collectionBank = str(w.bankCard, "collectionBank");
        d.num = str(w.bankCard, "num");
        withdrawals.put(d.id, d);
        achieve(w.phone, "withdraw", -amount, when, "提现" + desc, "", d.id);
        return d;
    }

    private Bulletin bulletin(String type, String content, String url, long when) {
        Bulletin b = new Bulletin();
        b.id = String.valueOf(nextBulletinId++);
        b.type = type;
        b.content = content;
        b.url = url;
        b.createTime = when;
        bulletins.add(b);
        return b;
    }

    private boolean offerable(Order o, Worker w, long now) {
        Long at = o.offered.get(w.phone);
        return "assigning".equals(o.state) && "standby".equals(w.state) && !o.refused.contains(w.phone)
                && (at == null || now - at <= waitMs()) && km(w.x, w.y, o.x, o.y) <= offerRadiusKm;
    }

    private void assign(Order o, Worker w) {
        o.worker = w.phone;
        o.state = "evaluating";
        o.acceptTime = System.currentTimeMillis();
    }

    // ------------------------------------------------------------------ 公开接口 (.fn)

    private Reply init(Req r) {
        JsonObject res = obj("profiles", profiles, "cities", cities);
        Worker w = tokenWorker(r);
        if (w != null) {
            for (Map.Entry<String, JsonElement> e : userInfo(w).entrySet()) res.add(e.getKey(), e.getValue());
        }
        if (updatePublished) res.add("update", update);
        return ok(res, "");
    }

    private Reply loginCode(Req r) {
        String phone = r.need("identity", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        worker(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        Reply rep = ok(null, "验证码已发送");
        rep.extra.addProperty("nbCode", code);
        return rep;
    }

    private Reply identify(Req r) {
        Worker w = worker(r.get("identity"));
        String code = codes.get(w.phone);
        if (code == null || !code.equals(r.get("acknowledge"))) throw new Fail(403, "验证码错误");
        codes.remove(w.phone);
        if (r.get("deviceToken") != null && !r.get("deviceToken").isEmpty()) w.deviceToken = r.get("deviceToken");
        String token = UUID.randomUUID().toString().replace("-", "");
        long expired = System.currentTimeMillis() + 30 * DAY;
        tokens.put(token, new Object[]{w.phone, expired});
        w.lastLogin = String.valueOf(System.currentTimeMillis());
        JsonObject res = userInfo(w);
        res.add("token", obj("value", token, "expiredTime", expired));
        if (updatePublished) res.add("update", update);
        return ok(res, "登录成功");
    }

    private Reply upload(Req r) {
        if (r.body.length == 0) throw new Fail(400, "上传内容为空");
        String docid = "doc" + (nextDocId++);
        String name = docid + (r.type != null && r.type.startsWith("image/png") ? ".png" : ".jpg");
        files.put(name, r.body);
        return ok(obj("docid", docid, "url", HOST + "/files/" + name), "上传成功");
    }

    private Reply file(String name) {
        byte[] b = files.get(name);
        if (b == null) {
            Reply rep = fail(404, "文件不存在");
            rep.http = 404;
            return rep;
        }
        Reply rep = new Reply();
        rep.raw = b;
        rep.type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return rep;
    }

    private Reply page(String name, String query) throws IOException {
        Reply rep = new Reply();
        String title = h5.has(name) ? h5.get(name).getAsString() : null;
        rep.http = title == null ? 404 : 200;
        rep.type = "text/html;charset=utf-8";
        rep.raw = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + (title == null ? "页面不存在" : title)
                + "</title></head><body><h3>" + (title == null ? "页面不存在" : title) + "</h3>"
                + (query == null ? "" : "<p>" + URLDecoder.decode(query, "UTF-8").replace("<", "&lt;") + "</p>") + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return rep;
    }

    // ------------------------------------------------------------------ 师傅接口 (.do)

    private Reply logout(Req r, Worker w) {
        String token = r.ex.getRequestHeaders().getFirst("X-MQ-Token");
        tokens.remove(token == null || token.isEmpty() ? r.get("token") : token);
        if ("standby".equals(w.state)) w.state = "resting";
        return ok(null, "已退出登录");
    }

    private Reply standby(Req r, Worker w) {
        if (!Arrays.asList("resting", "standby", "alreadyOffline").contains(w.state)) {
            throw new Fail(1403, "ban".equals(w.state) ? "账号已被禁用，不能开工" : "auditing".equals(w.state) ? "账号审核中，暂不能开工" : "账号已失效，不能开工");
        }
        JsonObject loc = r.json.getAsJsonObject("location");
        if (loc != null) {
            w.x = loc.get("x").getAsDouble();
            w.y = loc.get("y").getAsDouble();
            w.poiTime = System.currentTimeMillis();
        }
        w.state = "standby";
        return ok(null, "开工成功，开始接单");
    }

    private Reply takeRest(Worker w) {
        if ("standby".equals(w.state) || "alreadyOffline".equals(w.state)) w.state = "resting";
        return ok(null, "收工成功，好好休息");
    }

    private Reply bankCard(Worker w) {
        JsonObject card = w.bankCard.deepCopy();
        card.addProperty("peopleId", Long.parseLong(w.id));
        return ok(card, "");
    }

    private Reply poi(Req r, Worker w) {
        JsonObject loc = r.json.getAsJsonObject("location");
        if (loc == null) throw new Fail(400, "缺少位置");
        w.x = loc.get("x").getAsDouble();
        w.y = loc.get("y").getAsDouble();
        w.poiTime = System.currentTimeMillis();
        return ok(null, "");
    }

    private Reply deviceToken(Req r, Worker w) {
        w.deviceToken = r.need("deviceToken", "缺少 deviceToken");
        return ok(null, "");
    }

    private Reply offers(Worker w) {
        long now = System.currentTimeMillis();
        List<JsonObject> res = new ArrayList<>();
        for (Order o : orders.values()) {
            if (!offerable(o, w, now)) continue;
            if (!o.offered.containsKey(w.phone)) o.offered.put(w.phone, now);
            res.add(nowOrder(o));
        }
        return ok(res, "");
    }

    private Reply accept(Req r, Worker w) {
        Order o = order(r.get("orderId"));
        if (w.phone.equals(o.worker)) return ok(null, "接单成功");
        if (!"assigning".equals(o.state)) {
            throw new Fail(1405, o.worker != null ? "手慢了，订单已被其他师傅抢走" : "cancel".equals(o.state) ? "订单已取消" : "订单已失效");
        }
        assign(o, w);
        return ok(null, "接单成功");
    }

    private Reply refuse(Req r, Worker w) {
        Order o = order(r.get("orderId"));
        if (w.phone.equals(o.worker)) throw new Fail(1451, "已接的订单不能拒绝");
        if (o.refused.add(w.phone)) {
            long now = System.currentTimeMillis();
            refusals.add(new Object[]{o.id, w.phone, r.get("comment") == null ? "" : r.get("comment"), now});
            boolean anyone = false;
            for (Worker other : workers.values()) anyone |= offerable(o, other, now);
            if ("assigning".equals(o.state) && !anyone) o.state = "loss";
        }
        return ok(null, "已提交拒单原因");
    }

    private Reply orderList(Req r, Worker w) {
        String finish = r.get("finish");
        final boolean desc = "DESC".equalsIgnoreCase(r.get("direction"));
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (!w.phone.equals(o.worker)) continue;
            if (finish == null || Boolean.parseBoolean(finish) != OPEN.contains(o.state)) list.add(o);
        }
        list.sort((a, b) -> desc ? Long.compare(b.bookTime, a.bookTime) : Long.compare(a.bookTime, b.bookTime));
        List<JsonObject> res = new ArrayList<>();
        for (Order o : list) res.add(detail(o));
        return paged(res, r);
    }

    private Reply evaluate(Req r, Worker w) {
        Order o = mine(r, w);
        if (!"evaluating".equals(o.state) && !"evaluated".equals(o.state)) throw new Fail(1451, "订单状态已变化，请刷新后再试");
        JsonArray items = price(r.json.getAsJsonArray("items"));
        if (items.size() == 0) throw new Fail(400, "请至少选择一项服务");
        o.adjust = adjust(r.json.getAsJsonArray("adjust"));
        o.items = items;
        o.state = "evaluated";
        return ok(obj("orderId", o.id, "state", o.state, "totalAmount", total(o)), "报价已发送，等待用户确认");
    }

    private Reply finish(Req r, Worker w) {
        move(mine(r, w), "serviced", "confirm");
        return ok(null, "已完工，等待用户支付");
    }

    private Reply payat(Req r, Worker w) {
        move(mine(r, w), "payat", "evaluated", "confirm", "serviced");
        return ok(null, "已转为师傅代支付，请完成支付");
    }

    /** 师傅代支付：开一笔支付宝收款，订单在到账通知（管理入口 /admin/order/pay）后才算 paid */
    private Reply pay(Req r, Worker w) {
        Order o = mine(r, w);
        if (!"alipay".equals(r.get("payway"))) throw new Fail(400, "不支持的支付方式");
        if (!"payat".equals(o.state)) throw new Fail(1451, "订单状态已变化，请刷新后再试");
        o.charge = total(o);
        String order = "partner=\"2088000000000000\"&seller_id=\"pay@staff.example\"&out_trade_no=\"P" + o.id
                + "\"&subject=\"维修费-" + o.code + "\"&body=\"" + o.problem + "\"&total_fee=\"" + String.format("%.2f", o.charge / 100.0)
                + "\"&notify_url=\"" + HOST + "/worker-app/alipay/notify.fn\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        return ok(obj("orderId", String.valueOf(o.id), "userId", w.id, "money", o.charge, "data", gson.toJson(obj("data", order))), "");
    }

    private Reply lossList(Req r, Worker w) {
        final double x = r.get("x") == null ? w.x : Double.parseDouble(r.get("x"));
        final double y = r.get("y") == null ? w.y : Double.parseDouble(r.get("y"));
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if ("loss".equals(o.state)) list.add(o);
        list.sort(Comparator.comparingDouble(o -> km(x, y, o.x, o.y)));
        List<JsonObject> res = new ArrayList<>();
        for (Order o : list) {
            res.add(obj("id", o.id, "x", o.x, "y", o.y, "address", o.address, "problem", o.problem, "bookTime", o.bookTime,
                    "urgent", o.urgent, "state", o.state));
        }
        return paged(res, r);
    }

    private Reply acceptLoss(Req r, Worker w) {
        Order o = order(r.get("orderId"));
        if (w.phone.equals(o.worker)) return ok(null, "抢单成功");
        if (!"loss".equals(o.state)) throw new Fail(1405, "手慢了，订单已被其他师傅抢走");
        assign(o, w);
        return ok(null, "抢单成功");
    }

    private Reply createOrder(Req r, Worker w) {
        if (!w.tags.contains("extension-worker")) throw new Fail(1403, "您还不是推广师傅，不能创建订单");
        String phone = r.need("phone", "请输入客户手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        JsonObject loc = r.json.getAsJsonObject("location");
        if (loc == null) throw new Fail(400, "请选择服务地址");
        long now = System.currentTimeMillis();
        boolean urgent = r.get("bookTime") == null;
        Order o = newOrder(nextOrderId, r.get("city") == null ? w.city : r.get("city"), r.need("address", "请填写服务地址"),
                r.need("problem", "请选择维修问题"), loc.get("x").getAsDouble(), loc.get("y").getAsDouble(),
                urgent ? now : id(r.get("bookTime")), urgent, 0, customerFor(phone, null), now);
        o.creator = w.phone;
        return ok(obj("orderId", o.id), "创建订单成功");
    }

    private Reply importList(Req r, Worker w) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (w.phone.equals(o.creator)) list.add(o);
        list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<JsonObject> res = new ArrayList<>();
        for (Order o : list) {
            boolean done = Arrays.asList("paid", "judged", "completion", "cancel", "returned").contains(o.state);
            res.add(obj("id", o.id, "state", o.state, "address", o.address, "problem", o.problem, "bookTime", o.bookTime,
                    "urgent", o.urgent, "done", done, "totalAmount", String.valueOf(total(o))));
        }
        return paged(res, r);
    }

    private Reply bulletinList(Req r, Worker w, boolean unreadOnly) {
        List<Bulletin> list = new ArrayList<>(bulletins);
        list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<JsonObject> res = new ArrayList<>();
        for (Bulletin b : list) if (!unreadOnly || !b.readBy.contains(w.phone)) res.add(message(b, w));
        return unreadOnly ? ok(res, "") : paged(res, r);
    }

    private Reply bulletinRead(Req r, Worker w) {
        String id = r.need("bulletinId", "缺少消息 id");
        for (Bulletin b : bulletins) {
            if (b.id.equals(id)) {
                b.readBy.add(w.phone);
                return ok(null, "");
            }
        }
        throw new Fail(404, "消息不存在");
    }

    private Reply achievementList(Req r, Worker w) {
        List<Achievement> list = new ArrayList<>();
        for (Achievement a : achievements) if (w.phone.equals(a.worker)) list.add(a);
        list.sort((a, b) -> Long.compare(b.recordedDate, a.recordedDate));
        Reply rep = ok(null, "");
        List<JsonObject> page = new ArrayList<>();
        for (Achievement a : slice(list, r, rep)) {
            page.add(obj("type", a.type, "amount", a.amount, "recordedDate", a.recordedDate, "contact", a.contact,
                    "comment", a.comment, "orderId", a.orderId));
        }
        rep.result = obj("balance", balance(w), "achievements", page);
        return rep;
    }

    private Reply withdraw(Req r, Worker w) {
        long amount = id(r.need("amount", "请输入提现金额"));
        if (amount <= 0) throw new Fail(400, "提现金额须大于 0");
        if (str(w.bankCard, "num") == null || str(w.bankCard, "num").isEmpty()) throw new Fail(1403, "请先绑定银行卡");
        if (amount > balance(w).get("total").getAsLong()) throw new Fail(1402, "可提现余额不足");
        Withdrawal d = withdraw(w, amount, System.currentTimeMillis(), "审核中");
        return ok(obj("id", d.id), "提现申请已提交，请等待到账");
    }

    private Reply withdrawDetail(Req r, Worker w) {
        Withdrawal d = withdrawals.get(id(r.need("id", "缺少提现记录 id")));
        if (d == null || !w.phone.equals(d.worker)) throw new Fail(404, "提现记录不存在");
        return ok(obj("amount", d.amount, "desc", d.desc, "customerNm", d.customerNm, "collectionBank", d.collectionBank,
                "num", d.num, "createTime", d.createTime), "");
    }

    private Reply feedback(Req r, Worker w) {
        String content = r.need("content", "请填写反馈内容");
        feedbacks.add(new Object[]{w.phone, content, System.currentTimeMillis()});
        return ok(null, "感谢您的反馈，我们会尽快处理");
    }

    // ------------------------------------------------------------------ 管理入口（客户一方与测试）

    private Reply admin(Req r, String what) {
        long now = System.currentTimeMillis();
        switch (what) {
            case "order/create": {
                JsonObject loc = r.json.getAsJsonObject("location");
                double x = loc != null ? loc.get("x").getAsDouble() : Double.parseDouble(r.need("x", "缺少经度 x"));
                double y = loc != null ? loc.get("y").getAsDouble() : Double.parseDouble(r.need("y", "缺少纬度 y"));
                boolean urgent = Boolean.parseBoolean(r.get("urgent"));
                String reward = r.get("bounty") != null ? r.get("bounty") : r.get("reward");
                String phone = r.get("customerPhone") != null ? r.get("customerPhone") : "13611112222";
                Order o = newOrder(nextOrderId, r.get("city") == null ? "北京市" : r.get("city"), r.need("address", "缺少地址"),
                        r.need("problem", "缺少问题"), x, y, r.get("bookTime") != null ? id(r.get("bookTime")) : urgent ? now : now + 2 * 3600000L,
                        urgent, reward == null ? 0 : id(reward), customerFor(phone, r.get("customerName")), now);
                return ok(adminOrder(o), "订单已创建");
            }
            case "order/get": return ok(adminOrder(order(r.get("orderId"))), "");
            case "order/confirm": {
                Order o = order(r.get("orderId"));
                move(o, "confirm", "evaluated");
                return ok(adminOrder(o), "用户已确认报价");
            }
            case "order/pay": {
                Order o = order(r.get("orderId"));
                if ("payat".equals(o.state) && o.charge > 0) {
                    credit(o, "alipay", now);
                } else {
                    if (!"serviced".equals(o.state)) throw new Fail(1451, "订单当前不能支付");
                    credit(o, r.get("payway") == null ? "weixin" : r.get("payway"), now);
                }
                return ok(adminOrder(o), "支付成功");
            }
            case "order/cancel": {
                Order o = order(r.get("orderId"));
                if (!"assigning".equals(o.state) && !"loss".equals(o.state)) move(o, "cancel", "evaluating", "evaluated", "confirm");
                o.state = "cancel";
                o.afterService = "platform".equals(r.get("by")) ? "平台取消" : "用户取消";
                return ok(adminOrder(o), "订单已取消");
            }
            case "order/lose": {
                Order o = order(r.get("orderId"));
                move(o, "loss", "assigning");
                return ok(adminOrder(o), "订单已转为无人响应");
            }
            case "order/assign": {
                Order o = order(r.get("orderId"));
                if (!"assigning".equals(o.state) && !"loss".equals(o.state)) throw new Fail(1405, "订单已被接走");
                assign(o, worker(r.get("phone")));
                return ok(adminOrder(o), "已派给师傅");
            }
            case "worker/get": {
                Worker w = worker(r.get("phone"));
                JsonObject res = userInfo(w);
                res.add("location", obj("x", w.x, "y", w.y, "time", w.poiTime));
                res.add("balance", balance(w));
                res.addProperty("deviceToken", w.deviceToken);
                res.add("bankCard", w.bankCard);
                return ok(res, "");
            }
            case "worker/set": {
                Worker w = worker(r.get("phone"));
                if (r.get("state") != null) w.state = r.get("state");
                if (r.json.has("city")) w.city = r.get("city");
                if (r.json.has("tags")) {
                    w.tags = new ArrayList<>();
                    for (JsonElement t : r.json.getAsJsonArray("tags")) w.tags.add(t.getAsString());
                }
                return ok(user(w), "已修改");
            }
            case "bulletin/create": {
                Bulletin b = bulletin(r.need("type", "缺少标题"), r.need("content", "缺少内容"), r.get("url") == null ? "" : r.get("url"), now);
                return ok(obj("id", b.id), "公告已发布");
            }
            case "feedback/list": {
                List<JsonObject> res = new ArrayList<>();
                for (Object[] f : feedbacks) res.add(obj("phone", f[0], "content", f[1], "time", f[2]));
                return ok(res, "");
            }
            case "update/set": {
                // 发布（或撤回 published:false）新版本，给出的字段覆盖种子里的版本信息
                for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                    if (!"published".equals(e.getKey())) update.add(e.getKey(), e.getValue());
                }
                updatePublished = r.get("published") == null || Boolean.parseBoolean(r.get("published"));
                return ok(update, updatePublished ? "新版本已发布" : "新版本已撤回");
            }
            case "code": return ok(codes.get(r.get("phone")), "");
            default: throw new Fail(404, "管理接口不存在");
        }
    }

    private JsonObject adminOrder(Order o) {
        JsonObject res = detail(o);
        List<JsonObject> refused = new ArrayList<>();
        for (Object[] f : refusals) if (f[0].equals(o.id)) refused.add(obj("phone", f[1], "comment", f[2], "time", f[3]));
        res.addProperty("worker", o.worker);
        res.addProperty("creator", o.creator);
        res.addProperty("charge", o.charge);
        res.addProperty("totalAmount", total(o));
        res.add("offered", gson.toJsonTree(o.offered));
        res.add("refusals", gson.toJsonTree(refused));
        return res;
    }
}
