/*
 * Answers the courier app's "/app/" requests from memory: handle loads the seed catalogue on first
 * use, resolves the URL token to an account and dispatches the path to an OPEN handler, or to a
 * LOGGED one when the token matches a user, giving null for unknown paths. Every handler runs
 * under the Accounts class lock, so ORDERS, COMMENTS, MEMBERS, SMS and the sequence counters are
 * shared without further locking. An order advances from send-goods through pay-order, rob-goods,
 * two change-order steps and user-confirm, which credits the courier fee, while refund cancels it
 * only at status 1 or 2. Balance changes go through move, which rounds to cents and prepends a
 * wallet entry, and pay either runs the balance payment or returns WeChat Pay or Alipay billing
 * parameters without marking anything paid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Accounts.User;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Delivery part ("/app/..."): the same-city courier app (com.syrario.distribution). Replies are {code, msg, data};
 * the token comes in the URL query. Accounts are shared with the car-help part. Orders, wallet moves, courier
 * authentication, follows and ratings live in memory; only the catalogue comes from seed-delivery.json.
 * Order status: 0 cancelled, 1 unpaid, 2 waiting for a courier, 3 grabbed, 4 on the way, 5 delivered, 6 confirmed.
 */
final class Delivery {
    private interface H { Object on(Request r, User u); }

    static final class Order {
        int id, shipUid, getUid, status;
        long ctime;
        double shipFee, courierFee, getLat, getLng, shipLat, shipLng;
        String sn, category, city, cityCode, note, weight, getName, getMobile, getAddress, shipName, shipMobile, shipAddress;
    }

    static final class Auth { int infoId; String name, idCard, hand, front, back; }

    static final class Comment { int orderId, from, to, star; String label, content; long ctime; }

    /** delivery-only state of an account */
    static final class Member {
        boolean auth;
        double deposit;
        Auth info;
        String share;
        final Set<Integer> follows = new HashSet<>();
        final List<Map<String, Object>> money = new ArrayList<>(); // newest first
    }

    private static final Map<String, H> OPEN = new HashMap<>(), LOGGED = new HashMap<>();
    private static final List<Order> ORDERS = new ArrayList<>();
    private static final List<Comment> COMMENTS = new ArrayList<>();
    private static final List<Map<String, Object>> WITHDRAWALS = new ArrayList<>();
    private static final Map<Integer, Member> MEMBERS = new HashMap<>();
    private static final Map<String, String[]> SMS = new HashMap<>(); // phone -> {code, valid until ms}
    private static final Random RND = new Random();
    private static final Comparator<Order> NEWEST = (a, b) -> b.id - a.id;
    private static JsonObject seed;
    private static KeyPair alipayKey;
    private static int infoSeq, tradeSeq;

    static Object handle(Request r) {
        String p = r.path.substring("/app/".length());
        synchronized (Accounts.class) { // the lock of Accounts: balances are shared with the car-help part
            if (seed == null) {
                JsonElement e = Server.seed("seed-delivery.json");
                seed = e == null ? new JsonObject() : e.getAsJsonObject();
            }
            User u = Accounts.byToken(r.token());
            if (OPEN.containsKey(p)) return OPEN.get(p).on(r, u);
            if (!LOGGED.containsKey(p)) return null;
            if (u == null) return reply(1000, Accounts.expired(r.token()) ? "登录已失效，请重新登录" : "请先登录", null);
            return LOGGED.get(p).on(r, u);
        }
    }

