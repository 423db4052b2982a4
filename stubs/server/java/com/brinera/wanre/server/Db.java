// Stand-in of the app's backend: its in-memory data, seed loading and JSON views, for tests and the start runner.
package com.brinera.wanre.server;

import static com.brinera.wanre.server.BackendServer.fail;
import static com.brinera.wanre.server.BackendServer.m;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** All state of the stand-in; handlers run one at a time under its lock. */
final class Db {
    static final double RATE = 0.1;
    static final long MIN = 60_000L, HOUR = 60 * MIN, PAY_LIMIT = 15 * MIN, SERVE_LIMIT = 24 * HOUR,
            REFUND_LIMIT = 12 * HOUR, EVAL_LIMIT = 48 * HOUR;
    static final int SEATS = 8;

    // ---- seed configuration ----
    static class Item { int itemId; String name; }
    static class Category { int categoryId; String name; int type; }
    static class Circle { String gameId, title, secondTitle, description, icon, background; int hot; List<Integer> categories = new ArrayList<>(); }
    static class Tier { int price, orderNum; }
    static class Skill { String skillId, title, label, icon, screenshot, screenshotText, audioText, unit; boolean server, position; List<String> levels = new ArrayList<>(); List<Tier> tiers = new ArrayList<>(); }
    static class Gift { String id, name, icon; int price; }
    static class Pack { String id; int price; }
    static class Banner { String bannerId, image, openUrl; }

    static class Seed {
        List<Category> categories; List<Circle> circles; List<Skill> skills; List<Gift> gifts; List<Pack> packs;
        List<Banner> banners; Map<String, Object> update, launchAd, popAd; List<Item> hobbies, relations, lookingFor, reports;
        List<String> refundReasons; List<User> users; List<Post> posts; List<Room> rooms;
    }

    // ---- state ----
    static class USkill {
        String skillId, level = "", server = "", position = "", img, audio, intro = "";
        int state, price, discount = 10, orderNum;
        boolean main, open;
    }

    static class User {
        String id, phone, pwd, name, avatar, birthday, audio, desc, residence, token, imToken, manages;
        Integer height, weight, relation;
        int role = -1;
        Double lat, lng;
        long active, coins, earn, earnAll;
        boolean certify, privacy;
        List<String> banners = new ArrayList<>(), album = new ArrayList<>();
        List<Integer> hobby = new ArrayList<>(), lookFor = new ArrayList<>();
        Set<String> circles = new LinkedHashSet<>(), follows = new LinkedHashSet<>();
        Map<String, Long> blocked = new LinkedHashMap<>(), visitors = new LinkedHashMap<>();
        Map<String, Boolean> push = new LinkedHashMap<>();
        Map<String, List<String>> filter = new LinkedHashMap<>();
        Map<String, USkill> skills = new LinkedHashMap<>();
    }

    static class Comment { String id, user, text, reply; List<String> at = new ArrayList<>(); long time; Set<String> likes = new HashSet<>(); }

    static class Post {
        String id, author, circle, desc, poiName;
        Double poiLat, poiLng;
        List<String> images = new ArrayList<>(), at = new ArrayList<>();
        long time;
        int status;
        boolean excellent, top;
        Map<String, Long> likes = new LinkedHashMap<>();
        List<Comment> comments = new ArrayList<>();
    }

    /** kind 0 like, 1 comment or @, 2 new follower (the /notify/&lt;kind&gt; paths). */
    static class Notice { String to, from, post, text; int kind, source; long time; boolean unread = true; List<String> at = new ArrayList<>(); }

    static class Group { String id, circle, name, desc, icon, owner; Set<String> members = new LinkedHashSet<>(); Map<String, String> requests = new LinkedHashMap<>(); }

    static class Order {
        String sn, boss, god, skillId, remark, cancelReason, evalRemark, rRemark;
        int price, discount, num, allMoney, refundMoney, state, rType, rMoney, rReason;
        long created, start, complete, evalTime, rTime;
        Integer evalType;
        boolean anon, paid;
    }

