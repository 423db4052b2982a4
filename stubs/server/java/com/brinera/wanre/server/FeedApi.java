// Stand-in of the app's backend: circles, home feeds, posts, comments, groups, search and notifications, for tests and the start runner.
package com.brinera.wanre.server;

import static com.brinera.wanre.server.BackendServer.fail;
import static com.brinera.wanre.server.BackendServer.m;
import static com.brinera.wanre.server.BackendServer.on;
import static com.brinera.wanre.server.BackendServer.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class FeedApi {
    private FeedApi() {
    }

    /** Visible posts, newest first. */
    static List<Db.Post> posts(BackendServer.Req r, Predicate<Db.Post> keep) {
        return r.d.posts.values().stream().filter(p -> r.d.visible(p, r.me) && keep.test(p))
                .sorted(Comparator.comparingLong((Db.Post p) -> p.time).reversed()).collect(Collectors.toList());
    }

    /** Posts of a category: 精华 (id 2) keeps the excellent ones only. */
    static Predicate<Db.Post> inCategory(int categoryId) {
        return p -> categoryId != 2 || p.excellent;
    }

    static List<Object> categories(Db d, List<Integer> ids) {
        return d.seed.categories.stream().filter(c -> ids.contains(c.categoryId))
                .map(c -> m("categoryId", c.categoryId, "name", c.name, "type", c.type, "selected", false)).collect(Collectors.toList());
    }

    static Map<String, Object> group(Db d, Db.Group g, Db.User v) {
        boolean member = g.members.contains(v.id), asked = g.requests.containsKey(v.id);
        return m("groupId", g.id, "name", g.name, "desc", g.desc, "icon", d.img(g.icon), "game", d.game(d.circle(g.circle), v),
                "memberCnt", g.members.size(), "clickable", !member && !asked, "btnDisplayText", member ? "已加入" : asked ? "已申请" : "申请加入");
    }

    static String keyword(BackendServer.Req r) {
        String k = r.s("keyWords");
        return k == null ? "" : k.trim().toLowerCase();
    }

    static boolean has(String text, String key) {
        return !key.isEmpty() && text != null && text.toLowerCase().contains(key);
    }

    static void register() {
        // ---- circles and home ----
        on("home", r -> m("join_group", r.me.circles.stream().map(c -> r.d.game(r.d.circle(c), r.me)).collect(Collectors.toList()),
                "categories", categories(r.d, r.d.seed.categories.stream().filter(c -> c.type < 2).map(c -> c.categoryId).collect(Collectors.toList())),
                "party_game_list", List.of()));
        on("home_new", r -> m("banner", r.d.seed.banners.stream().map(b -> m("bannerId", b.bannerId, "image", r.d.img(b.image),
                        "openUrl", r.d.url(b.openUrl), "openType", "web")).collect(Collectors.toList()),
                "recommend", r.d.seed.skills.stream().limit(9).map(k -> m("skillId", k.skillId, "title", k.title,
                        "icon", r.d.img(k.icon), "priceUnit", k.unit)).collect(Collectors.toList())));
        on("home/stream", r -> {
            int id = r.i("categoryId", 1);
            // An unknown category (a recreated fragment sends 0) lists posts.
            int type = r.d.seed.categories.stream().filter(c -> c.categoryId == id).mapToInt(c -> c.type).findFirst().orElse(0);
            if (type == 1) return RoomApi.rooms(r, r.s("gameId"), null);
            if (type == 2) return page(r, SkillApi.providers(r, null), u -> r.d.user(u, r.me));
            String gameId = r.s("gameId");
            return page(r, posts(r, inCategory(id).and(p -> SkillApi.blank(gameId) || p.circle.equals(gameId))), p -> r.d.post(p, r.me));
        });
        on("circle/all", r -> m("all", r.d.seed.circles.stream().sorted(Comparator.comparingInt((Db.Circle c) -> -c.hot))
                        .map(c -> r.d.game(c, r.me)).collect(Collectors.toList()),
                "joined", r.me.circles.stream().map(c -> r.d.game(r.d.circle(c), r.me)).collect(Collectors.toList())));
        on("circle/recommend-for-newbie", r -> m("groups", r.d.seed.circles.stream()
                .sorted(Comparator.comparingInt((Db.Circle c) -> -c.hot))
                .map(c -> m("gameId", c.gameId, "title", c.title, "icon", r.d.img(c.icon), "selected", false)).collect(Collectors.toList())));
        on("circle/homepage", r -> {
            Db d = r.d;
            Db.Circle c = d.circle(r.s("gameId"));
            List<Db.User> joined = d.users.values().stream().filter(u -> u.circles.contains(c.gameId)).collect(Collectors.toList());
            List<Db.Group> groups = d.groups.values().stream().filter(g -> g.circle.equals(c.gameId)).collect(Collectors.toList());
            String names = joined.stream().limit(3).map(u -> u.name).collect(Collectors.joining("、"));
            return m("game", d.game(c, r.me), "joinedUserCnt", joined.size(), "groupCnt", groups.size(),
                    "joinedUsersDesc", joined.isEmpty() ? "还没有人关注" : names + (joined.size() > 3 ? " 等" + joined.size() + "人" : "") + "关注了",
                    "gameDynamicCnt", d.posts.values().stream().filter(p -> p.circle.equals(c.gameId)).count(),
                    "joinedUsers", joined.stream().limit(8).map(u -> d.user(u, r.me)).collect(Collectors.toList()),
                    "groups", groups.stream().map(g -> group(d, g, r.me)).collect(Collectors.toList()),
                    "banners", d.seed.banners.stream().map(b -> m("bannerId", b.bannerId, "image", d.img(b.image), "openUrl", d.url(b.openUrl)))
                            .collect(Collectors.toList()),
                    "gameManagers", d.users.values().stream().filter(u -> c.gameId.equals(u.manages)).map(u -> d.user(u, r.me)).collect(Collectors.toList()),
                    "gameTopPost", posts(r, p -> p.top && p.circle.equals(c.gameId)).stream().map(p -> d.post(p, r.me)).collect(Collectors.toList()),
                    "categories", categories(d, c.categories));
        });
        on("circle/square", r -> {
            String id = r.d.circle(r.s("gameId")).gameId;
            return page(r, posts(r, inCategory(r.i("categoryId", 1)).and(p -> p.circle.equals(id))), p -> r.d.post(p, r.me));
        });
        on("user/circle/join", r -> {
            for (String id : r.list("ids")) r.me.circles.add(r.d.circle(id).gameId);
            return null;
        });
        on("user/circle/leave", r -> {
            r.list("ids").forEach(r.me.circles::remove);
            return null;
        });
        on("user/circle/users", r -> {
            String id = r.d.circle(r.s("gameId")).gameId;
            return page(r, r.d.users.values().stream().filter(u -> u.circles.contains(id)).collect(Collectors.toList()), u -> r.d.user(u, r.me));
        });

        // ---- posts ----
        on("post/publish", r -> {
            Db.Post p = new Db.Post();
            p.circle = r.d.circle(r.s("gameId")).gameId;
            p.desc = r.s("description") == null ? "" : r.s("description");
            p.images = UserApi.images(r, r.list("imageIds"));
            if (p.desc.trim().isEmpty() && p.images.isEmpty()) throw fail(400, "内容不能为空");
            if (p.images.size() > 9) throw fail(400, "最多上传9张图片");
            if (r.s("poiName") != null && !r.s("poiName").isEmpty()) {
                p.poiName = r.s("poiName");
                p.poiLat = Double.valueOf(r.s("poiLat") == null ? "0" : r.s("poiLat"));
                p.poiLng = Double.valueOf(r.s("poiLng") == null ? "0" : r.s("poiLng"));
            }
            for (String id : r.list("at")) if (r.d.users.containsKey(id) && !p.at.contains(id)) p.at.add(id);
            p.id = r.d.id();
            p.author = r.me.id;
            p.time = System.currentTimeMillis();
            r.d.posts.put(p.id, p);
            for (String id : p.at) r.d.notice(r.d.users.get(id), r.me, 1, 1, p, p.desc, p.at);
            return null;
        });
        on("post/like", r -> {
            Db.Post p = r.d.post(r.s("postId"));
            if (p.likes.putIfAbsent(r.me.id, System.currentTimeMillis()) == null) r.d.notice(r.d.users.get(p.author), r.me, 0, 2, p, null, null);
            return null;
        });
        on("post/cancel-like", r -> {
            r.d.post(r.s("postId")).likes.remove(r.me.id);
            return null;
        });
        on("post/comment", r -> {
            Db d = r.d;
            Db.Post p = d.post(r.s("postId"));
            if (p.status == 1100) throw fail(403, "该动态已被禁言，暂不能评论");
            Db.User author = d.users.get(p.author);
            if (d.blockedEither(r.me, author)) throw fail(403, "由于对方的隐私设置，你不能评论");
            Db.Comment c = new Db.Comment();
            c.text = r.need("comment");
            c.reply = r.s("replyUserId") == null || r.s("replyUserId").isEmpty() ? null : d.user(r.s("replyUserId")).id;
            for (String id : r.list("at")) if (d.users.containsKey(id) && !c.at.contains(id)) c.at.add(id);
            c.id = d.id();
            c.user = r.me.id;
            c.time = System.currentTimeMillis();
            p.comments.add(c);
            d.notice(author, r.me, 1, 0, p, c.text, c.at);
            if (c.reply != null && !c.reply.equals(p.author)) d.notice(d.users.get(c.reply), r.me, 1, 3, p, c.text, c.at);
            for (String id : c.at) {
                if (!id.equals(p.author) && !id.equals(c.reply)) d.notice(d.users.get(id), r.me, 1, 4, p, c.text, c.at);
            }
            return m("comment", d.comment(c, r.me));
        });
        on("post/comment/like", r -> {
            Db.Comment c = comment(r);
            if (!c.likes.remove(r.me.id)) {
                c.likes.add(r.me.id);
                r.d.notice(r.d.users.get(c.user), r.me, 0, 3, r.d.post(r.s("postId")), c.text, null);
            }
            return null;
        });
        on("post/delete", r -> {
            Db.Post p = r.d.post(r.s("postId"));
            if (!p.author.equals(r.me.id) && !r.d.isManager(r.me, p.circle)) throw fail(403, "只能删除自己的动态");
            r.d.posts.remove(p.id);
            return null;
        });
        on("post/delete-comment", r -> {
            Db.Post p = r.d.post(r.s("postId"));
            Db.Comment c = comment(r);
            if (!c.user.equals(r.me.id) && !p.author.equals(r.me.id) && !r.d.isManager(r.me, p.circle)) throw fail(403, "只能删除自己的评论");
            p.comments.remove(c);
            return null;
        });
        on("post/manage", r -> {
            Db.Post p = r.d.post(r.s("postId"));
            if (!r.d.isManager(r.me, p.circle)) throw fail(403, "你不是该圈子的版主");
            int type = r.i("type", 0);
            if (type != 0 && type != 1 && type != 1100) throw fail(400, "状态错误");
            p.status = type;
            p.excellent = r.i("excellent", 0) == 1;
            p.top = r.i("topping", 0) == 1;
            if (r.s("gameId") != null && !r.s("gameId").isEmpty()) p.circle = r.d.circle(r.s("gameId")).gameId;
            return null;
        });
        on("post/likes", r -> {
            Db.Post p = r.d.post(r.s("postId"));
            return m("list", UserApi.users(r.d, new ArrayList<>(p.likes.keySet())).stream().map(u -> r.d.user(u, r.me)).collect(Collectors.toList()));
        });
        on("post/comments", r -> page(r, r.d.post(r.s("postId")).comments, c -> r.d.comment(c, r.me)));
        on("post/followed", r -> page(r, posts(r, p -> r.me.follows.contains(p.author)), p -> r.d.post(p, r.me)));
        on("post/published", r -> {
            String id = UserApi.target(r).id;
            return page(r, posts(r, p -> p.author.equals(id)), p -> r.d.post(p, r.me));
        });
        on("user/liked", r -> {
            List<Db.Post> liked = r.d.posts.values().stream().filter(p -> p.likes.containsKey(r.me.id))
                    .sorted(Comparator.comparingLong((Db.Post p) -> -p.likes.get(r.me.id))).collect(Collectors.toList());
            return page(r, liked, p -> m("post", r.d.post(p, r.me), "createTime", Db.ago(p.likes.get(r.me.id))));
        });

        // ---- groups ----
        on("group/list", r -> {
            String id = r.d.circle(r.s("gameId")).gameId;
            return m("list", r.d.groups.values().stream().filter(g -> g.circle.equals(id)).map(g -> group(r.d, g, r.me)).collect(Collectors.toList()));
        });
        on("group/joined", r -> m("list", r.d.groups.values().stream().filter(g -> g.members.contains(r.me.id))
                .map(g -> group(r.d, g, r.me)).collect(Collectors.toList())));
        on("group/create", r -> {
            Db.Group g = new Db.Group();
            g.circle = r.d.circle(r.s("gameId")).gameId;
            g.name = r.need("name");
            g.desc = r.s("desc");
            g.icon = r.s("icon") == null || r.s("icon").isEmpty() ? null : UserApi.image(r, r.s("icon"));
            g.owner = r.me.id;
            g.members.add(r.me.id);
            g.id = r.d.id();
            r.d.groups.put(g.id, g);
            return null;
        });
        on("group/join-request/send", r -> {
            Db.Group g = r.d.groups.get(r.s("groupId"));
            if (g == null) throw fail(404, "群组不存在");
            if (g.members.contains(r.me.id)) throw fail(400, "你已在该群组中");
            g.requests.put(r.me.id, r.s("description") == null ? "" : r.s("description"));
            return null;
        });

        // ---- search ----
        on("search/post", r -> {
            String k = keyword(r);
            return page(r, posts(r, p -> has(p.desc, k)), p -> r.d.post(p, r.me));
        });
        on("search/game", r -> {
            String k = keyword(r);
            return page(r, r.d.seed.circles.stream().filter(c -> has(c.title, k)).collect(Collectors.toList()), c -> r.d.game(c, r.me));
        });
        on("search/user", r -> {
            String k = keyword(r);
            return page(r, r.d.users.values().stream().filter(u -> (has(u.name, k) || u.id.equals(k)) && !r.d.blockedEither(u, r.me))
                    .collect(Collectors.toList()), u -> r.d.user(u, r.me));
        });
        on("search/chatroom", r -> RoomApi.rooms(r, null, keyword(r)));

        // ---- notifications: 0 likes, 1 comments and @, 2 new followers; a listed page is read ----
        for (int kind = 0; kind < 3; kind++) {
            final int k = kind;
            on("notify/" + kind, r -> {
                Db d = r.d;
                List<Db.Notice> list = new ArrayList<>();
                for (int i = d.notices.size() - 1; i >= 0; i--) {
                    Db.Notice n = d.notices.get(i);
                    if (n.kind == k && n.to.equals(r.me.id) && (k == 2 || d.posts.containsKey(n.post))) list.add(n);
                }
                List<Db.Notice> shown = new ArrayList<>();
                Map<String, Object> out = page(r, list, n -> {
                    shown.add(n);
                    Map<String, Object> o = m("fromUser", d.user(d.users.get(n.from), r.me), "unread", n.unread ? 1 : 0);
                    if (k == 2) return o;
                    Db.Post p = d.posts.get(n.post);
                    o.putAll(m("post", d.post(p, r.me), "firtImageInPost", p.images.isEmpty() ? null : d.img(p.images.get(0)),
                            "createTime", Db.ago(n.time), "source", n.source));
                    if (k == 1) o.putAll(m("postCommentText", n.text, "atUsers", d.atUsers(n.at)));
                    return o;
                });
                shown.forEach(n -> n.unread = false);
                return out;
            });
        }
    }

    static Db.Comment comment(BackendServer.Req r) {
        for (Db.Comment c : r.d.post(r.s("postId")).comments) if (c.id.equals(r.s("commentId"))) return c;
        throw fail(404, "评论不存在或已删除");
    }
}