    static {
        // ---- accounts
        OPEN.put("user/verification", (r, u) -> {
            String phone = r.get("username").trim();
            if (!phone.matches("1[3-9]\\d{9}")) return fail("请输入正确的手机号");
            int low = (int) Math.pow(10, 3 + RND.nextInt(3)); // 4 to 6 digits
            String code = String.valueOf(low + RND.nextInt(9 * low));
            SMS.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60_000)});
            System.out.println("[SMS] " + phone + "：您的验证码是" + code + "，10分钟内有效。");
            return reply(200, "验证码已发送", null);
        });
        OPEN.put("user/register", (r, u) -> {
            String phone = r.get("username").trim();
            int type = r.getInt("type", 0);
            if (!phone.matches("1[3-9]\\d{9}")) return fail("请输入正确的手机号");
            if (r.get("password").isEmpty()) return fail("请输入密码");
            if (type != 1 && type != 2) return fail("注册类型不正确");
            if (Accounts.byPhone(phone) != null) return fail("该手机号已注册");
            if (!smsOk(phone, r.get("verifyCode"))) return fail("验证码错误或已过期");
            Accounts.register(phone, r.get("password"), type);
            return reply(200, "注册成功", null);
        });
        OPEN.put("user/login", (r, u) -> {
            User v = Accounts.login(r.get("username").trim(), r.get("password"));
            return v == null ? fail("账号或密码错误") : reply(200, "登录成功", obj("token", v.token, "type", "" + v.type));
        });
        OPEN.put("user/forget-password", (r, u) -> {
            User v = Accounts.byPhone(r.get("username").trim());
            if (v == null) return fail("该手机号还没有注册");
            if (r.get("password").isEmpty()) return fail("请输入新密码");
            if (!r.get("password").equals(r.get("password1"))) return fail("两次输入的密码不一致");
            if (!smsOk(v.phone, r.get("verifyCode"))) return fail("验证码错误或已过期");
            v.password = r.get("password");
            return reply(200, "密码已重置，请重新登录", null);
        });
        LOGGED.put("user/get-message", (r, u) -> ok(obj("user_id", "" + u.id, "username", u.phone, "nickname", u.nickname,
                "header", url(u.avatar), "sex", 0, "type", "" + u.type, "auth", m(u).auth, "is_auth", m(u).auth ? 3 : 1,
                "money", money(u.balance), "pa_money", money(m(u).deposit))));
        LOGGED.put("user/chang-header", (r, u) -> {
            if (r.files.isEmpty()) return fail("请选择头像");
            u.avatar = r.files.values().iterator().next();
            return reply(200, "头像已更换", url(u.avatar));
        });
        LOGGED.put("user-info/member-info", (r, u) -> {
            String id = r.get("user_id").trim();
            User v = id.isEmpty() ? u : user(id);
            if (v == null) return reply(404, "用户不存在", null);
            boolean me = v == u;
            float stars = 0;
            Map<String, Integer> counts = new LinkedHashMap<>();
            List<Object> got = new ArrayList<>();
            for (int i = COMMENTS.size() - 1; i >= 0; i--) {
                Comment c = COMMENTS.get(i);
                if (c.to != v.id) continue;
                User from = Accounts.byId(c.from);
                stars += c.star;
                counts.merge(label(c.label), 1, Integer::sum);
                got.add(obj("nickname", from.nickname, "header", url(from.avatar), "content", c.content, "star", c.star, "ctime", date(c.ctime, "yyyy-MM-dd HH:mm")));
            }
            List<Object> com = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counts.entrySet()) com.add(obj("content", e.getKey(), "num", e.getValue()));
            int done = 0, fans = 0;
            for (Order o : ORDERS) if (o.status == 6 && (o.shipUid == v.id || o.getUid == v.id)) done++;
            for (Member m : MEMBERS.values()) if (m.follows.contains(v.id)) fans++;
            return ok(obj("info", obj("header", url(v.avatar), "nickname", v.nickname, "sex", 0),
                    "star", got.isEmpty() ? 0 : stars / got.size(), "order_num", done, "com", com,
                    "money", me ? money(v.balance) : null, "follow_count", fans,
                    "tel", v.phone, "auth", m(v).auth, "comment", got));
        });
        LOGGED.put("user/is-follow", (r, u) -> {
            User v = user(r.get("to_uid"));
            return reply(200, "success", v != null && follows(u, v) ? 2 : 1);
        });
        LOGGED.put("user/follow", (r, u) -> {
            User v = user(r.get("to_uid"));
            if (v == null) return reply(404, "用户不存在", null);
            if (v == u) return fail("不能关注自己哦");
            return m(u).follows.add(v.id) ? reply(200, "关注成功", null) : fail("您已经关注TA了");
        });
        LOGGED.put("user/cancel-follow", (r, u) -> {
            User v = user(r.get("to_uid"));
            return v != null && m(u).follows.remove(v.id) ? reply(200, "已取消关注", null) : fail("您还没有关注TA");
        });
        LOGGED.put("user-info/check-follow", (r, u) -> {
            User v = user(r.get("to_uid"));
            if (v == null) return reply(404, "用户不存在", null);
            if (follows(u, v) && follows(v, u)) return reply(200, "已互相关注", v.phone);
            return reply(1005, follows(u, v) ? "对方还没有关注您，双向关注后可打电话" : "您还没有关注TA，双向关注后可打电话", null);
        });
        LOGGED.put("user-info/greate-code", (r, u) -> {
            Member m = m(u);
            while (m.share == null) {
                String c = Integer.toString(100000 + RND.nextInt(900000), 36).toUpperCase();
                boolean used = false;
                for (Member o : MEMBERS.values()) used |= c.equals(o.share);
                if (!used) m.share = c;
            }
            return ok("我的邀请码：" + m.share + "，注册同城闪送，一起寄快递、接单赚钱吧！");
        });

        // ---- catalogue (seed)
        OPEN.put("user/get-open-city", (r, u) -> ok(seed.get("open_cities")));
        OPEN.put("user/get-cate", (r, u) -> ok(seed.get("categories")));
        OPEN.put("user/get-banner", (r, u) -> {
            List<Object> l = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("banners"))
                l.add(obj("image", url(s(e, "image")), "text", s(e, "text")));
            return ok(l);
        });
        OPEN.put("user/adv", (r, u) -> ok(obj("img", url(s(seed.get("advert"), "img")), "value", s(seed.get("advert"), "value"))));
        OPEN.put("user/adv-shop", (r, u) -> ok(obj("value", s(seed.get("shop"), "value"))));
        OPEN.put("order/agreement", (r, u) -> ok(seed.get("agreement").getAsString()));
        OPEN.put("user/get-com", (r, u) -> ok(group("comment_labels", r.get("type"))));
        OPEN.put("user/get-like", (r, u) -> ok(group("likes", r.get("type"))));
        OPEN.put("order/get-pmoney", (r, u) -> ok(money(authFee() + deposit())));

        // ---- parcels
        LOGGED.put("order/send-goods", (r, u) -> {
            JsonObject cate = find(seed.getAsJsonArray("categories"), "id", r.get("cate_id"));
            JsonObject city = find(seed.getAsJsonArray("open_cities"), "code", r.get("city_code"));
            double w = num(r.get("weight"));
            if (cate == null) return fail("请选择物品类型");
            if (!(w > 0) || w > num(s(seed.get("pricing"), "max_weight"))) return fail("请输入正确的物品重量");
            if (city == null) return fail("该城市暂未开通本服务");
            for (String k : new String[]{"get_name", "get_mobile", "get_address", "ship_name", "ship_mobile", "ship_address"})
                if (r.get(k).trim().isEmpty()) return fail("请填写完整的寄件和收件信息");
            Order o = new Order();
            o.id = ORDERS.size() + 1;
            o.ctime = System.currentTimeMillis();
            o.sn = "TC" + date(o.ctime, "yyyyMMdd") + String.format("%06d", o.id);
            o.shipUid = u.id;
            o.status = 1;
            o.category = s(cate, "name");
            o.city = s(city, "name");
            o.cityCode = s(city, "code");
            o.weight = BigDecimal.valueOf(w).stripTrailingZeros().toPlainString();
            JsonElement p = seed.get("pricing");
            o.shipFee = round(num(s(cate, "price")) + num(s(p, "per_kg")) * Math.ceil(Math.max(0, w - num(s(p, "base_weight")))));
            o.courierFee = round(o.shipFee * num(s(p, "courier_share")));
            o.note = r.get("note");
            o.getName = r.get("get_name"); o.getMobile = r.get("get_mobile"); o.getAddress = r.get("get_address");
            o.shipName = r.get("ship_name"); o.shipMobile = r.get("ship_mobile"); o.shipAddress = r.get("ship_address");
            o.getLat = num(r.get("get_lat")); o.getLng = num(r.get("get_lng"));
            o.shipLat = num(r.get("ship_lat")); o.shipLng = num(r.get("ship_lng"));
            ORDERS.add(o);
            return reply(200, "下单成功，请支付运费", obj("order_id", "" + o.id, "category", o.category, "get_address", o.getAddress,
                    "ship_address", o.shipAddress, "weight", o.weight, "ship_fee", money(o.shipFee)));
        });
        LOGGED.put("order/pay-order", (r, u) -> {
            Order o = order(r);
            if (o == null || o.shipUid != u.id) return reply(404, "订单不存在", null);
            if (o.status != 1) return fail("该订单不是待支付状态");
            return pay(r, u, o.shipFee, "同城闪送运费 " + o.sn, () -> {
                move(u, 3, -o.shipFee);
                o.status = 2;
            }, "支付成功，等待快递员抢件");
        });
        LOGGED.put("order/have-goods", (r, u) -> {
            String code = r.get("city_code").trim(), city = r.get("city").trim();
            int by = r.getInt("orderby", 2);
            Comparator<Order> sort = by == 1 ? Comparator.comparingDouble(Delivery::distance)
                    : by == 3 ? Comparator.comparingDouble((Order o) -> -o.courierFee) : NEWEST;
            return list(r, o -> o.status == 2 && o.shipUid != u.id
                    && (!code.isEmpty() && code.equals(o.cityCode) || !city.isEmpty() && city.equals(o.city)), sort.thenComparing(NEWEST));
        });
        LOGGED.put("order/wait-list", (r, u) -> list(r, o -> o.status == 2 && o.shipUid != u.id, NEWEST));
        LOGGED.put("order/ship-list", (r, u) -> list(r, o -> o.shipUid == u.id && o.status >= 1 && o.status <= 5, NEWEST));
        LOGGED.put("order/all-list", (r, u) -> list(r, o -> o.shipUid == u.id, NEWEST));
        LOGGED.put("order/ship-order-list", (r, u) -> list(r, o -> o.getUid == u.id, NEWEST));
        LOGGED.put("order/order-detail", (r, u) -> {
            Order o = order(r);
            if (o == null) return reply(404, "订单不存在", null);
            boolean party = o.shipUid == u.id || o.getUid == u.id;
            if (!party && o.status != 2) return reply(403, "您没有查看该订单的权限", null);
            User s = Accounts.byId(o.shipUid), c = Accounts.byId(o.getUid);
            return ok(obj("list", obj("order_id", o.id, "order_sn", o.sn, "ctime", (int) (o.ctime / 1000), "category", o.category,
                    "order_status", o.status, "tel", c == null ? "" : c.phone, "get_address", o.getAddress, "ship_address", o.shipAddress,
                    "weight", o.weight, "ship_fee", o.shipFee, "get_mobile", party ? o.getMobile : "", "ship_mobile", party ? o.shipMobile : "",
                    "courier_fee", money(o.courierFee), "ship_header", url(s.avatar), "ship_sex", 0,
                    "get_header", c == null ? null : url(c.avatar), "get_sex", 0, "note", o.note, "get_uid", o.getUid, "ship_uid", o.shipUid),
                    "ismy", o.getUid == u.id));
        });
        LOGGED.put("order/check-only", (r, u) -> {
            Object gate = courierGate(u);
            return gate != null ? gate : reply(200, "可以接单", null);
        });
        LOGGED.put("order/rob-goods", (r, u) -> {
            Object gate = courierGate(u);
            if (gate != null) return gate;
            Order o = order(r);
            if (o == null) return reply(404, "订单不存在", null);
            if (o.shipUid == u.id) return fail("不能抢自己发的件哦");
            if (o.status != 2) return fail("手慢了，该订单已被抢走");
            o.getUid = u.id;
            o.status = 3;
            return reply(200, "抢件成功，请尽快取件", null);
        });
        LOGGED.put("order/change-order", (r, u) -> {
            Order o = order(r);
            if (o == null) return reply(404, "订单不存在", null);
            if (o.getUid != u.id) return reply(403, "您没有修改该订单的权限", null);
            int to = r.getInt("order_status", 0);
            if (!(o.status == 3 && to == 4 || o.status == 4 && to == 5)) return fail("当前订单状态不可修改");
            o.status = to;
            return reply(200, to == 4 ? "已开始配送" : "已送达，等待用户确认收货", null);
        });
        LOGGED.put("order/user-confirm", (r, u) -> {
            Order o = order(r);
            if (o == null || o.shipUid != u.id) return reply(404, "订单不存在", null);
            if (o.status != 5) return fail("快递员还没有送达哦");
            o.status = 6;
            move(Accounts.byId(o.getUid), 7, o.courierFee);
            return reply(200, "已确认收货，订单完成", null);
        });
        LOGGED.put("order/refund", (r, u) -> {
            Order o = order(r);
            if (o == null || o.shipUid != u.id) return reply(404, "订单不存在", null);
            if (o.status == 1) {
                o.status = 0;
                return reply(200, "订单已取消", null);
            }
            if (o.status != 2) return fail(o.status == 0 ? "订单已经取消了" : "订单已被抢，不能取消了");
            o.status = 0;
            move(u, 6, o.shipFee);
            return reply(200, "订单已取消，运费已退回余额", null);
        });
        LOGGED.put("user/is-com", (r, u) -> {
            Order o = order(r);
            if (o == null || o.shipUid != u.id && o.getUid != u.id) return reply(403, "您不能评价该订单", obj("star", 0));
            for (Comment c : COMMENTS) if (c.orderId == o.id && c.from == u.id) return reply(1006, "您已评价过该订单", obj("star", c.star));
            return o.status == 6 ? reply(200, "可以评价", null) : reply(403, "订单完成后才能评价", obj("star", 0));
        });
        LOGGED.put("user/comment", (r, u) -> {
            Order o = order(r);
            if (o == null || o.shipUid != u.id && o.getUid != u.id) return reply(404, "订单不存在", null);
            if (o.status != 6) return fail("订单完成后才能评价");
            for (Comment c : COMMENTS) if (c.orderId == o.id && c.from == u.id) return fail("您已评价过该订单");
            int to = o.shipUid == u.id ? o.getUid : o.shipUid, star = r.getInt("star", -1);
            if (r.getInt("to_uid", 0) != to) return fail("评价对象不正确");
            if (star < 0 || star > 5) return fail("请评星哦");
            if (label(r.get("c_type_id")) == null) return fail("请选择标签哦");
            Comment c = new Comment();
            c.orderId = o.id; c.from = u.id; c.to = to; c.star = star;
            c.label = r.get("c_type_id"); c.content = r.get("content"); c.ctime = System.currentTimeMillis();
            COMMENTS.add(c);
            return reply(200, "评价成功", null);
        });

        // ---- courier authentication and deposit
        LOGGED.put("order/auth-user", (r, u) -> {
            if (m(u).auth) return fail("您已经通过实名认证了");
            String name = r.get("name").trim(), id = r.get("id_card").trim().toUpperCase();
            if (name.isEmpty()) return fail("请输入真实姓名");
            if (!idCard(id)) return fail("身份证号码不正确");
            Auth a = new Auth();
            a.hand = r.files.get("identity_hand");
            a.front = r.files.get("identity_front");
            a.back = r.files.get("identity_back");
            if (a.hand == null || a.front == null || a.back == null) return fail("请上传三张身份证照片");
            a.infoId = ++infoSeq;
            a.name = name;
            a.idCard = id;
            m(u).info = a;
            return reply(200, "认证信息已提交，请缴纳保证金", obj("info_id", a.infoId));
        });
        LOGGED.put("user-info/my-auth-info", (r, u) -> {
            Auth a = m(u).info;
            return a == null ? reply(404, "您还没有提交认证信息", null) : ok(obj("name", a.name, "id_card", a.idCard,
                    "identity_front", url(a.front), "identity_back", url(a.back), "identity_hand", url(a.hand)));
        });
        LOGGED.put("order/pay-auth", (r, u) -> {
            Member m = m(u);
            if (m.auth) return fail("您已经缴纳过保证金了");
            if (m.info == null || m.info.infoId != r.getInt("info_id", 0)) return fail("请先提交认证信息");
            double amount = authFee() + deposit();
            return pay(r, u, amount, "快递员认证费和保证金", () -> {
                move(u, 5, -amount);
                m.auth = true;
                m.deposit = deposit();
                u.type = 2;
            }, "保证金已缴纳，实名认证已通过");
        });
        LOGGED.put("order/back-money", (r, u) -> {
            Member m = m(u);
            if (!m.auth) return fail("您还没有缴纳保证金");
            for (Order o : ORDERS) if (o.getUid == u.id && o.status >= 3 && o.status <= 5) return fail("您还有未完成的订单，暂不能退还保证金");
            move(u, 4, m.deposit);
            m.deposit = 0;
            m.auth = false;
            m.info = null;
            return reply(200, "保证金已退回余额，实名认证已取消", null);
        });

        // ---- wallet
        LOGGED.put("user-info/money-deatil", (r, u) -> ok(m(u).money));
        LOGGED.put("order/pay-recharge", (r, u) -> {
            double amount = round(num(r.get("money")));
            return amount > 0 ? pay(r, u, amount, "同城闪送余额充值", null, null) : fail("请输入正确的充值金额");
        });
        LOGGED.put("order/withd", (r, u) -> {
            double amount = round(num(r.get("money")));
            if (r.get("accout").trim().isEmpty() || r.get("name").trim().isEmpty()) return fail("请填写提现账号和姓名");
            if (!r.get("password").equals(u.password)) return fail("密码错误");
            if (!(amount > 0)) return fail("请输入正确的提现金额");
            if (amount > u.balance) return fail("余额不足");
            move(u, 8, -amount);
            WITHDRAWALS.add(obj("user_id", u.id, "accout", r.get("accout").trim(), "name", r.get("name").trim(),
                    "money", money(amount), "ctime", System.currentTimeMillis() / 1000));
            return reply(200, "提现申请已提交，预计1-3个工作日到账", null);
        });
    }

    // ---- helpers

    /** Courier gate: 1001 not authenticated, 1003 authentication submitted but deposit unpaid, 1002 an order in hand. */
    private static Object courierGate(User u) {
        Member m = m(u);
        if (!m.auth) return m.info == null ? reply(1001, "您还没有实名认证", null) : reply(1003, "实名认证未完成，请缴纳保证金", null);
        for (Order o : ORDERS)
            if (o.getUid == u.id && (o.status == 3 || o.status == 4)) return reply(1002, "您有未完成的订单", obj("order_id", o.id));
        return null;
    }

    /** pay_type 1 balance (runs paid), 2 WeChat, 3 Alipay: those two answer the billing order and leave it unpaid. */
    private static Object pay(Request r, User u, double amount, String subject, Runnable paid, String msg) {
        int type = r.getInt("pay_type", 0);
        String trade = "TC" + date(System.currentTimeMillis(), "yyyyMMddHHmmss") + String.format("%04d", ++tradeSeq % 10000);
        if (type == 1) {
            if (paid == null) return fail("充值请选择微信或支付宝");
            if (u.balance < amount) return fail("余额不足，请先充值");
            paid.run();
            return reply(200, msg, null);
        }
        JsonElement b = seed.get("billing");
        if (type == 2) {
            Map<String, String> p = new TreeMap<>();
            p.put("appid", s(b, "wx_app_id"));
            p.put("partnerid", s(b, "wx_partner_id"));
            // The prepayid is built locally from the date, random hex and the trade counter,
            // whereas WeChat Pay issues a prepayid from its own unified order call, so WeChat does
            // not recognise this id as a real prepayment.
            p.put("prepayid", "wx" + date(System.currentTimeMillis(), "ddHHmmss") + hex(RND.nextLong()) + String.format("%04d", tradeSeq % 10000));
            p.put("package", "Sign=WXPay");
            p.put("noncestr", hex(RND.nextLong()) + hex(RND.nextLong()));
            p.put("timestamp", "" + System.currentTimeMillis() / 1000);
            p.put("sign", md5(join(p, false) + "&key=" + s(b, "wx_key")));
            return reply(200, "请在微信中完成支付", obj("payment", p));
        }
        if (type == 3) {
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", s(b, "alipay_app_id"));
            p.put("biz_content", Server.GSON.toJson(obj("out_trade_no", trade, "total_amount", money(amount), "subject", subject,
                    "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m")));
            p.put("charset", "utf-8");
            p.put("format", "json");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "RSA2");
            p.put("timestamp", date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            p.put("version", "1.0");
            try {
                // The key pair is generated on first use and kept for the rest of the run, so the
                // RSA2 sign matches no public key registered with Alipay for this app_id, and
                // Alipay would reject it; a real app payment is signed with the merchant's own
                // registered private key.
                if (alipayKey == null) alipayKey = KeyPairGenerator.getInstance("RSA").generateKeyPair(); // merchant key of this run
                Signature sig = Signature.getInstance("SHA256withRSA");
                sig.initSign(alipayKey.getPrivate());
                sig.update(join(p, false).getBytes(StandardCharsets.UTF_8));
                p.put("sign", Base64.getEncoder().encodeToString(sig.sign()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return reply(200, "请在支付宝中完成支付", obj("payment", join(p, true)));
        }
        return fail("请选择支付方式");
    }

    private static Object list(Request r, Predicate<Order> f, Comparator<Order> sort) {
        List<Order> l = new ArrayList<>();
        for (Order o : ORDERS) if (f.test(o)) l.add(o);
        l.sort(sort);
        if (r.params.containsKey("page")) {
            int from = Math.min(l.size(), (Math.max(1, r.getInt("page", 1)) - 1) * 10);
            l = l.subList(from, Math.min(l.size(), from + 10));
        }
        List<Object> rows = new ArrayList<>();
        for (Order o : l) {
            User s = Accounts.byId(o.shipUid);
            rows.add(obj("order_id", "" + o.id, "category", o.category, "ship_fee", money(o.shipFee), "courier_fee", money(o.courierFee),
                    "distance", String.format("%.1f", distance(o)), "ctime", date(o.ctime, "yyyy-MM-dd HH:mm:ss"),
                    "order_status", o.status, "header", url(s.avatar), "sex", 0));
        }
        return ok(rows);
    }

    /** km between the two addresses of the order (0 when a point is missing) */
    private static double distance(Order o) {
        if (o.getLat == 0 && o.getLng == 0 || o.shipLat == 0 && o.shipLng == 0) return 0;
        double dLat = Math.toRadians(o.shipLat - o.getLat), dLng = Math.toRadians(o.shipLng - o.getLng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(o.getLat)) * Math.cos(Math.toRadians(o.shipLat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static void move(User u, int payType, double amount) {
        u.balance = round(u.balance + amount);
        m(u).money.add(0, obj("pay_type", payType, "use_type", amount < 0 ? 1 : 2, "money", money(Math.abs(amount)),
                "ctime", (int) (System.currentTimeMillis() / 1000)));
    }

    private static boolean smsOk(String phone, String code) {
        String[] c = SMS.get(phone);
        if (c == null || !c[0].equals(code.trim()) || Long.parseLong(c[1]) < System.currentTimeMillis()) return false;
        SMS.remove(phone);
        return true;
    }

    /** mainland resident ID: 15 digits, or 18 with the ISO 7064 check character */
    private static boolean idCard(String s) {
        if (s.matches("\\d{15}")) return true;
        if (!s.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == s.charAt(17);
    }

    private static Member m(User u) {
        return MEMBERS.computeIfAbsent(u.id, k -> new Member());
    }

    private static boolean follows(User a, User b) {
        return m(a).follows.contains(b.id);
    }

    private static User user(String id) {
        try {
            return Accounts.byId(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Order order(Request r) {
        int id = r.getInt("order_id", 0);
        return id >= 1 && id <= ORDERS.size() ? ORDERS.get(id - 1) : null;
    }

    private static double authFee() {
        return num(s(seed.get("auth"), "fee"));
    }

    private static double deposit() {
        return num(s(seed.get("auth"), "deposit"));
    }

    /** seed list of a group keyed by type ("comment_labels", "likes"); "0" when the type has none */
    private static JsonElement group(String name, String type) {
        JsonObject g = seed.getAsJsonObject(name);
        return g.has(type.trim()) ? g.get(type.trim()) : g.get("0") != null ? g.get("0") : new JsonArray();
    }

    /** text of a rating label id, null if unknown */
    private static String label(String id) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("comment_labels").entrySet()) {
            JsonObject l = find(e.getValue().getAsJsonArray(), "id", id);
            if (l != null) return s(l, "content");
        }
        return null;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (value != null && value.trim().equals(s(e, key))) return e.getAsJsonObject();
        return null;
    }

    private static String s(JsonElement o, String key) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** absolute URL of a server path ("/img/..", "/files/.."), as the app loads it as is */
    private static String url(String path) {
        if (path == null || path.startsWith("http")) return path;
        String base = System.getProperty("carcarhelp.server", "http://127.0.0.1:18080");
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + path;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String date(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    private static String hex(long v) {
        return String.format("%016x", v);
    }

    private static String join(Map<String, String> p, boolean encode) {
        StringBuilder b = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : p.entrySet())
                b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return b.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> m = obj("code", code, "msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static Object ok(Object data) {
        return reply(200, "success", data);
    }

    private static Object fail(String msg) {
        return reply(400, msg, null);
    }
}
