/*
 * Stand-in for the campus backend (the API under <host>dev-api/mobile/ and the files under <host>dev-api/), which
 * cannot be had here. An HTTP server on 127.0.0.1 at an ephemeral port, run in the JVM of the tests and the start,
 * that answers the endpoints of the app's three Retrofit interfaces (module_main.api.ApiService,
 * lib_common.CommonApiService, lib_common.http.api.ApiService) in the {"code","msg","data"} envelope, computing each
 * answer from the request and in-memory state seeded from the classpath resource /backend/seed.json.
 * Sign-in is a plain stand-in: the RSA password cannot be decrypted here, so only its form and the user are checked.
 * Payment too: a pay code is paid only by a call of pay(), and top-up orders are created but never paid.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class CampusBackend {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping().create();
    private static final String API = "/dev-api/mobile/", JSON = "application/json;charset=utf-8";
    private static final String[] LOST_TYPES = {"", "失物招领", "寻物启事"};

    private final HttpServer server;
    private final String host;
    private final Map<String, List<Map<String, Object>>> db = new HashMap<>();
    private final Router router = new Router();
    private long seq;

    private CampusBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        seed();
        routes();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with fresh state and points the app at it (JVM system property campus.host). */
    public static CampusBackend start() {
        try {
            CampusBackend b = new CampusBackend();
            System.setProperty("campus.host", b.host);
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String host() {
        return host;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The named table of the state (created empty when new), e.g. users, sessions, apps, collects, clicks, notices,
     * payCodes, topOrders, cardRecords, wallets, schedules, lost, opinions, files, settings. The list is live: changes
     * show in later answers (a row {token, userId} added to sessions is a signed-in session). Change it inside
     * synchronized (backend) while the app may be calling.
     */
    public synchronized List<Map<String, Object>> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /**
     * A merchant charging a shown pay code: marks it paid, takes the amount from the owner's first account and adds
     * a card record. Returns the record's orderId; throws when the code is unknown, already paid or not covered.
     */
    public synchronized String pay(String codeId, String merchName, long amountCents) {
        Map<String, Object> code = one("payCodes", "qrCodeId", codeId);
        if (code == null) throw new IllegalArgumentException("no pay code " + codeId);
        if ("1".equals(code.get("status"))) throw new IllegalStateException("pay code already paid: " + codeId);
        Map<String, Object> acc = one("wallets", "userId", code.get("userId"));
        if (acc == null || n(acc.get("accAmt")) < amountCents) throw new IllegalStateException("balance too low");
        acc.put("accAmt", n(acc.get("accAmt")) - amountCents);
        String orderId = "C" + stamp("yyyyMMddHHmmss") + (++seq);
        code.putAll(m("status", "1", "amount", amountCents, "merchName", merchName, "accType", n(acc.get("accTrType")),
                "payTime", now(), "orderId", orderId));
        table("cardRecords").add(m("userId", code.get("userId"), "orderId", orderId, "orderType", "消费",
                "orderAcc", amountCents, "orderName", merchName, "orderDate", stamp("yyyyMMddHHmmss")));
        return orderId;
    }

    // ---- endpoints (paths under dev-api/mobile/) ----

    private void routes() {
        Router o = router;
        // before sign-in: LauncherActivity, LoginActivity, AgreementUtils, AppUpdateUtils
        o.on("GET", "common/config/{}", true, r -> setting(r.p.get(0)));
        o.on("GET", "common/getFestivalType", true, r -> setting("festival_type"));
        o.on("GET", "common/newApk", true, r -> {
            List<Map<String, Object>> l = releases();
            if (l.isEmpty()) return null;
            Map<String, Object> a = new LinkedHashMap<>(l.get(0));
            a.put("newest", n(a.get("versionCode")) > r.qi("versionCode", 0));
            return a;
        });
        o.on("GET", "common/agreement", true, r -> {
            for (Map<String, Object> a : where("agreements", "clientTypes", r.q("client_types")))
                if (same(a.get("key"), r.q("key"))) return a;
            throw refuse("协议不存在");
        });
        o.on("POST", "user/login", true, r -> {
            Map<String, Object> u;
            if (r.body.containsKey("username")) {
                u = one("users", "userName", r.b("username"));
                if (u == null || !ciphertext(r.b("password"))) throw refuse("用户名或密码错误");
            } else {
                u = one("users", "campusToken", r.b("token"));
                if (u == null) throw refuse("令牌无效，请重新登录");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            table("sessions").add(m("token", token, "userId", u.get("userId"), "createTime", now()));
            r.msg = "登录成功";
            return token;
        });
        o.on("GET", "user/updateApkList", false, r -> releases());
        o.on("GET", "user/agreementList", false, r -> where("agreements", "clientTypes", r.qi("clientTypes", 1)));

        o.on("GET", "user/info", false, r -> userInfo(r.user));
        o.on("POST", "user/getFace", false, r -> userInfo(r.user));
        o.on("POST", "user/getDgutUserInfo", false, r -> campus(campusUser(r, r.b("token"))));
        o.on("POST", "user/tokenOut", false, r -> campus(campusUser(r, r.b("token"))));
        o.on("GET", "user/weatherInfo", false, r -> {
            if (table("weather").isEmpty()) throw refuse("暂无天气信息");
            return table("weather").get(0);
        });
        o.on("POST", "user/submitOpinion", false, r -> {
            Map<String, Object> op = new LinkedHashMap<>(r.body);
            op.putAll(m("id", nextId("opinions"), "userId", r.user.get("userId"), "createTime", now()));
            table("opinions").add(op);
            r.msg = "提交成功";
            return null;
        });

        o.on("GET", "main/main", false, r -> m("appList", apps(r, 1),
                "noticeList", page(newest(where("notices", "noticeType", 1), "createTime"), 1, 5, 1)));
        o.on("GET", "main/banner", false, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : where("banners", "clientTypes", r.qi("clientTypes", 1))) {
                Map<String, Object> app = one("apps", "id", b.get("appId"));
                out.add(m("image", b.get("image"), "clickType", b.get("clickType"),
                        "data", app != null ? GSON.toJson(app) : b.get("data")));
            }
            return out;
        });
        o.on("GET", "select/xlxqxx", false, r -> calendar());
        o.on("GET", "main/news", false, r -> rows(newest(where("notices", "noticeType", r.q("noticeType")),
                "createTime"), r.qi("pageNum", 1), r.qi("pageSize", 14)));

        o.on("GET", "main/appList/{}", false,
                r -> rows(apps(r, Integer.parseInt(r.p.get(0))), r.qi("pageNum", 1), r.qi("pageSize", 50)));
        o.on("GET", "main/appList", false, r -> {
            List<Map<String, Object>> all = apps(r, r.qi("type", -1));
            int num = r.qi("pageNum", 1), size = r.qi("pageSize", 50);
            List<Map<String, Object>> out = page(all, num, size, 1);
            // more beyond this page: a last entry that opens the whole list
            if (all.size() > num * size)
                out.add(m("id", 0, "name", "更多", "isMore", true, "isEdit", false, "appClickType", 0, "appClickTag", ""));
            return out;
        });
        o.on("GET", "main/appSearch", false, r -> search(table("apps"), "name", r.q("name")));
        o.on("GET", "main/getAllApp", false, r -> {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> a : table("apps"))
                groups.computeIfAbsent(s(a.get("label")), k -> new ArrayList<>()).add(a);
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : groups.entrySet()) out.add(m("label", e.getKey(), "data", e.getValue()));
            return out;
        });
        o.on("GET", "main/myCollect", false, r -> apps(r, 0));
        o.on("POST", "main/collectAdd", false, r -> {
            String type = r.b("type"), tag = r.b("tagId");
            if ("1".equals(type) && one("apps", "id", tag) == null) throw refuse("应用不存在");
            if (collect(r, type, tag) != null) throw refuse("已收藏，请勿重复收藏");
            table("collects").add(m("userId", r.user.get("userId"), "type", type, "tagId", tag, "createTime", now()));
            r.msg = "收藏成功";
            return null;
        });
        o.on("DELETE", "main/collectDel/{}/{}", false, r -> {
            Map<String, Object> c = collect(r, r.p.get(0), r.p.get(1));
            if (c == null) throw refuse("未收藏");
            table("collects").remove(c);
            r.msg = "已取消收藏";
            return null;
        });
        o.on("GET", "main/isCollect/{}", false, r -> collect(r, "1", r.p.get(0)) != null);
        o.on("GET", "common/clickCount/{}/{}", false, r -> {
            Map<String, Object> c = click(r.p.get(0), r.p.get(1));
            c.put("count", n(c.get("count")) + 1);
            return null;
        });
        o.on("POST", "common/upload", false, r -> m("url", store(r).get(0)));
        o.on("POST", "common/uploads", false, this::store);

        // campus card: an empty token means the signed-in user
        o.on("GET", "main/getPayCode", false, r -> {
            Map<String, Object> u = campusUser(r, r.q("token"));
            List<Map<String, Object>> acc = where("wallets", "userId", u.get("userId"));
            if (acc.isEmpty()) throw refuse("未开通校园卡账户");
            long now = System.currentTimeMillis();
            String id = stamp("yyyyMMddHHmmss") + String.format("%06d", ++seq);
            table("payCodes").add(m("qrCodeId", id, "userId", u.get("userId"), "status", "0", "createTime", now()));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : acc) list.add(m("accTrType", a.get("accTrType"), "accAmt", a.get("accAmt")));
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
            return m("retCode", "0", "qrCode", "CAMPUSPAY:" + id, "qrCodeId", id, "createDtm", f.format(new Date(now)),
                    "expTime", f.format(new Date(now + 60000)), "codeType", "1",
                    "codeAccType", s(acc.get(0).get("accTrType")), "accountStatus", "1", "status", "1",
                    "identityid", u.get("userName"), "timeInMillis", String.valueOf(now), "accList", list);
        });
        o.on("GET", "main/getPayCode/result", false, r -> {
            Map<String, Object> u = campusUser(r, r.q("token"));
            for (Map<String, Object> c : where("payCodes", "qrCodeId", r.q("codeId")))
                if (same(c.get("userId"), u.get("userId"))) return c;
            throw refuse("付款码不存在");
        });
        o.on("GET", "wallet/getPayCode/top", false, r -> {
            Map<String, Object> u = campusUser(r, r.q("token"));
            int price = r.qi("price", 0);
            if (price <= 0) throw refuse("充值金额必须大于0");
            String orderId = "T" + stamp("yyyyMMddHHmmss") + String.format("%04d", ++seq);
            String prepay = "wx" + UUID.randomUUID().toString().replace("-", "");
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String app = setting("pay_app_id"), partner = setting("pay_partner_id");
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            table("topOrders").add(m("orderId", orderId, "prepayId", prepay, "userId", u.get("userId"), "price", price,
                    "status", "0", "createTime", now()));
            return m("orderId", orderId, "appId", app, "partnerId", partner, "prepayId", prepay, "packageStr",
                    "Sign=WXPay", "nonceStr", nonce, "timeStamp", ts, "paySign", md5("appid=" + app + "&noncestr="
                            + nonce + "&package=Sign=WXPay&partnerid=" + partner + "&prepayid=" + prepay + "&timestamp=" + ts));
        });
        o.on("GET", "wallet/getTopResult", false, r -> {
            Map<String, Object> u = campusUser(r, r.q("token"));
            Map<String, Object> t = one("topOrders", "orderId", r.q("orderId"));
            if (t == null || !same(t.get("userId"), u.get("userId"))) throw refuse("订单不存在");
            String c = s(t.get("createTime")).replaceAll("\\D", "");
            boolean paid = "1".equals(t.get("status"));
            return m("date", c.substring(0, 8), "time", c.substring(8), "orderId", t.get("orderId"),
                    "trOrderId", t.get("prepayId"), "trOrderAmt", s(t.get("price")), "trOrderStatus", t.get("status"),
                    "retCode", "0", "retMsg", paid ? "支付成功" : "未支付", "trType", "充值", "mainAcc", u.get("userName"),
                    "trDetailNum", "0", "trDetailList", new ArrayList<>());
        });
        o.on("GET", "wallet/getRecordList", false, r -> page(newest(where("cardRecords", "userId",
                campusUser(r, r.q("token")).get("userId")), "orderDate"), r.qi("pageNumber", 0), r.qi("pageSize", 20), 0));

        o.on("GET", "user/waitTaskList/ywtb", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : search(mine("tasks", r), "subject", r.q("subject")))
                if (same(t.get("type"), r.qi("type", 1)) && same(t.get("isExpire"), r.qi("isExpire", 0))) out.add(t);
            return page(newest(out, "createTime"), r.qi("pageNumber", 1), r.qi("pageSize", 20), 1);
        });
        o.on("GET", "user/taskApplyList/ywtb", false, r -> page(newest(search(mine("applies", r), "subject",
                r.q("subject")), "createTime"), r.qi("pageNumber", 1), r.qi("pageSize", 20), 1));
        o.on("GET", "user/taskList", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : search(mine("tasks", r), "subject", r.q("title")))
                if (empty(r.q("type")) || same(t.get("type"), r.q("type"))) out.add(t);
            return rows(newest(out, "createTime"), r.qi("pageNum", 1), r.qi("pageSize", 20));
        });

        o.on("GET", "select/xskbxx", false, r -> mine("xskb", r));
        o.on("GET", "select/jsskxx", false, r -> mine("jsskxx", r));
        o.on("GET", "select/jsskxx/xsxx", false, r -> {
            for (Map<String, Object> c : mine("jsskxx", r)) {
                if (!same(c.get("kcbm"), r.q("kcbm")) || !same(c.get("kkbjbm"), r.q("kkbjbm"))
                        || !same(c.get("xqj"), r.q("xqj")) || !same(c.get("jc"), r.q("jc"))) continue;
                List<Object> out = new ArrayList<>();
                for (Object id : (List<?>) c.get("students")) {
                    Map<String, Object> u = one("users", "userId", id);
                    if (u != null) out.add(person(u));
                }
                return out;
            }
            throw refuse("未找到该课程");
        });
        o.on("GET", "select/bzkscjxxList", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : mine("scores", r))
                if (same(c.get("xn"), r.q("xn")) && same(c.get("xq"), r.q("xq"))) out.add(c);
            return out;
        });
        o.on("GET", "select/jzgkhxx", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : mine("checks", r))
                if (r.q("jzgkhrq") == null || s(c.get("jzgkhrq")).startsWith(r.q("jzgkhrq"))) out.add(c);
            return rows(out, r.qi("pageNum", 1), r.qi("pageSize", 20));
        });
        o.on("GET", "select/thjyList", false, r -> newest(mine("books", r), "jcrq"));

        o.on("GET", "schedule/my", false, r -> {
            String day = r.q("selectDate") == null ? "" : r.q("selectDate");
            Object me = r.user.get("userId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sc : table("schedules"))
                if ((same(sc.get("userId"), me) || ids(sc.get("users")).contains(s(me)))
                        && day.compareTo(date(sc.get("startTime"))) >= 0 && day.compareTo(date(sc.get("endTime"))) <= 0)
                    out.add(schedule(sc));
            out.sort((a, b) -> s(a.get("startTime")).compareTo(s(b.get("startTime"))));
            return out;
        });
        o.on("POST", "schedule/add", false, r -> {
            Map<String, Object> sc = m("id", nextId("schedules"), "userId", r.user.get("userId"), "createTime", now());
            scheduleFields(sc, r.body);
            table("schedules").add(sc);
            r.msg = "新增成功";
            return null;
        });
        o.on("PUT", "schedule/edit", false, r -> {
            scheduleFields(own("schedules", r.b("id"), r), r.body);
            r.msg = "修改成功";
            return null;
        });
        o.on("GET", "schedule/selectUser", false, r -> {
            Map<String, List<Object>> groups = new TreeMap<>();
            for (Map<String, Object> u : search(table("users"), "nickName", r.q("nickName"))) {
                if (same(u.get("userId"), r.user.get("userId"))) continue;
                if (!empty(r.q("deptId")) && !same(u.get("deptId"), r.q("deptId"))) continue;
                String py = s(u.get("pinyin"));
                groups.computeIfAbsent(empty(py) ? "#" : py.substring(0, 1).toUpperCase(), k -> new ArrayList<>())
                        .add(person(u));
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : groups.entrySet()) out.add(m("pinyin", e.getKey(), "list", e.getValue()));
            return out;
        });

        o.on("GET", "lost/list", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : search(where("lost", "types", r.q("types")), "content", r.q("content"))) out.add(lost(l));
            return rows(newest(out, "createTime"), r.qi("pageNum", 1), r.qi("pageSize", 20));
        });
        o.on("GET", "lost/myList", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : mine("lost", r)) out.add(lost(l));
            return rows(newest(out, "createTime"), r.qi("pageNum", 1), r.qi("pageSize", 20));
        });
        o.on("POST", "lost/save", false, r -> {
            Map<String, Object> l;
            if (r.body.get("id") != null) {
                l = own("lost", r.b("id"), r);
                r.msg = "修改成功，等待审核";
            } else {
                l = m("id", nextId("lost"), "userId", r.user.get("userId"), "createTime", now());
                table("lost").add(l);
                r.msg = "发布成功，等待审核";
            }
            l.putAll(m("types", r.body.get("types"), "image", r.b("image"), "content", r.b("content"), "status", "0"));
            l.remove("rejectContent");
            return null;
        });
        o.on("DELETE", "lost/del/{}", false, r -> {
            table("lost").remove(own("lost", r.p.get(0), r));
            r.msg = "删除成功";
            return null;
        });
    }

    // ---- answers built from several tables ----

    private String setting(String key) {
        Map<String, Object> row = one("settings", "key", key);
        if (row == null) throw refuse("参数不存在：" + key);
        return s(row.get("value"));
    }

    private List<Map<String, Object>> releases() {
        List<Map<String, Object>> l = new ArrayList<>(table("releases"));
        l.sort((a, b) -> Long.compare(n(b.get("versionCode")), n(a.get("versionCode"))));
        return l;
    }

    /** RSA-2048 ciphertext of the app's public key: 256 bytes in base64. */
    private static boolean ciphertext(String p) {
        try {
            return p != null && Base64.getDecoder().decode(p).length == 256;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private Map<String, Object> userInfo(Map<String, Object> u) {
        Map<String, Object> o = new LinkedHashMap<>(u);
        o.keySet().removeAll(Arrays.asList("campusToken", "campus", "pinyin"));
        Map<String, Object> d = one("depts", "deptId", u.get("deptId"));
        o.put("dept", d == null ? m() : d);
        o.put("deptName", d == null ? null : d.get("deptName"));
        return o;
    }

    /** The campus account (DgutUserInfoBean): the user's campus record plus the fields kept on the user. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> campus(Map<String, Object> u) {
        Map<String, Object> o = new LinkedHashMap<>();
        if (u.get("campus") instanceof Map) o.putAll((Map<String, Object>) u.get("campus"));
        o.putAll(m("uid", u.get("userName"), "cn", u.get("nickName"), "nickName", u.get("nickName"),
                "telephoneNumber", u.get("phonenumber"), "gender", u.get("sex")));
        return o;
    }

    private Map<String, Object> campusUser(Router.Req r, String token) {
        if (empty(token)) return r.user;
        Map<String, Object> u = one("users", "campusToken", token);
        if (u == null) throw refuse("校园卡令牌无效");
        return u;
    }

    /** ScheduleUserBean */
    private Map<String, Object> person(Map<String, Object> u) {
        Map<String, Object> d = one("depts", "deptId", u.get("deptId"));
        return m("userId", u.get("userId"), "userName", u.get("userName"), "nickName", u.get("nickName"),
                "avatar", u.get("avatar"), "userType", u.get("userType"), "bjmc", u.get("bjmc"),
                "deptName", d == null ? null : d.get("deptName"), "phoneNumber", u.get("phonenumber"), "isCheck", false);
    }

    /** type 0: the user's collection; -1: all; else the apps listed under that type (5, hot: most clicked first). */
    private List<Map<String, Object>> apps(Router.Req r, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (type == 0) {
            for (Map<String, Object> c : mine("collects", r)) {
                Map<String, Object> a = same(c.get("type"), 1) ? one("apps", "id", c.get("tagId")) : null;
                if (a != null) out.add(a);
            }
            return out;
        }
        for (Map<String, Object> a : table("apps"))
            if (type == -1 || ids(a.get("types")).contains(String.valueOf(type))) out.add(a);
        if (type == 5) out.sort((a, b) -> Long.compare(clicks(b.get("id")), clicks(a.get("id"))));
        return out;
    }

    private Map<String, Object> collect(Router.Req r, String type, String tagId) {
        for (Map<String, Object> c : mine("collects", r))
            if (same(c.get("type"), type) && same(c.get("tagId"), tagId)) return c;
        return null;
    }

    /** The click-count row of (type, id), added on its first click. */
    private Map<String, Object> click(String type, Object id) {
        for (Map<String, Object> c : where("clicks", "type", type)) if (same(c.get("id"), id)) return c;
        Map<String, Object> c = m("type", type, "id", s(id), "count", 0L);
        table("clicks").add(c);
        return c;
    }

    private long clicks(Object appId) {
        for (Map<String, Object> c : where("clicks", "type", 1)) if (same(c.get("id"), appId)) return n(c.get("count"));
        return 0;
    }

    private Map<String, Object> schedule(Map<String, Object> sc) {
        Map<String, Object> o = new LinkedHashMap<>(sc);
        Map<String, Object> owner = one("users", "userId", sc.get("userId"));
        o.put("nickName", owner == null ? null : owner.get("nickName"));
        List<Object> users = new ArrayList<>();
        for (String id : ids(sc.get("users"))) {
            Map<String, Object> u = one("users", "userId", id);
            if (u != null) users.add(m("userId", u.get("userId"), "nickName", u.get("nickName"), "avatar", u.get("avatar")));
        }
        o.put("userList", users);
        o.remove("users");
        return o;
    }

    private static void scheduleFields(Map<String, Object> sc, Map<String, Object> body) {
        for (String k : new String[]{"content", "startTime", "endTime", "address", "remind", "remindItem"})
            if (body.containsKey(k)) sc.put(k, body.get(k));
        if (body.get("userList") instanceof List) {
            List<Object> ids = new ArrayList<>();
            for (Object u : (List<?>) body.get("userList")) if (u instanceof Map) ids.add(((Map<?, ?>) u).get("userId"));
            sc.put("users", ids);
        }
    }

    private Map<String, Object> lost(Map<String, Object> l) {
        Map<String, Object> o = new LinkedHashMap<>(l);
        Map<String, Object> u = one("users", "userId", l.get("userId"));
        Map<String, Object> d = u == null ? null : one("depts", "deptId", u.get("deptId"));
        int t = (int) n(l.get("types"));
        o.putAll(m("typesStr", t > 0 && t < LOST_TYPES.length ? LOST_TYPES[t] : "", "nickName", u == null ? null : u.get("nickName"),
                "avatar", u == null ? null : u.get("avatar"), "deptName", d == null ? null : d.get("deptName")));
        return o;
    }

    /** The school calendar for today: the latest term (seeded as month-day ranges) that has begun. */
    private Map<String, Object> calendar() {
        LocalDate today = LocalDate.now(), start = null;
        Map<String, Object> term = null;
        for (int y = today.getYear() - 1; y <= today.getYear(); y++)
            for (Map<String, Object> t : table("terms")) {
                LocalDate d = LocalDate.parse(y + "-" + t.get("start"));
                if (!d.isAfter(today) && (start == null || d.isAfter(start))) {
                    start = d;
                    term = t;
                }
            }
        if (term == null) throw refuse("校历未设置");
        LocalDate end = LocalDate.parse(start.getYear() + "-" + term.get("end"));
        if (end.isBefore(start)) end = end.plusYears(1);
        int y = start.getMonthValue() >= 8 ? start.getYear() : start.getYear() - 1;
        return m("xn", y + "-" + (y + 1), "xqm", term.get("xqm"), "xq", term.get("xq"), "kxrq", start.toString(),
                "jtrq", end.toString(), "fjrq", end.plusDays(1).toString(),
                "xqj", String.valueOf(today.getDayOfWeek().getValue()), "tstamp", String.valueOf(System.currentTimeMillis()),
                "zhouc", String.valueOf(ChronoUnit.DAYS.between(start, today) / 7 + 1));
    }

    /** Stores the uploaded files of a multipart request; answers their URLs. */
    private List<String> store(Router.Req r) {
        List<String> urls = new ArrayList<>();
        for (Map<String, Object> part : r.parts) {
            String name = s(part.get("filename"));
            if (name == null) continue;
            String ext = name.replaceAll("^.*?(\\.[A-Za-z0-9]{1,8})?$", "$1");
            String path = "/upload/" + stamp("yyyy/MM/dd") + "/" + (++seq) + ext;
            String type = URLConnection.guessContentTypeFromName(name);
            table("files").add(m("path", path, "type", type != null ? type : part.get("type"), "name", name,
                    "userId", r.user.get("userId"), "bytes", part.get("bytes")));
            urls.add(host + "dev-api" + path);
        }
        if (urls.isEmpty()) throw refuse("请选择要上传的文件");
        return urls;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith(API)) api(ex, path.substring(API.length()));
            else file(ex, Router.decode(path));
        } catch (RuntimeException e) {
            send(ex, 500, JSON, envelope(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private synchronized void api(HttpExchange ex, String path) throws IOException {
        Router.Req r = Router.read(ex);
        Router.Route route = router.match(ex.getRequestMethod(), path, r);
        Map<String, Object> session = one("sessions", "token", ex.getRequestHeaders().getFirst("Authorization"));
        r.user = session == null ? null : one("users", "userId", session.get("userId"));
        if (route == null) {
            send(ex, 404, JSON, envelope(404, "接口不存在", null));
        } else if (!route.open && r.user == null) {
            send(ex, 401, JSON, envelope(401, "未登录或登录已过期", null));
        } else {
            int code = 200;
            Object data = null;
            try {
                data = route.h.run(r);
            } catch (Router.Refused e) {
                code = 500;
                r.msg = e.getMessage();
            }
            send(ex, 200, JSON, envelope(code, r.msg, data));
        }
    }

    private synchronized void file(HttpExchange ex, String path) throws IOException {
        Map<String, Object> f = path.startsWith("/dev-api/") && "GET".equals(ex.getRequestMethod())
                ? one("files", "path", path.substring(8)) : null;
        if (f == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        else send(ex, 200, s(f.get("type")), (byte[]) f.get("bytes"));
    }

    private static byte[] envelope(int code, String msg, Object data) {
        return GSON.toJson(m("code", code, "msg", msg, "data", data)).getBytes(UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    // ---- state ----

    @SuppressWarnings("unchecked")
    private void seed() throws IOException {
        InputStream in = CampusBackend.class.getResourceAsStream("/backend/seed.json");
        if (in == null) throw new FileNotFoundException("/backend/seed.json");
        Map<String, Object> seed = GSON.fromJson(new String(Router.readAll(in), UTF_8), Map.class);
        for (Map.Entry<String, Object> e : seed.entrySet())
            db.put(e.getKey(), (List<Map<String, Object>>) expand(e.getValue()));
        // a seed file row names several paths that share one content (base64 or text)
        List<Map<String, Object>> files = new ArrayList<>();
        for (Map<String, Object> f : table("files"))
            for (Object path : (List<?>) f.get("paths"))
                files.add(m("path", path, "type", f.get("type"), "bytes", f.containsKey("base64")
                        ? Base64.getDecoder().decode(s(f.get("base64"))) : s(f.get("text")).getBytes(UTF_8)));
        db.put("files", files);
    }

    /** Seed strings "@/x" (also in comma lists) are files of this server: <host>dev-api/x. */
    @SuppressWarnings("unchecked")
    private Object expand(Object o) {
        if (o instanceof String) return ((String) o).replaceAll("(^|,)@/", "$1" + Matcher.quoteReplacement(host + "dev-api/"));
        if (o instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) e.setValue(expand(e.getValue()));
        if (o instanceof List) for (int i = 0; i < ((List<?>) o).size(); i++) ((List<Object>) o).set(i, expand(((List<?>) o).get(i)));
        return o;
    }

    private Map<String, Object> one(String table, String key, Object val) {
        for (Map<String, Object> row : table(table)) if (same(row.get(key), val)) return row;
        return null;
    }

    private List<Map<String, Object>> where(String table, String key, Object val) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) if (same(row.get(key), val)) out.add(row);
        return out;
    }

    private List<Map<String, Object>> mine(String table, Router.Req r) {
        return where(table, "userId", r.user.get("userId"));
    }

    /** Rows whose key contains the text (all rows when the text is empty). */
    private static List<Map<String, Object>> search(List<Map<String, Object>> rows, String key, String text) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) if (empty(text) || s(row.get(key)) != null && s(row.get(key)).contains(text)) out.add(row);
        return out;
    }

    /** Owned row by id: refused when missing or another user's. */
    private Map<String, Object> own(String table, String id, Router.Req r) {
        Map<String, Object> row = one(table, "id", id);
        if (row == null) throw refuse("记录不存在");
        if (!same(row.get("userId"), r.user.get("userId"))) throw refuse("只能修改或删除自己发布的内容");
        return row;
    }

    private long nextId(String table) {
        long max = 0;
        for (Map<String, Object> row : table(table)) max = Math.max(max, n(row.get("id")));
        return max + 1;
    }

    // ---- values ----

    static String s(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? null : String.valueOf(o);
    }

    private static long n(Object o) {
        String v = s(o);
        return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && s(a).equals(s(b));
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static List<String> ids(Object list) {
        List<String> out = new ArrayList<>();
        if (list instanceof List) for (Object o : (List<?>) list) out.add(s(o));
        return out;
    }

    private static String date(Object dateTime) {
        String v = s(dateTime) == null ? "" : s(dateTime);
        return v.length() > 10 ? v.substring(0, 10) : v;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static <T> List<T> page(List<T> all, int num, int size, int first) {
        int from = Math.min(Math.max(0, (num - first) * size), all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + Math.max(size, 0), all.size())));
    }

    /** PageBaseBean */
    private static Map<String, Object> rows(List<?> all, int num, int size) {
        return m("rows", page(all, num, size, 1), "total", all.size());
    }

    /** Newest first by the key, then by id. */
    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String key) {
        rows.sort((a, b) -> {
            int c = String.valueOf(s(b.get(key))).compareTo(String.valueOf(s(a.get(key))));
            return c != 0 ? c : Long.compare(n(b.get("id")), n(a.get("id")));
        });
        return rows;
    }

    private static String stamp(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String now() {
        return stamp("yyyy-MM-dd HH:mm:ss");
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Router.Refused refuse(String msg) {
        return new Router.Refused(msg);
    }
}