    static class Move { String user, desc; int type; long money, time; }
    static class Recharge { String sn, user; long price; int payType; boolean paid; }
    static class Seat { String user; boolean locked, forbidden; }

    static class Room {
        String id, owner, circle, subject;
        long time;
        Set<String> members = new LinkedHashSet<>();
        Seat[] seats;
    }

    static class File { byte[] data; String type; int w, h; long length; }
    static class Certify { String id, user, name, certNo; boolean passed; }

    final String base;
    final Seed seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Move> moves = new ArrayList<>();
    final Map<String, Recharge> recharges = new LinkedHashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();
    final Map<String, Certify> certifies = new LinkedHashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 10100;

    Db(String base) {
        this.base = base;
        seed = BackendServer.GSON.fromJson(new InputStreamReader(Db.class.getResourceAsStream("/backend-seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        long now = System.currentTimeMillis();
        int n = 0;
        for (User u : seed.users) {
            u.active = now - (n++ * 7L + 1) * MIN;
            u.skills.forEach((id, s) -> s.skillId = id);
            users.put(u.id, u);
        }
        for (Post p : seed.posts) {
            p.time = now - p.time * HOUR;
            p.likes.replaceAll((k, v) -> p.time);
            p.comments.forEach(c -> c.time = p.time + MIN);
            posts.put(p.id, p);
        }
        for (Room r : seed.rooms) {
            r.time = now;
            r.seats = seats();
            rooms.put(r.id, r);
        }
    }

    String id() {
        return String.valueOf(++seq);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static Seat[] seats() {
        Seat[] s = new Seat[SEATS];
        for (int i = 0; i < SEATS; i++) s[i] = new Seat();
        return s;
    }

    // ---- lookups ----

    User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    /** The user of this phone, made if new, with a new token. */
    User login(String phone) {
        User u = byPhone(phone);
        if (u == null) {
            u = new User();
            u.id = id();
            u.phone = phone;
            users.put(u.id, u);
        }
        u.token = hex(16);
        tokens.put(u.token, u.id);
        u.active = System.currentTimeMillis();
        return u;
    }

    User user(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) throw fail(404, "用户不存在");
        return u;
    }

    Circle circle(String id) {
        for (Circle c : seed.circles) if (c.gameId.equals(id)) return c;
        throw fail(404, "圈子不存在");
    }

    Skill skill(String id) {
        for (Skill s : seed.skills) if (s.skillId.equals(id)) return s;
        throw fail(404, "技能不存在");
    }

    Post post(String id) {
        Post p = id == null ? null : posts.get(id);
        if (p == null) throw fail(404, "动态不存在或已删除");
        return p;
    }

    Order order(String sn) {
        Order o = sn == null ? null : orders.get(sn);
        if (o == null) throw fail(404, "订单不存在");
        tick(o);
        return o;
    }

    /** The open room the user is in, or null. */
    Room roomOf(String userId) {
        for (Room r : rooms.values()) if (r.members.contains(userId)) return r;
        return null;
    }

    boolean blockedEither(User a, User b) {
        return a != null && b != null && (a.blocked.containsKey(b.id) || b.blocked.containsKey(a.id));
    }

    boolean isManager(User u, String circle) {
        return u != null && circle != null && circle.equals(u.manages);
    }

    // ---- money and notices ----

    void move(User u, int type, long money, String desc) {
        Move mv = new Move();
        mv.user = u.id;
        mv.type = type;
        mv.money = money;
        mv.desc = desc;
        mv.time = System.currentTimeMillis();
        moves.add(mv);
    }

    void notice(User to, User from, int kind, int source, Post post, String text, List<String> at) {
        if (to == null || to.id.equals(from.id)) return;
        Notice n = new Notice();
        n.to = to.id;
        n.from = from.id;
        n.kind = kind;
        n.source = source;
        n.post = post == null ? null : post.id;
        n.text = text;
        if (at != null) n.at.addAll(at);
        n.time = System.currentTimeMillis();
        notices.add(n);
    }

    int unread(User u, int kind) {
        int n = 0;
        for (Notice x : notices) if (x.unread && x.kind == kind && x.to.equals(u.id)) n++;
        return n;
    }

    Recharge newRecharge(User u, long price, int payType) {
        Recharge c = new Recharge();
        c.sn = "RC" + System.currentTimeMillis() + id();
        c.user = u.id;
        c.price = price;
        c.payType = payType;
        recharges.put(c.sn, c);
        return c;
    }

    void payRecharge(String sn) {
        Recharge c = recharges.get(sn);
        if (c == null) throw new IllegalArgumentException(sn);
        if (c.paid) return;
        c.paid = true;
        User u = users.get(c.user);
        u.coins += c.price;
        move(u, 1, c.price, "充值");
    }

    /** The provider's pay-out when an order completes: what is left after refunds, less the platform rate. */
    void complete(Order o, int state) {
        o.state = state;
        o.complete = System.currentTimeMillis();
        long income = Math.round((o.allMoney - o.refundMoney) * (1 - RATE));
        User god = users.get(o.god);
        god.earn += income;
        god.earnAll += income;
        USkill s = god.skills.get(o.skillId);
        if (income > 0) {
            move(god, 1, income, "订单收入");
            if (s != null) s.orderNum++;
        }
    }

    void refund(Order o, int money, String desc) {
        User boss = users.get(o.boss);
        boss.coins += money;
        if (money > 0) move(boss, 1, money, desc);
    }

    /** Time-outs the app shows as countdowns: unpaid orders close, service and refunds settle by themselves. */
    void tick(Order o) {
        long now = System.currentTimeMillis();
        if (o.state == 1 && now > o.created + PAY_LIMIT) {
            o.state = 12;
            o.cancelReason = "超时未支付，订单已自动关闭";
        } else if (o.state == 4 && now > o.complete) {
            complete(o, 13);
        } else if (o.state == 5 && now > o.rTime + REFUND_LIMIT) {
            o.refundMoney = o.rMoney;
            refund(o, o.rMoney, "订单退款");
            complete(o, 6);
        } else if (o.state == 8 && now > o.rTime + REFUND_LIMIT) {
            complete(o, 13);
        }
    }

    // ---- JSON views, with field names as the app's beans read them ----

    String url(String path) {
        return path == null || path.startsWith("http") ? path : base + path;
    }

    Map<String, Object> img(String id) {
        if (id == null) return null;
        File f = files.get(id);
        return m("imageId", id, "url", base + (f != null ? "files/" + id : "img/" + id + ".png"), "type", "image",
                "width", f != null ? f.w : 200, "height", f != null ? f.h : 200);
    }

    List<Object> imgs(List<String> ids) {
        return ids.stream().map(this::img).collect(Collectors.toList());
    }

    Map<String, Object> audio(String id) {
        if (id == null) return null;
        File f = files.get(id);
        return m("audioId", id, "url", base + (f != null ? "files/" + id : "aud/" + id + ".wav"),
                "length", String.valueOf(f != null ? f.length : 5000));
    }

    static List<Object> items(List<Integer> ids, List<Item> config) {
        List<Object> out = new ArrayList<>();
        for (Item i : config) out.add(m("itemId", i.itemId, "name", i.name, "selected", ids.contains(i.itemId)));
        return out;
    }

    static List<Object> items(List<Item> config) {
        return config.stream().map(i -> m("itemId", i.itemId, "name", i.name, "selected", false)).collect(Collectors.toList());
    }

    Map<String, Object> game(Circle c, User v) {
        return m("gameId", c.gameId, "title", c.title, "secondTitle", c.secondTitle, "description", c.description,
                "icon", img(c.icon), "gameBackGround", img(c.background), "imageList", imgs(List.of(c.background)),
                "hot", c.hot, "joined", v != null && v.circles.contains(c.gameId), "selected", false);
    }

    List<Object> atUsers(List<String> ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            User u = users.get(id);
            if (u != null) out.add(m("userId", u.id, "username", u.name));
        }
        return out;
    }

    /** bean.BossInfoBean / GodInfoBean. */
    Map<String, Object> person(User u) {
        return m("userId", u.id, "username", u.name, "avatarImage", img(u.avatar));
    }

    static String ago(long t) {
        long d = System.currentTimeMillis() - t;
        if (d < MIN) return "刚刚";
        if (d < HOUR) return d / MIN + "分钟前";
        if (d < 24 * HOUR) return d / HOUR + "小时前";
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(t));
    }

    static Integer age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String zodiac(String birthday) {
        try {
            LocalDate d = LocalDate.parse(birthday);
            int[] cut = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
            int i = d.getDayOfMonth() < cut[d.getMonthValue() - 1] ? d.getMonthValue() - 1 : d.getMonthValue();
            return "摩羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手摩羯".substring(i * 2, i * 2 + 2) + "座";
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Kilometres between the viewer and the user, or null when either place is unknown. */
    static Double km(User v, User u) {
        if (v == null || u == null || v.lat == null || u.lat == null || u.privacy) return null;
        double la1 = Math.toRadians(v.lat), la2 = Math.toRadians(u.lat), dl = Math.toRadians(u.lng - v.lng);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String online(User u) {
        long min = (System.currentTimeMillis() - u.active) / MIN;
        return min < 10 ? "在线" : min < 60 ? min + "分钟前在线" : min < 1440 ? min / 60 + "小时前在线" : min / 1440 + "天前在线";
    }

    static String distance(Double km) {
        return km == null ? null : km < 1 ? Math.max(10, Math.round(km * 1000)) + "m" : String.format("%.1fkm", km);
    }

    boolean profileComplete(User u) {
        return u.name != null && u.avatar != null;
    }

    List<USkill> approved(User u) {
        return u.skills.values().stream().filter(s -> s.state == 1).collect(Collectors.toList());
    }

    USkill mainSkill(User u) {
        for (USkill s : u.skills.values()) if (s.state == 1 && s.main) return s;
        return null;
    }

    /** bean.UserBean as the viewer v sees it. */
    Map<String, Object> user(User u, User v) {
        boolean me = v != null && v.id.equals(u.id);
        Integer age = age(u.birthday);
        String zodiac = zodiac(u.birthday);
        List<String> info = new ArrayList<>();
        if (age != null) info.add(age + "岁");
        if (u.height != null) info.add(u.height + "cm");
        if (zodiac != null) info.add(zodiac);
        Double km = me ? null : km(v, u);
        String online = online(u);
        Room room = roomOf(u.id);
        long fans = users.values().stream().filter(x -> x.follows.contains(u.id)).count();
        long posted = posts.values().stream().filter(p -> p.author.equals(u.id)).count();
        long agree = posts.values().stream().filter(p -> p.author.equals(u.id)).mapToLong(p -> p.likes.size()).sum();
        Map<String, Object> o = m("userId", u.id, "username", u.name, "avatarImage", img(u.avatar),
                "profileComplete", profileComplete(u), "userPasswordSet", u.pwd != null, "birthday", u.birthday,
                "age", age == null ? 0 : age, "zodiac", zodiac, "description", u.desc, "residence", u.residence,
                "height", u.height == null ? null : String.valueOf(u.height), "weight", u.weight == null ? null : String.valueOf(u.weight),
                "role", u.role, "avatarBanners", imgs(u.banners), "audio", audio(u.audio),
                "hobbyList", items(u.hobby, seed.hobbies), "lookFor", items(u.lookFor, seed.lookingFor),
                "relationState", items(u.relation == null ? List.of() : List.of(u.relation), seed.relations),
                "me", me, "follow", v != null && v.follows.contains(u.id), "fans", v != null && u.follows.contains(v.id),
                "friend", v != null && v.follows.contains(u.id) && u.follows.contains(v.id),
                "block", v != null && v.blocked.containsKey(u.id), "blockGet", v != null && u.blocked.containsKey(v.id),
                "privacyType", u.privacy, "certify", u.certify,
                "fansCount", String.valueOf(fans), "followCount", String.valueOf(u.follows.size()), "postCount", String.valueOf(posted),
                "agreeCount", String.valueOf(agree), "joinCircleCount", String.valueOf(u.circles.size()),
                "groupCount", String.valueOf(groups.values().stream().filter(g -> g.members.contains(u.id)).count()),
                "joinedCircle", u.circles.stream().map(c -> game(circle(c), v)).collect(Collectors.toList()),
                "skills", approved(u).stream().map(s -> uskill(s)).collect(Collectors.toList()),
                "mainSkill", mainSkill(u) == null ? null : uskill(mainSkill(u)),
                "openChatRoom", room != null, "chatRoomId", room == null ? null : room.id,
                "profileInfo", String.join(" · ", info), "onlineInfo", online, "distance", distance(km),
                "activeAndDistanceInfo", km == null ? online : online + " · " + distance(km));
        if (me) {
            o.put("phoneNumber", u.phone);
            o.put("blockCount", u.blocked.size());
            o.put("recentVisitorUserCount", String.valueOf(u.visitors.size()));
        }
        if (u.manages != null) o.put("userManager", m("isManager", true, "managerGameId", u.manages, "managerGame", circle(u.manages).title));
        return o;
    }

    /** bean.UserSkillBean. */
    Map<String, Object> uskill(USkill s) {
        Skill k = skill(s.skillId);
        return m("skillId", s.skillId, "title", k.title, "icon", img(k.icon), "priceUnit", k.unit, "price", s.price,
                "discount", s.discount, "orderNum", s.orderNum, "grade", grade(s), "skillState", s.state, "mainSkill", s.main,
                "openReceiveOrder", s.open, "skillIntroduce", s.intro, "audio", audio(s.audio),
                "skillLevel", s.level, "skillServer", s.server, "skillPosition", s.position);
    }

    /** Share of good reviews in percent (100 with none yet). */
    int grade(USkill s) {
        int all = 0, good = 0;
        for (Order o : orders.values()) {
            if (o.evalType != null && o.skillId.equals(s.skillId) && users.get(o.god).skills.get(s.skillId) == s) {
                all++;
                if (o.evalType == 1) good++;
            }
        }
        return all == 0 ? 100 : good * 100 / all;
    }

    /** bean.SkillBean; joinedVal is the viewer's state for it (0 none, 1 certified, 2 in review, 3 refused). */
    Map<String, Object> skill(Skill k, User v) {
        USkill s = v == null ? null : v.skills.get(k.skillId);
        List<Object> tiers = new ArrayList<>();
        for (Tier t : k.tiers) tiers.add(m("price", t.price, "orderNum", t.orderNum, "selected", s != null && s.price == t.price));
        return m("skillId", k.skillId, "title", k.title, "icon", img(k.icon), "joinedVal", s == null ? 0 : s.state,
                "screenshot", img(k.screenshot), "skillScreenshotText", k.screenshotText, "skillAudioText", k.audioText,
                "skillLevel", !k.levels.isEmpty(), "skillServer", k.server, "skillPosition", k.position,
                "skillLevelList", k.levels, "priceList", tiers);
    }

    boolean visible(Post p, User v) {
        User a = users.get(p.author);
        return (p.status != 1 || a.id.equals(v.id) || isManager(v, p.circle)) && !v.blocked.containsKey(a.id) && !a.blocked.containsKey(v.id);
    }

    /** bean.DynamicBean. */
    Map<String, Object> post(Post p, User v) {
        Circle c = circle(p.circle);
        List<Object> label = new ArrayList<>();
        if (p.excellent) label.add(m("labelId", 1, "name", "精华"));
        if (p.top) label.add(m("labelId", 2, "name", "置顶"));
        boolean hasText = p.desc != null && !p.desc.isEmpty();
        return m("postId", p.id, "desc", p.desc, "type", p.images.isEmpty() ? "Text" : hasText ? "ImageText" : "Image",
                "imageList", imgs(p.images), "poiInfo", p.poiName == null ? null : m("poiName", p.poiName, "poiLat", p.poiLat, "poiLng", p.poiLng),
                "likeCount", p.likes.size(), "commentCount", p.comments.size(), "liked", p.likes.containsKey(v.id),
                "author", user(users.get(p.author), v), "follow", v.follows.contains(p.author), "game", game(c, v),
                "fromCircle", c.title, "fromCircleId", c.gameId, "atUsers", atUsers(p.at), "createTime", ago(p.time),
                "createTimeMillis", p.time, "silence", p.status == 1100, "isExcellent", p.excellent, "isTop", p.top, "label", label,
                "manager", isManager(v, p.circle) ? m("postId", p.id, "gameId", c.gameId, "gameName", c.title, "type", p.status,
                        "excellent", p.excellent, "topping", p.top) : null);
    }

    /** bean.CommentBean. */
    Map<String, Object> comment(Comment c, User v) {
        return m("commentId", c.id, "comment", c.text, "user", user(users.get(c.user), v),
                "replyUser", c.reply == null ? null : user(users.get(c.reply), v), "atUsers", atUsers(c.at),
                "createTime", ago(c.time), "likeCnt", c.likes.size(), "liked", c.likes.contains(v.id));
    }

    /** party.model.DetailRoomInfo / bean.PartyRoomBean, with the mic seats. */
    Map<String, Object> room(Room r, User v) {
        List<Object> seats = new ArrayList<>();
        for (int i = 0; i < SEATS; i++) {
            Seat s = r.seats[i];
            seats.add(m("position", String.valueOf(i), "user", s.user == null ? null : user(users.get(s.user), v),
                    "locked", s.locked, "forbidden", s.forbidden));
        }
        return m("roomId", r.id, "subject", r.subject, "game", game(circle(r.circle), v), "creator", user(users.get(r.owner), v),
                "memCount", r.members.size(), "micPositions", seats);
    }

    static String stateDesc(int s) {
        switch (s) {
            case 1: return "待付款";
            case 2: return "待接单";
            case 3: case 16: return "待服务";
            case 4: return "进行中";
            case 5: return "退款中";
            case 6: return "退款成功";
            case 8: return "退款被拒绝";
            case 9: return "申诉中";
            case 12: return "订单已取消";
            default: return "已完成";
        }
    }

    /** bean.OrderInfo (detail) or bean.OrderBean (list row: allMoney as text). */
    Map<String, Object> order(Order o, boolean detail) {
        Skill k = skill(o.skillId);
        long income = Math.round((o.allMoney - o.refundMoney) * (1 - RATE));
        Map<String, Object> x = m("orderSn", o.sn, "skillId", o.skillId, "title", k.title, "icon", img(k.icon),
                "priceUnit", k.unit, "price", o.price, "discount", o.discount, "orderNum", o.num, "rate", RATE, "income", income,
                "orderState", o.state, "orderStateDesc", stateDesc(o.state), "createTime", o.created, "serveTime", o.start,
                "bossInfo", person(users.get(o.boss)), "godInfo", person(users.get(o.god)), "orderRemark", o.remark);
        if (!detail) {
            x.put("allMoney", String.valueOf(o.allMoney));
            return x;
        }
        x.putAll(m("allMoney", o.allMoney, "refundMoney", o.refundMoney, "startTime", o.start, "limitTime", PAY_LIMIT,
                "completeTime", o.complete, "currentSystemTime", System.currentTimeMillis(), "cancelReason", o.cancelReason));
        return x;
    }
}
