// Stand-in of the app's backend: orders, refunds, wallet, recharge and gifts, for tests and the start runner.
package com.brinera.wanre.server;

import static com.brinera.wanre.server.BackendServer.fail;
import static com.brinera.wanre.server.BackendServer.m;
import static com.brinera.wanre.server.BackendServer.on;
import static com.brinera.wanre.server.BackendServer.page;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class OrderApi {
    private OrderApi() {
    }

    static final int NOT_ENOUGH = 418;

    /** The order of orderSn, which the caller must be the boss (1), the provider (2) or either (0) of. */
    static Db.Order mine(BackendServer.Req r, int side) {
        Db.Order o = r.d.order(r.s("orderSn"));
        boolean boss = o.boss.equals(r.me.id), god = o.god.equals(r.me.id);
        if (side == 1 ? !boss : side == 2 ? !god : !boss && !god) throw fail(403, "无权操作该订单");
        return o;
    }

    static void expect(Db.Order o, Integer... states) {
        if (!Arrays.asList(states).contains(o.state)) throw fail(400, "订单状态已变更，请刷新后重试");
    }

    static Map<String, Object> wallet(Db.User u, Db d) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        long monthStart = c.getTimeInMillis();
        long month = d.moves.stream().filter(mv -> mv.user.equals(u.id) && mv.time >= monthStart
                && (mv.desc.equals("订单收入") || mv.desc.equals("收到礼物"))).mapToLong(mv -> mv.money).sum();
        return m("wanReCoin", u.coins, "fanTuan", u.earn, "allFanTuan", u.earnAll, "currentMonthFanTuan", month);
    }

    static Map<String, Object> refundBase(Db d, Db.Order o) {
        Db.Skill k = d.skill(o.skillId);
        Map<String, Object> reasons = m();
        for (int i = 0; i < d.seed.refundReasons.size(); i++) reasons.put(String.valueOf(i + 1), d.seed.refundReasons.get(i));
        return m("priceUnit", k.unit, "price", o.price, "icon", d.img(k.icon), "title", k.title, "refundReason", List.of(reasons));
    }

    static void register() {
        on("order/submitOrder", r -> {
            Db.User god = r.d.user(r.s("targetId"));
            Db.Skill k = r.d.skill(r.s("skillId"));
            Db.USkill s = god.skills.get(k.skillId);
            if (god == r.me) throw fail(400, "不能给自己下单");
            if (s == null || s.state != 1 || !s.open || s.price == 0) throw fail(403, "大神暂未开启接单");
            if (r.d.blockedEither(god, r.me)) throw fail(403, "由于对方的隐私设置，无法下单");
            int num = r.i("orderNum", 0);
            if (num < 1 || num > 99) throw fail(400, "下单数量为1~99");
            Db.Order o = new Db.Order();
            o.sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + r.d.id();
            o.boss = r.me.id;
            o.god = god.id;
            o.skillId = k.skillId;
            o.price = s.price;
            o.discount = s.discount == 0 ? 10 : s.discount;
            o.num = num;
            o.allMoney = o.price * num * o.discount / 10;
            o.created = System.currentTimeMillis();
            o.start = r.l("startTime", o.created);
            o.remark = r.s("remark") == null ? "" : r.s("remark");
            o.state = 1;
            r.d.orders.put(o.sn, o);
            return m("orderSn", o.sn, "resultSuccess", true);
        });
        on("order/confirmOrder", r -> {
            Db.Order o = mine(r, 1);
            expect(o, 1);
            if (r.me.coins < o.allMoney) throw fail(NOT_ENOUGH, "玩惹币余额不足，请先充值");
            r.me.coins -= o.allMoney;
            r.d.move(r.me, 2, o.allMoney, "订单支付");
            o.paid = true;
            o.state = 2;
            return null;
        });
        on("order/refuseOrder", r -> {
            Db.Order o = mine(r, 2);
            expect(o, 2);
            r.d.refund(o, o.allMoney, "订单退款");
            o.state = 12;
            o.cancelReason = "大神拒绝了订单";
            return null;
        });
        on("order/cancelOrder", r -> {
            Db.Order o = mine(r, 1);
            expect(o, 1, 2);
            if (o.state == 2) r.d.refund(o, o.allMoney, "订单退款");
            o.state = 12;
            o.cancelReason = SkillApi.blank(r.s("cancelReason")) ? "老板取消了订单" : r.s("cancelReason");
            return null;
        });
        on("order/updateOrderState", r -> {
            int state = r.i("state", 0);
            Db.Order o = mine(r, state == 3 ? 2 : 1);
            if (state == 3) {
                expect(o, 2);
                o.state = 3;
            } else if (state == 16) {
                expect(o, 3, 16);
                o.state = 16;
            } else if (state == 13) {
                expect(o, 4, 8);
                r.d.complete(o, 13);
            } else {
                throw fail(400, "订单状态不允许此操作");
            }
            return null;
        });
        on("order/startServiceOrder", r -> {
            Db.Order o = mine(r, 2);
            expect(o, 3, 16);
            o.state = 4;
            o.complete = System.currentTimeMillis() + Db.SERVE_LIMIT;
            return null;
        });
        on("order/submitEvaluate", r -> {
            Db.Order o = mine(r, 1);
            long now = System.currentTimeMillis();
            if (r.b("isModify")) {
                expect(o, 14, 15);
                if (now > o.evalTime + Db.EVAL_LIMIT) throw fail(400, "评价已超过可修改时间");
            } else {
                expect(o, 13);
                o.evalTime = now;
            }
            String remark = r.s("remark") == null ? "" : r.s("remark").trim();
            if (remark.length() > 100) throw fail(400, "评价不能超过100字");
            o.evalType = r.i("evaluateType", 1) == 1 ? 1 : 0;
            o.evalRemark = remark;
            o.anon = r.b("isAnonymous");
            o.state = o.evalType == 1 ? 14 : 15;
            return null;
        });
        on("order/queryOrderDetail", r -> {
            Db.Order o = mine(r, 0);
            return m("orderInfo", r.d.order(o, true),
                    "canModifyEvaluate", o.state == 15 && System.currentTimeMillis() < o.evalTime + Db.EVAL_LIMIT);
        });
        on("order/myOrderList", r -> {
            boolean placed = r.i("type", 1) == 1;
            List<Db.Order> list = new ArrayList<>();
            for (Db.Order o : r.d.orders.values()) {
                if ((placed ? o.boss : o.god).equals(r.me.id)) {
                    r.d.tick(o);
                    list.add(0, o);
                }
            }
            return page(r, list, o -> r.d.order(o, false));
        });

        // ---- refunds: 5 asked, 8 refused by the provider, 9 appealed, 6 refunded ----
        on("refund/getRefundBaseInfo", r -> m("refundBase", refundBase(r.d, mine(r, 0)), "resultSuccess", true));
        on("refund/submitRefund", r -> {
            Db.Order o = mine(r, 1);
            expect(o, 3, 4, 16);
            int type = r.i("refundType", 1), reason = r.i("refundReasonCode", 0);
            int money = type == 1 ? o.allMoney : r.i("refundMoney", 0);
            if (money <= 0 || money > o.allMoney) throw fail(400, "退款金额无效");
            if (reason < 1 || reason > r.d.seed.refundReasons.size()) throw fail(400, "请选择退款原因");
            o.rType = type == 1 ? 1 : 2;
            o.rMoney = money;
            o.rReason = reason;
            o.rRemark = r.s("refundRemark");
            o.rTime = System.currentTimeMillis();
            o.state = 5;
            return m("refundBase", refundBase(r.d, o), "resultSuccess", true);
        });
        on("refund/agreeRefund", r -> {
            Db.Order o = mine(r, 2);
            expect(o, 5);
            o.refundMoney = o.rMoney;
            r.d.refund(o, o.rMoney, "订单退款");
            r.d.complete(o, 6);
            return null;
        });
        on("refund/cancelRefund", r -> {
            Db.Order o = mine(r, 2);
            expect(o, 5);
            o.state = 8;
            o.rTime = System.currentTimeMillis();
            return null;
        });
        on("refund/submitAppeal", r -> {
            Db.Order o = mine(r, 1);
            expect(o, 8);
            o.state = 9;
            return null;
        });
        on("refund/getRefundDetail", r -> {
            Db.Order o = mine(r, 0);
            if (o.rType == 0) throw fail(404, "该订单没有退款申请");
            Map<String, Object> x = r.d.order(o, false);
            x.keySet().retainAll(List.of("orderSn", "icon", "godInfo", "bossInfo", "discount", "price", "title", "priceUnit"));
            x.putAll(m("orderState", o.state, "state", o.state, "stateDesc", Db.stateDesc(o.state), "createTime", o.rTime,
                    "limitTime", Db.REFUND_LIMIT, "currentSystemTime", System.currentTimeMillis(), "refundType", o.rType,
                    "refundMoney", o.rMoney, "remark", o.rRemark, "refundReasonDesc", r.d.seed.refundReasons.get(o.rReason - 1)));
            return m("refundDetail", x);
        });

        // ---- wallet: amounts in cents; coins pay, earnings (饭团) come from orders and gifts ----
        on("wallet/getUserWalletInfo", r -> wallet(r.me, r.d));
        on("wallet/myMoneyDetail", r -> {
            List<Db.Move> list = r.d.moves.stream().filter(mv -> mv.user.equals(r.me.id)).collect(Collectors.toList());
            long in = list.stream().filter(mv -> mv.type == 1).mapToLong(mv -> mv.money).sum();
            long out = list.stream().filter(mv -> mv.type == 2).mapToLong(mv -> mv.money).sum();
            List<Db.Move> newest = new ArrayList<>();
            list.forEach(mv -> newest.add(0, mv));
            Map<String, Object> p = page(r, newest, mv -> m("detailType", mv.type, "money", mv.money, "moneyTypeDesc", mv.desc, "createTime", mv.time));
            p.put("inCome", in);
            p.put("outCome", out);
            return p;
        });
        on("exchange/submit", r -> {
            long money = r.l("money", 0);
            if (money <= 0) throw fail(400, "请输入兑换数量");
            if (money > r.me.earn) throw fail(400, "饭团余额不足");
            r.me.earn -= money;
            r.me.coins += money;
            r.d.move(r.me, 2, money, "饭团兑换");
            r.d.move(r.me, 1, money, "兑换玩惹币");
            Map<String, Object> w = wallet(r.me, r.d);
            w.putAll(m("exchangeSuccess", true, "message", "兑换成功"));
            return w;
        });
        on("withdrawal/submit", r -> {
            long money = r.l("money", 0);
            if (SkillApi.blank(r.s("account")) || SkillApi.blank(r.s("name"))) throw fail(400, "请填写提现账户和姓名");
            if (money < 10000) throw fail(400, "提现金额不能少于100");
            if (money > r.me.earn) throw fail(400, "饭团余额不足");
            r.me.earn -= money;
            r.d.move(r.me, 2, money, "提现");
            r.d.reports.add(m("path", r.path, "user", r.me.id, "account", r.s("account"), "name", r.s("name"), "money", money));
            Map<String, Object> w = wallet(r.me, r.d);
            w.putAll(m("withdrawalSuccess", true, "message", "提现申请已提交"));
            return w;
        });

        // ---- recharge: the payment provider is not rebuilt, so orders stay unpaid (BackendServer.markRechargePaid) ----
        on("reCharge/create", r -> {
            int type = r.i("reChargeType", 0), price = r.i("price", 0);
            String product = r.s("productId");
            if (type != 1 && type != 5) throw fail(400, "不支持的支付方式");
            Db.Pack pack = r.d.seed.packs.stream().filter(p -> SkillApi.blank(product) ? p.price == price : p.id.equals(product))
                    .findFirst().orElseThrow(() -> fail(400, "充值金额无效"));
            Db.Recharge c = r.d.newRecharge(r.me, pack.price, type);
            if (type == 5) {
                return m("orderSn", c.sn, "aLiResult", "out_trade_no=" + c.sn + "&total_amount=" + pack.price / 100.0 + "&subject=玩惹币充值");
            }
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            return m("orderSn", c.sn, "weChatResult", m("orderSn", c.sn, "appid", "YOUR_WECHAT_APP_ID", "partnerid", "stand-in",
                    "prepayid", "wx" + c.sn, "packagevalue", "Sign=WXPay", "noncestr", r.d.hex(8), "timestamp", ts, "sign", r.d.hex(16)));
        });
        on("reCharge/weChatRechargeQuery", r -> {
            boolean paid = recharge(r).paid;
            return m("weChatResult", m("tradeState", paid ? "SUCCESS" : "NOTPAY", "tradeStateDesc", paid ? "支付成功" : "订单未支付"));
        });
        on("reCharge/aLiRechargeQuery", r -> {
            boolean paid = recharge(r).paid;
            return m("aLiResult", m("tradeState", paid ? "10000" : "WAIT_BUYER_PAY", "tradeStateDesc", paid ? "支付成功" : "交易创建，等待买家付款"));
        });

        // ---- gifts: each receiver gets num gifts, paid from the sender's coins into the receiver's earnings ----
        on("gift/getGiftList", r -> m("giftList", r.d.seed.gifts.stream().map(g -> m("id", g.id, "name", g.name, "price", g.price,
                "giftCoverImage", r.d.img(g.icon), "giftSvga", r.d.img(g.icon), "createTime", "2023-01-01 00:00:00", "state", 1)).collect(Collectors.toList())));
        on("gift/giveGift", r -> {
            Db.Gift g = r.d.seed.gifts.stream().filter(x -> x.id.equals(r.s("giftId"))).findFirst().orElseThrow(() -> fail(404, "礼物不存在"));
            int num = r.i("num", 0);
            List<Db.User> to = new ArrayList<>();
            for (String id : r.list("targetIds")) if (!id.equals(r.me.id)) to.add(r.d.user(id));
            if (num < 1 || to.isEmpty()) throw fail(400, "请选择礼物数量和送礼对象");
            long each = (long) g.price * num, total = each * to.size();
            if (r.me.coins < total) throw fail(NOT_ENOUGH, "玩惹币余额不足，请先充值");
            r.me.coins -= total;
            r.d.move(r.me, 2, total, "赠送礼物");
            for (Db.User u : to) {
                u.earn += each;
                u.earnAll += each;
                r.d.move(u, 1, each, "收到礼物");
            }
            return null;
        });
    }

    static Db.Recharge recharge(BackendServer.Req r) {
        Db.Recharge c = r.d.recharges.get(r.s("orderSn"));
        if (c == null || !c.user.equals(r.me.id)) throw fail(404, "充值订单不存在");
        return c;
    }
}
