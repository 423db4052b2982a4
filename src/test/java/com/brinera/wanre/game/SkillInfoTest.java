/*
 * Seeds one completed and reviewed order on SERVER through the order endpoints. It then opens the
 * skill detail as a third account and checks price, level and the review. It also checks the
 * follow toggle against the server's fan list and the chat and order screens the detail leads to.
 */
package com.brinera.wanre.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.message.ChatActivity;
import com.brinera.wanre.order.activity.CreateOrderActivity;
import com.brinera.wanre.util.RouteUtils;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkillInfoTest extends AppTestCase {

    /** 阿杰 orders 小鹿's 王者荣耀 once, it is served and done, and he reviews it. */
    private static void reviewedOrder(String remark) {
        String boss = SERVER.loginAs("13800000002"), god = SERVER.loginAs("13800000001");
        // The orderSn is taken from the submit answer with a regex; if it is missing, assertTrue
        // stops the setup before the other order calls run.
        Matcher sn = Pattern.compile("\"orderSn\":\"(\\w+)\"").matcher(SERVER.call(boss, "/order/submitOrder",
                "targetId", "10001", "skillId", "201", "orderNum", "1"));
        assertTrue(sn.find());
        // Each later call acts on that orderSn, switching between the buyer's and the provider's
        // tokens, and runs from confirmation through service to the review.
        SERVER.call(boss, "/order/confirmOrder", "orderSn", sn.group(1));
        SERVER.call(god, "/order/updateOrderState", "orderSn", sn.group(1), "state", "3");
        SERVER.call(god, "/order/startServiceOrder", "orderSn", sn.group(1));
        SERVER.call(boss, "/order/updateOrderState", "orderSn", sn.group(1), "state", "13");
        SERVER.call(boss, "/order/submitEvaluate", "orderSn", sn.group(1), "evaluateType", "1", "remark", remark);
    }

    private static boolean isFan(String phone) {
        // The follow is checked as a userId in the first account's fan list.
        return SERVER.call(SERVER.loginAs("13800000001"), "/relation/fans").contains("\"userId\":\"" + SERVER.userIdOf(phone) + "\"");
    }

    @Test
    public void detailShowsPriceAndReviewsAndLeadsToFollowChatAndOrder() {
        reviewedOrder("带飞，很稳");
        MainActivity main = login("13800000004");
        // The route helper starts the detail screen directly with user 10001 and skill 201.
        RouteUtils.routeSkillInfoActivity(main, "10001", "201");
        SkillInfoActivity info = next(main, SkillInfoActivity.class);
        View page = info.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.tv_name).equals("小鹿"));
        assertEquals("16", text(page, R.id.tv_price));
        assertEquals("币/局", text(page, R.id.tv_priceUnit));
        assertEquals("王者", text(page, R.id.tv_level));
        View review = row(info.findViewById(R.id.rv_category), 0);
        assertEquals("带飞，很稳", text(review, R.id.tv_evaluate));
        assertEquals("满意", text(review, R.id.tv_manyi));
        assertEquals("阿杰", text(review, R.id.tv_name));

        assertEquals("关注", text(page, R.id.btn_guanzhu));
        click(info, R.id.btn_guanzhu);
        // Tapping follow twice must flip the label and the server's fan list both ways.
        waitFor(() -> text(page, R.id.btn_guanzhu).equals("已关注"));
        assertTrue(isFan("13800000004"));
        click(info, R.id.btn_guanzhu);
        waitFor(() -> text(page, R.id.btn_guanzhu).equals("关注"));
        assertFalse(isFan("13800000004"));

        click(info, R.id.btn_chat);
        Intent chat = shadowOf(info).getNextStartedActivity();
        // The chat intent is checked by the activity it resolves to, and its data URI carries the
        // targetId.
        assertEquals(ChatActivity.class.getName(), info.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals("10001", chat.getData().getQueryParameter("targetId"));

        click(info, R.id.btnOrder);
        View order = next(info, CreateOrderActivity.class).getWindow().getDecorView();
        assertEquals("小鹿", text(order, R.id.tvName));
        assertEquals("王者荣耀", text(order, R.id.tvSkillName));
        // The order screen shows price and unit joined with a space.
        assertEquals("16 币/局", text(order, R.id.tvPrice));
    }
}
