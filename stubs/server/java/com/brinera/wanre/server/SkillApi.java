// Stand-in of the app's backend: skills, their certification, provider and new-people lists, for tests and the start runner.
package com.brinera.wanre.server;

import static com.brinera.wanre.server.BackendServer.fail;
import static com.brinera.wanre.server.BackendServer.m;
import static com.brinera.wanre.server.BackendServer.on;
import static com.brinera.wanre.server.BackendServer.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class SkillApi {
    private SkillApi() {
    }

    /** Users taking orders for the skill (for their main skill when skillId is null), most recently active first. */
    static List<Db.User> providers(BackendServer.Req r, String skillId) {
        return r.d.users.values().stream().filter(u -> {
            Db.USkill s = skillId == null ? r.d.mainSkill(u) : u.skills.get(skillId);
            return s != null && s.state == 1 && s.open && !r.d.blockedEither(u, r.me);
        }).sorted(Comparator.comparingLong((Db.User u) -> -u.active)).collect(Collectors.toList());
    }

    /** Other users for the make-friends lists, optionally of one circle, through the caller's filter. */
    static List<Db.User> people(BackendServer.Req r, String gameId) {
        Map<String, List<String>> f = r.me.filter;
        boolean on = "true".equals(first(f, "openFilter"));
        return r.d.users.values().stream().filter(u -> u != r.me && r.d.profileComplete(u) && !r.d.blockedEither(u, r.me)
                && (gameId == null || gameId.isEmpty() || u.circles.contains(gameId))
                && (!on || within(Db.age(u.birthday), f, "minAge", "maxAge") && within(u.weight, f, "minWeight", "maxWeight") && within(u.height, f, "minHeight", "maxHeight")
                && within(u.role < 0 ? null : u.role, f, "minRole", "maxRole")
                && (!f.containsKey("hobby") || u.hobby.stream().anyMatch(h -> f.get("hobby").contains(String.valueOf(h))))))
                .sorted(Comparator.comparingLong((Db.User u) -> -u.active)).collect(Collectors.toList());
    }

    static String first(Map<String, List<String>> f, String k) {
        List<String> v = f.get(k);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    static boolean within(Integer v, Map<String, List<String>> f, String min, String max) {
        try {
            return v == null || (first(f, min) == null || v >= Integer.parseInt(first(f, min)))
                    && (first(f, max) == null || Integer.parseInt(first(f, max)) <= 0 || v <= Integer.parseInt(first(f, max)));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    static Object list(BackendServer.Req r, boolean nearby) {
        String skillId = r.s("skillId");
        List<Db.User> list = skillId != null ? providers(r, skillId) : people(r, r.s("gameId"));
        if (nearby) {
            if (r.me.lat == null) throw fail(400, "无法获取你的位置，请开启定位");
            list = list.stream().filter(u -> Db.km(r.me, u) != null)
                    .sorted(Comparator.comparingDouble(u -> Db.km(r.me, u))).collect(Collectors.toList());
        }
        return page(r, list, u -> {
            Map<String, Object> o = r.d.user(u, r.me);
            if (skillId != null) o.put("skillInfo", r.d.uskill(u.skills.get(skillId)));
            return o;
        });
    }

    static void register() {
        on("new-people/online", r -> list(r, false));
        on("new-people/nearby", r -> list(r, true));
        on("skill/all", r -> {
            Map<String, List<Object>> byLabel = new LinkedHashMap<>();
            for (Db.Skill k : r.d.seed.skills) byLabel.computeIfAbsent(k.label, l -> new ArrayList<>()).add(r.d.skill(k, r.me));
            List<Object> list = new ArrayList<>();
            byLabel.forEach((label, skills) -> list.add(m("label", label, "list", skills)));
            return m("list", list);
        });
        on("skill/getUserSkillInfo", r -> {
            Db d = r.d;
            Db.User u = d.user(r.s("userId"));
            Db.USkill s = u.skills.get(d.skill(r.s("skillId")).skillId);
            if (s == null || s.state != 1) throw fail(404, "该用户未认证此技能");
            List<Object> evals = new ArrayList<>();
            List<Db.Order> done = new ArrayList<>(d.orders.values());
            for (int i = done.size() - 1; i >= 0 && evals.size() < 20; i--) {
                Db.Order o = done.get(i);
                if (o.evalType == null || !o.god.equals(u.id) || !o.skillId.equals(s.skillId)) continue;
                evals.add(m("evaluateType", o.evalType, "remark", o.evalRemark, "isAnonymous", o.anon, "createTime", o.evalTime,
                        "userInfo", o.anon ? m("userId", "", "username", "匿名用户") : d.user(d.users.get(o.boss), r.me)));
            }
            return m("userInfo", d.user(u, r.me), "skillUser", d.uskill(s), "evaluateList", evals);
        });
        on("skill/getSkillBySkillId", r -> {
            Db.Skill k = r.d.skill(r.s("skillId"));
            Db.USkill s = r.me.skills.get(k.skillId);
            Map<String, Object> mine = null;
            if (s != null) {
                mine = r.d.uskill(s);
                if (s.img != null) mine.put("icon", r.d.img(s.img));
            }
            return m("skillInfo", r.d.skill(k, r.me), "skillUserInfo", mine);
        });
        on("skill/getMySkill", r -> m("mySkillList", r.me.skills.values().stream().map(r.d::uskill).collect(Collectors.toList())));
        on("user/setting/skillSet", r -> {
            Db.Skill k = r.d.skill(r.s("skillId"));
            Db.USkill s = r.me.skills.get(k.skillId);
            if (s == null || s.state != 1) throw fail(403, "该技能尚未通过认证");
            if (r.s("price") != null) {
                int price = r.i("price", 0);
                Db.Tier tier = k.tiers.stream().filter(t -> t.price == price).findFirst().orElseThrow(() -> fail(400, "价格无效"));
                if (s.orderNum < tier.orderNum) throw fail(403, "接满" + tier.orderNum + "单才可解锁该价格");
                s.price = price;
            }
            if (r.s("discount") != null) {
                int discount = r.i("discount", 0);
                if (discount < 1 || discount > 10) throw fail(400, "折扣无效");
                s.discount = discount;
            }
            if (r.bool("isOpenReceiveOrder") != null) {
                if (r.b("isOpenReceiveOrder") && s.price == 0) throw fail(400, "请先设置价格");
                s.open = r.b("isOpenReceiveOrder");
            }
            if (r.bool("isMainSkill") != null) {
                if (r.b("isMainSkill")) r.me.skills.values().forEach(x -> x.main = false);
                s.main = r.b("isMainSkill");
            }
            return null;
        });

        // ---- certification: the face check is not rebuilt (BackendServer.passCertification stands for it) ----
        on("aliPay/userCertifyInitialize", r -> {
            String certNo = r.need("certNo").toUpperCase();
            if (!certNo.matches("\\d{17}[\\dX]")) throw fail(400, "身份证号格式错误");
            Db.Certify c = new Db.Certify();
            c.id = "cert" + r.d.hex(8);
            c.user = r.me.id;
            c.name = r.need("userName");
            c.certNo = certNo;
            r.d.certifies.put(c.id, c);
            return m("certifyId", c.id);
        });
        on("aliPay/userCertify", r -> m("certifyId", certify(r).id, "certifyUrl", r.d.base + "certify/" + certify(r).id));
        on("aliPay/userCertifyQuery", r -> m("certifyId", certify(r).id, "passed", certify(r).passed ? "T" : "F"));
        on("auth/save", r -> {
            Db.Skill k = r.d.skill(r.s("skillId"));
            Db.USkill s = r.me.skills.getOrDefault(k.skillId, new Db.USkill());
            String level = r.s("skillLevel") == null ? "" : r.s("skillLevel");
            if (!k.levels.isEmpty() && !k.levels.contains(level)) throw fail(400, "请选择段位");
            if (k.server && blank(r.s("skillServer"))) throw fail(400, "请填写大区");
            if (k.position && blank(r.s("skillPosition"))) throw fail(400, "请填写擅长位置");
            s.img = UserApi.image(r, r.need("skillImg"));
            s.audio = r.need("skillAudio");
            s.skillId = k.skillId;
            s.level = k.levels.isEmpty() ? "" : level;
            s.server = k.server ? r.s("skillServer").trim() : "";
            s.position = k.position ? r.s("skillPosition").trim() : "";
            s.intro = r.s("skillIntroduce") == null ? "" : r.s("skillIntroduce");
            s.state = 2;
            r.me.skills.put(k.skillId, s);
            return null;
        });
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Db.Certify certify(BackendServer.Req r) {
        Db.Certify c = r.d.certifies.get(r.s("certifyId"));
        if (c == null || !c.user.equals(r.me.id)) throw fail(404, "认证记录不存在");
        return c;
    }
}
