// Stand-in of the app's backend: party rooms and their mic seats, for tests and the start runner.
package com.brinera.wanre.server;

import static com.brinera.wanre.server.BackendServer.fail;
import static com.brinera.wanre.server.BackendServer.m;
import static com.brinera.wanre.server.BackendServer.on;
import static com.brinera.wanre.server.BackendServer.page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

final class RoomApi {
    private RoomApi() {
    }

    // party.constant.ServerErrorCode
    static final int SEAT_TAKEN = 24, CREATE_LIMIT = 26, MEMBER_LIMIT = 27, ON_MIC = 28, MAX_MEMBERS = 100;

    /** Open rooms, newest first, of one circle and matching the keyword (null: any). */
    static Object rooms(BackendServer.Req r, String gameId, String keyword) {
        List<Db.Room> list = new ArrayList<>(r.d.rooms.values());
        Collections.reverse(list);
        list.removeIf(x -> gameId != null && !gameId.isEmpty() && !x.circle.equals(gameId)
                || keyword != null && !FeedApi.has(x.subject, keyword) && !FeedApi.has(r.d.circle(x.circle).title, keyword));
        return page(r, list, x -> r.d.room(x, r.me));
    }

    static Db.Room room(BackendServer.Req r) {
        Db.Room x = r.d.rooms.get(r.s("roomId"));
        if (x == null) throw fail(404, "派对已解散");
        return x;
    }

    static Db.Room owned(BackendServer.Req r) {
        Db.Room x = room(r);
        if (!x.owner.equals(r.me.id)) throw fail(403, "只有房主可以操作");
        return x;
    }

    static Db.Seat seat(Db.Room x, String position) {
        try {
            return x.seats[Integer.parseInt(position)];
        } catch (RuntimeException e) {
            throw fail(400, "麦位不存在");
        }
    }

    static Db.Seat seatOf(Db.Room x, String user) {
        for (Db.Seat s : x.seats) if (user.equals(s.user)) return s;
        return null;
    }

    static void leave(Db d, Db.Room x, String user) {
        x.members.remove(user);
        Db.Seat s = seatOf(x, user);
        if (s != null) s.user = null;
        if (x.members.isEmpty()) d.rooms.remove(x.id);
    }

    static void enter(BackendServer.Req r, Db.Room x) {
        Db.Room old = r.d.roomOf(r.me.id);
        if (old != null && old != x) leave(r.d, old, r.me.id);
        x.members.add(r.me.id);
    }

    static Object result(BackendServer.Req r, Db.Room x) {
        return m("chatRoom", r.d.room(x, r.me));
    }

    static void take(Db.Room x, Db.Seat s, String user) {
        if (s.locked) throw fail(403, "该麦位已锁定");
        if (s.user != null) throw fail(SEAT_TAKEN, "麦位已被占用");
        if (seatOf(x, user) != null) throw fail(ON_MIC, "已在麦位上");
        s.user = user;
    }

    static void register() {
        on("room/create", r -> {
            String circle = r.d.circle(r.s("gameId")).gameId;
            String subject = r.need("subject");
            if (subject.length() > 20) throw fail(400, "派对名称不能超过20个字");
            if (r.d.rooms.values().stream().anyMatch(x -> x.owner.equals(r.me.id))) throw fail(CREATE_LIMIT, "你已创建了一个派对");
            Db.Room x = new Db.Room();
            x.id = "r" + r.d.id();
            x.owner = r.me.id;
            x.circle = circle;
            x.subject = subject;
            x.time = System.currentTimeMillis();
            x.seats = Db.seats();
            r.d.rooms.put(x.id, x);
            enter(r, x);
            return result(r, x);
        });
        on("room/random_join", r -> {
            String gameId = r.s("gameId");
            List<Db.Room> open = r.d.rooms.values().stream().filter(x -> !x.members.contains(r.me.id)
                    && x.members.size() < MAX_MEMBERS && (gameId == null || gameId.isEmpty() || x.circle.equals(gameId))).collect(Collectors.toList());
            if (open.isEmpty()) throw fail(404, "暂时没有可加入的派对，去创建一个吧");
            return result(r, open.get((int) (Math.random() * open.size())));
        });
        on("room/join", r -> {
            Db.Room x = room(r);
            if (!x.members.contains(r.me.id) && x.members.size() >= MAX_MEMBERS) throw fail(MEMBER_LIMIT, "派对人数已满");
            enter(r, x);
            return result(r, x);
        });
        on("room/leave", r -> {
            Db.Room x = r.d.rooms.get(r.s("roomId"));
            if (x != null) leave(r.d, x, r.me.id);
            return null;
        });
        on("room/destroy", r -> {
            r.d.rooms.remove(owned(r).id);
            return null;
        });
        on("room/modify", r -> {
            Db.Room x = owned(r);
            String subject = r.need("subject");
            if (subject.length() > 20) throw fail(400, "派对名称不能超过20个字");
            x.subject = subject;
            return null;
        });
        on("room/detail", r -> result(r, room(r)));
        on("room/member/list", r -> m("list", room(r).members.stream().map(u -> m("user", r.d.user(r.d.users.get(u), r.me)))
                .collect(Collectors.toList())));
        on("room/mic/join", r -> {
            Db.Room x = room(r);
            if (!x.members.contains(r.me.id)) throw fail(403, "请先加入派对");
            take(x, seat(x, r.s("targetPosition")), r.me.id);
            return null;
        });
        on("room/mic/leave", r -> {
            Db.Seat s = seat(room(r), r.s("targetPosition"));
            if (!r.me.id.equals(s.user)) throw fail(400, "你不在该麦位上");
            s.user = null;
            return null;
        });
        on("room/mic/change", r -> {
            Db.Room x = room(r);
            Db.Seat from = seat(x, r.s("fromPosition")), to = seat(x, r.s("toPosition"));
            if (!r.me.id.equals(from.user)) throw fail(400, "你不在该麦位上");
            from.user = null;
            try {
                take(x, to, r.me.id);
            } catch (BackendServer.Fail f) {
                from.user = r.me.id;
                throw f;
            }
            to.forbidden = from.forbidden;
            return null;
        });
        on("room/mic/control", r -> {
            Db.Room x = owned(r);
            String cmd = r.need("cmd"), target = r.s("targetUserId");
            Db.Seat s = r.s("targetPosition") != null ? seat(x, r.s("targetPosition")) : target == null ? null : seatOf(x, target);
            if (s == null) throw fail(400, "麦位不存在");
            switch (cmd) {
                case "pickUp":
                    if (target == null || !x.members.contains(target)) throw fail(400, "该用户不在派对中");
                    take(x, s, target);
                    break;
                case "kick":
                    s.user = null;
                    break;
                case "lock":
                    s.user = null;
                    s.locked = true;
                    break;
                case "unlock":
                    s.locked = false;
                    break;
                case "forbid":
                    s.forbidden = true;
                    break;
                case "unForbid":
                    s.forbidden = false;
                    break;
                default:
                    throw fail(400, "未知的麦位操作");
            }
            return null;
        });
    }
}
