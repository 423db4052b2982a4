// Stand-in of the app's backend: login, profiles, relations, settings, uploads, ads and update check, for tests and the start runner.
package com.brinera.wanre.server;

import static com.brinera.wanre.server.BackendServer.fail;
import static com.brinera.wanre.server.BackendServer.m;
import static com.brinera.wanre.server.BackendServer.on;
import static com.brinera.wanre.server.BackendServer.page;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import io.rong.imkit.RongIM;

final class UserApi {
    private UserApi() {
    }

    static final String[] PUSH = {"isReplyPushOpen", "isAttentionPushOpen", "isZanPushOpen", "isPartyPushOpen"};

    static Map<String, Object> loginBean(Db d, Db.User u) {
        return m("t", u.token, "user", d.user(u, u), "passwordSet", u.pwd != null, "profileComplete", d.profileComplete(u));
    }

    static String phone(BackendServer.Req r) {
        String phone = r.need("number");
        if (!phone.matches("1\\d{10}")) throw fail(400, "请输入正确的手机号");
        return phone;
    }

    /** The avatar's address, which the IM server keeps with the user's name. */
    static String portrait(Db d, Db.User u) {
        return u.avatar == null ? null : (String) d.img(u.avatar).get("url");
    }

    static void register() {
        // The SMS sender is not rebuilt: any code of 4 to 6 digits passes.
        on("user/mobile/login", r -> {
            String phone = phone(r);
            if (r.s("code") == null || !r.s("code").matches("\\d{4,6}")) throw fail(400, "验证码错误");
            return loginBean(r.d, r.d.login(phone));
        });
        on("user/mobile/login-with-password", r -> {
            Db.User u = r.d.byPhone(phone(r));
            if (u == null) throw fail(404, "该手机号未注册，请使用验证码登录");
            if (u.pwd == null) throw fail(400, "尚未设置密码，请使用验证码登录");
            if (!u.pwd.equalsIgnoreCase(r.need("sh256Password"))) throw fail(400, "密码错误");
            return loginBean(r.d, r.d.login(u.phone));
        });
        on("user/secret/update", r -> {
            String pwd = r.need("sh256Password");
            if (r.me.pwd != null && !r.me.pwd.equalsIgnoreCase(r.s("oldPassword"))) throw fail(400, "原密码错误");
            r.me.pwd = pwd.toLowerCase();
            return m("user", r.d.user(r.me, r.me));
        });
        on("common", r -> {
            Db d = r.d;
            Db.User u = r.me;
            if (u.imToken == null) u.imToken = RongIM.getToken(u.id, u.name, portrait(d, u));
            int like = d.unread(u, 0), comment = d.unread(u, 1), follow = d.unread(u, 2);
            return m("rongCloudUserToken", u.imToken, "notifyNewLikeCnt", like, "notifyCommentOrAtCnt", comment,
                    "notifyNewFollowCnt", follow, "newNotifyCnt", like + comment + follow,
                    "hobbyConfig", Db.items(d.seed.hobbies), "relationStateConfig", Db.items(d.seed.relations),
                    "lookingForConfig", Db.items(d.seed.lookingFor), "reportConfig", Db.items(d.seed.reports));
        });
        on("open/advertise", r -> {
            Map<String, Object> a = r.d.seed.launchAd;
            return m("ad", List.of(m("image", r.d.img((String) a.get("image")), "webUrl", r.d.url((String) a.get("webUrl")),
                    "duration", ((Number) a.get("duration")).intValue(), "frequency", ((Number) a.get("frequency")).intValue(),
                    "endTime", System.currentTimeMillis() + ((Number) a.get("days")).longValue() * 24 * Db.HOUR)));
        });
        on("pop/advertise", r -> {
            Map<String, Object> a = r.d.seed.popAd;
            return m("ad", m("adId", a.get("adId"), "type", ((Number) a.get("type")).intValue(),
                    "url", r.d.url((String) a.get("url")), "image", r.d.img((String) a.get("image"))));
        });
        on("hyperion/public/check/update", r -> {
            Map<String, Object> u = new java.util.LinkedHashMap<>(r.d.seed.update);
            u.put("downUrl", r.d.url((String) u.get("downUrl")));
            u.put("versionCode", ((Number) u.get("versionCode")).intValue());
            u.put("isForceUpdate", ((Number) u.get("isForceUpdate")).intValue());
            u.put("size", ((Number) u.get("size")).longValue());
            return u;
        });

        // ---- profiles ----
        on("user/profile", r -> {
            Db.User u = target(r);
            if (u != r.me) {
                u.visitors.remove(r.me.id);
                u.visitors.put(r.me.id, System.currentTimeMillis());
            }
            return m("user", r.d.user(u, r.me));
        });
        on("user/profile/modify", r -> {
            Db.User u = r.me;
            if (r.s("name") != null) {
                String name = r.need("name");
                if (name.length() > 20) throw fail(400, "昵称不能超过20个字");
                u.name = name;
            }
            if (r.s("avatarImageId") != null) u.avatar = image(r, r.need("avatarImageId"));
            if (!r.list("avatarBannerIds").isEmpty()) u.banners = images(r, r.list("avatarBannerIds"));
            if (r.s("birthday") != null) {
                if (Db.age(r.s("birthday")) == null) throw fail(400, "生日格式错误");
                u.birthday = r.s("birthday");
            }
            if (r.s("audioId") != null) u.audio = r.s("audioId");
            if (r.s("description") != null) u.desc = r.s("description");
            if (r.s("residence") != null) u.residence = r.s("residence");
            if (r.s("height") != null) u.height = r.in("height");
            if (r.s("weight") != null) u.weight = r.in("weight");
            if (r.s("role") != null) u.role = r.i("role", -1);
            if (r.s("relationState") != null) u.relation = r.in("relationState");
            if (!r.list("hobby").isEmpty()) u.hobby = ints(r.list("hobby"));
            if (!r.list("lookFor").isEmpty()) u.lookFor = ints(r.list("lookFor"));
            if (r.s("name") != null || r.s("avatarImageId") != null) RongIM.refreshUser(u.id, u.name, portrait(r.d, u));
            return m("user", r.d.user(u, u));
        });
        on("user/profile/album", r -> m("album", r.d.imgs(target(r).album)));
        // The album is the whole list each time, so no ids left means an empty album.
        on("user/profile/modify-album", r -> {
            r.me.album = images(r, r.list("imageIds"));
            return m("user", r.d.user(r.me, r.me));
        });
        on("storage/upload/image-multipart", r -> {
            Db.File f = upload(r, "image/jpeg");
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(f.data));
                f.w = img == null ? 0 : img.getWidth();
                f.h = img == null ? 0 : img.getHeight();
            } catch (Exception ignored) {
            }
            return m("image", r.d.img(save(r.d, f)));
        });
        on("storage/upload/audio-multipart", r -> {
            Db.File f = upload(r, "audio/aac");
            f.length = r.l("durationMillis", 0);
            return m("audio", r.d.audio(save(r.d, f)));
        });

        // ---- relations ----
        on("relation/follow", r -> {
            Db.User u = r.d.user(r.s("userId"));
            if (u == r.me) throw fail(400, "不能关注自己");
            if (r.me.blocked.containsKey(u.id)) throw fail(403, "你已将对方拉黑");
            if (u.blocked.containsKey(r.me.id)) throw fail(403, "对方已将你拉黑");
            if (r.me.follows.add(u.id)) r.d.notice(u, r.me, 2, 0, null, null, null);
            return null;
        });
        on("relation/cancel-follow", r -> {
            r.me.follows.remove(r.d.user(r.s("userId")).id);
            return null;
        });
        on("relation/followed", r -> page(r, users(r.d, new ArrayList<>(r.me.follows)), u -> r.d.user(u, r.me)));
        on("relation/fans", r -> page(r, r.d.users.values().stream().filter(u -> u.follows.contains(r.me.id))
                .collect(Collectors.toList()), u -> r.d.user(u, r.me)));
        on("relation/matched", r -> m("list", r.d.users.values().stream()
                .filter(u -> u.follows.contains(r.me.id) && r.me.follows.contains(u.id))
                .map(u -> r.d.user(u, r.me)).collect(Collectors.toList())));
        on("user/visitor", r -> {
            List<Object> list = new ArrayList<>();
            List<String> ids = new ArrayList<>(r.me.visitors.keySet());
            for (int i = ids.size() - 1; i >= 0; i--) {
                Map<String, Object> u = r.d.user(r.d.user(ids.get(i)), r.me);
                u.put("visitTime", Db.ago(r.me.visitors.get(ids.get(i))));
                list.add(u);
            }
            return m("list", list);
        });
        on("user/blacklist", r -> page(r, users(r.d, new ArrayList<>(r.me.blocked.keySet())), u -> {
            Map<String, Object> o = r.d.user(u, r.me);
            o.put("blockTime", Db.ago(r.me.blocked.get(u.id)));
            return o;
        }));
        on("user/blacklist/block", r -> {
            Db.User u = r.d.user(r.s("userId"));
            if (u == r.me) throw fail(400, "不能拉黑自己");
            r.me.blocked.put(u.id, System.currentTimeMillis());
            r.me.follows.remove(u.id);
            u.follows.remove(r.me.id);
            return null;
        });
        on("user/blacklist/unblock", r -> {
            r.me.blocked.remove(r.d.user(r.s("userId")).id);
            return null;
        });

        // ---- settings and reports ----
        on("user/setting/notify", r -> {
            for (String k : PUSH) if (r.bool(k) != null) r.me.push.put(k, r.b(k));
            if (r.bool("privacyType") != null) r.me.privacy = r.b("privacyType");
            List<Object> list = new ArrayList<>();
            for (String k : PUSH) list.add(m("label", k, "status", r.me.push.getOrDefault(k, true)));
            return m("setting", list);
        });
        on("user/setting/new-people-filter", r -> {
            r.me.filter.clear();
            r.p.forEach((k, v) -> r.me.filter.put(k.replace("[]", ""), v));
            return null;
        });
        on("user/report", UserApi::report);
        on("room/report", UserApi::report);
    }

    static Object report(BackendServer.Req r) {
        if (r.i("type", -1) < 0) throw fail(400, "请选择举报原因");
        if (r.s("userId") == null && r.s("postId") == null && r.s("roomId") == null) throw fail(400, "举报对象不存在");
        Map<String, Object> rep = m("path", r.path, "reporter", r.me.id, "time", System.currentTimeMillis());
        r.p.forEach((k, v) -> rep.put(k, v.get(0)));
        r.d.reports.add(rep);
        return null;
    }

    /** The userId of the query, or the caller when it is absent. */
    static Db.User target(BackendServer.Req r) {
        String id = r.s("userId");
        return id == null || id.isEmpty() ? r.me : r.d.user(id);
    }

    static List<Db.User> users(Db d, List<String> ids) {
        List<Db.User> out = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) if (d.users.containsKey(ids.get(i))) out.add(d.users.get(ids.get(i)));
        return out;
    }

    static List<Integer> ints(List<String> s) {
        try {
            return s.stream().map(Integer::valueOf).collect(Collectors.toList());
        } catch (NumberFormatException e) {
            throw fail(400, "参数错误");
        }
    }

    /** An image id sent by the app: an upload of this server (or a seed image). */
    static String image(BackendServer.Req r, String id) {
        if (!r.d.files.containsKey(id) && !id.matches("[a-z][a-z0-9_]*")) throw fail(400, "图片不存在，请重新上传");
        return id;
    }

    static List<String> images(BackendServer.Req r, List<String> ids) {
        return ids.stream().map(id -> image(r, id)).collect(Collectors.toList());
    }

    static Db.File upload(BackendServer.Req r, String type) {
        byte[] data = r.file();
        if (data == null || data.length == 0) throw fail(400, "请选择要上传的文件");
        Db.File f = new Db.File();
        f.data = data;
        String t = r.fileTypes.values().iterator().next();
        f.type = t.contains("/") && !t.endsWith("octet-stream") ? t : type;
        return f;
    }

    static String save(Db d, Db.File f) {
        String id = "f" + d.id() + d.hex(4);
        d.files.put(id, f);
        return id;
    }
}
