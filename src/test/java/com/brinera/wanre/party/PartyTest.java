/*
 * Tests party-room flows across the main screen, the circle page, the room screen and its dialogs,
 * checking both the UI and the server. Robolectric does not launch started activities, so enter
 * takes the next started intent from a screen, checks that it targets the room screen and builds
 * that screen, returning the controller so a test can pause, stop, destroy or recreate it.
 * partyList opens the home party tab and waits until rooms replace the empty view, and pickGift
 * taps a gift on the first page of a gift grid. Server-side setup (rooms created, seats taken)
 * comes before login so the app loads that state, and several tests end by polling the member list
 * of room r1 until the user has left.
 */
package com.brinera.wanre.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.dialog.ConfirmDialog;
import com.brinera.wanre.game.AccompanyPlayFragment;
import com.brinera.wanre.game.CircleDetailActivity;
import com.brinera.wanre.game.GameFragment;
import com.brinera.wanre.game.PartyFragment;
import com.brinera.wanre.login.CodeLoginActivity;
import com.brinera.wanre.login.WelcomeActivity;
import com.brinera.wanre.party.rtc.gift.GiftDialogFragment;
import com.brinera.wanre.party.task.RoomManager;
import com.brinera.wanre.party.rtc.gift.NoMoneyDialogFragment;
import com.brinera.wanre.party.rtc.gift.OtherNumDialog;
import com.brinera.wanre.party.ui.ChatRoomActivity;
import com.brinera.wanre.party.ui.ChatRoomSettingWindow;
import com.brinera.wanre.party.ui.PartySelectCircleActivity;
import com.brinera.wanre.party.ui.widget.CreateRoomDialog;
import com.brinera.wanre.party.ui.widget.PartyCmdDialog;
import com.brinera.wanre.party.ui.widget.PartyMemberDialog;
import com.brinera.wanre.personal.ChargeActivity;
import com.brinera.wanre.personal.activity.SettingActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.lzf.easyfloat.EasyFloat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class PartyTest extends AppTestCase {

    /** The person allowed the microphone (rooms ask for it) and the location (the main screen does). */
    @Before
    public void grant() {
        // These are granted before each test so that neither the rooms nor the main screen stop at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void createsARoomFromHomeAndEntersIt() {
        MainActivity main = login("13800000002");
        click(main, R.id.tv_party);
        click(main, R.id.iv_create_room);
        // The create button starts the circle picker for a result.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // The same start is also recorded among plain starts; taking it off here means the later
        // enter finds the room screen's intent first.
        shadowOf(main).getNextStartedActivity();
        ActivityController<PartySelectCircleActivity> c = Robolectric.buildActivity(PartySelectCircleActivity.class, asked.intent);
        // Setting the calling activity lets the picker's result be read back.
        shadowOf(c.get()).setCallingActivity(main.getComponentName());
        PartySelectCircleActivity select = c.setup().get();
        RecyclerView circles = select.findViewById(R.id.rv);
        // Six circles must be loaded before one is picked by index.
        waitFor(() -> circles.getAdapter().getItemCount() == 6);
        click(select, R.id.b_submit);
        assertEquals("请输入派对名称", toast());
        // The dice fills in a generated topic; only that it is not empty is checked, and the text
        // is kept for comparison.
        click(select, R.id.iv_dice);
        String topic = ((EditText) select.findViewById(R.id.et_room_name)).getText().toString();
        assertFalse(topic.isEmpty());
        // Index 5 is the circle whose game, 狼人杀, the room shows below.
        row(circles, 5).performClick();
        click(select, R.id.b_submit);
        // The result is handed back to the main screen by hand; the main screen then starts the
        // room screen that enter picks up.
        shadowOf(main).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        View room = enter(main).get().getWindow().getDecorView();
        assertEquals(topic, text(room, R.id.tv_subject));
        assertEquals("狼人杀", text(room, R.id.tv_game));
        assertEquals("房主：阿杰", text(room, R.id.tv_creator));
        // The settings entry is visible to the owner; the audience test expects it GONE.
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_setting).getVisibility());
    }

    @Test
    public void circlePartyTabFindsNoRoomToJoinThenCreatesOneWithTheDice() {
        MainActivity main = login("13800000001");
        click(main, R.id.item_luck);
        RecyclerView strip = main.findViewById(R.id.rv_game_circle);
        waitFor(() -> strip.getAdapter().getItemCount() > 0);
        // The luck tab's circle strip loads asynchronously, so the test waits for it before
        // opening the first circle.
        row(strip, 0).performClick();
        CircleDetailActivity circle = next(main, CircleDetailActivity.class);
        TabLayout tabs = circle.findViewById(R.id.tl_tab);
        waitFor(() -> tabs.getTabCount() == 3);
        // Once three tabs exist, index 2 is the party tab, which has the join and create buttons.
        tabs.getTabAt(2).select();
        click(circle, R.id.iv_join_room);
        // Joining with no open party only toasts.
        waitFor(() -> "暂时没有可加入的派对，去创建一个吧".equals(toast()));
        click(circle, R.id.iv_create_room);
        // Here creation goes through CreateRoomDialog in the circle's own fragment manager, and
        // the room takes its game from the circle.
        View dialog = fragment(circle.getSupportFragmentManager(), CreateRoomDialog.class).getView();
        dialog.findViewById(R.id.b_submit).performClick();
        assertEquals("请输入派对名称", toast());
        dialog.findViewById(R.id.iv_dice).performClick();
        String topic = text(dialog, R.id.et_room_name);
        dialog.findViewById(R.id.b_submit).performClick();
        View room = enter(circle).get().getWindow().getDecorView();
        assertEquals(topic, text(room, R.id.tv_subject));
        assertEquals("王者荣耀", text(room, R.id.tv_game));
    }

    @Test
    public void joinsAUsersRoomThenAListedOneAfterAgreeingToLeaveTheFirst() {
        String ajie = SERVER.loginAs("13800000002");
        // 阿杰's room is created on the server before login, so the party list includes it.
        SERVER.call(ajie, "room/create", "gameId", "103", "subject", "周末开黑");
        MainActivity main = login("13800000001");
        GameFragment game = fragment(main.getSupportFragmentManager(), GameFragment.class);
        RecyclerView players = fragment(game.getChildFragmentManager(), AccompanyPlayFragment.class).getView().findViewById(R.id.rv_category);
        waitFor(() -> players.getAdapter().getItemCount() > 2);
        int tang = 0;
        while (!text(row(players, tang), R.id.tv_name).equals("糖糖")) tang++;
        // The scan finds 糖糖's row among the players, and tv_party on that row enters her room.
        row(players, tang).findViewById(R.id.tv_party).performClick();
        ActivityController<ChatRoomActivity> first = enter(main);
        assertEquals("深夜狼人杀", text(first.get().getWindow().getDecorView(), R.id.tv_subject));
        click(first.get(), R.id.tv_back);
        // Backing out keeps the user in the room; the controller then tears the screen down as
        // Android would.
        first.pause().stop().destroy();
        RecyclerView list = partyList(main);
        row(list, 0).performClick();
        // Because the user is still in a room, tapping another room asks for confirmation through
        // a dialog in the game fragment's child manager.
        View confirm = fragment(game.getChildFragmentManager(), ConfirmDialog.class).getView();
        assertEquals("确定退出当前派对并进入新的派对？", text(confirm, R.id.tv_title));
        confirm.findViewById(R.id.b_submit).performClick();
        assertEquals("周末开黑", text(enter(main).get().getWindow().getDecorView(), R.id.tv_subject));
        // Leaving is asynchronous, so the server's member list for r1, the first room, is polled
        // until 小鹿 is gone.
        waitFor(() -> !SERVER.call(ajie, "room/member/list", "roomId", "r1").contains("小鹿"));
    }

    @Test
    public void ownerCommandsASeatRenamesAndDissolvesAndTheListFollows() {
        String owner = SERVER.loginAs("13800000002"), guest = SERVER.loginAs("13800000004");
        // The room id is read from data.chatRoom.roomId in the create response.
        String id = JsonParser.parseString(SERVER.call(owner, "room/create", "gameId", "103", "subject", "周末开黑")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("chatRoom").get("roomId").getAsString();
        SERVER.call(guest, "room/join", "roomId", id);
        // The guest joins and takes seat 1 before the owner opens the app, so the seat is filled
        // on entry.
        SERVER.call(guest, "room/mic/join", "roomId", id, "targetPosition", "1");
        MainActivity main = login("13800000002");
        RecyclerView list = partyList(main);
        // Row 0 is the owner's own room.
        row(list, 0).performClick();
        ActivityController<ChatRoomActivity> screen = enter(main);
        ChatRoomActivity room = screen.get();
        RecyclerView seats = room.findViewById(R.id.rv_mic);
        waitFor(() -> text(row(seats, 1), R.id.tv_name).equals("北辰"));
        row(seats, 1).performClick();
        View card = fragment(room.getSupportFragmentManager(), PartyCmdDialog.class).getView();
        assertEquals("北辰", text(card, R.id.tv_name));
        assertFalse(text(card, R.id.tv_content).isEmpty());
        RecyclerView cmds = card.findViewById(R.id.rv_cmd);
        // For a seated guest the owner's card lists three commands: index 0 kicks the guest off
        // the seat and index 2 mutes them.
        assertEquals(3, cmds.getAdapter().getItemCount());
        assertEquals("踢他下麦", text(row(cmds, 0), R.id.tv_title));
        assertEquals("禁麦", text(row(cmds, 2), R.id.tv_title));
        row(cmds, 2).performClick();
        // Muting adds (禁麦) to the seat's name.
        waitFor(() -> text(row(seats, 1), R.id.tv_name).equals("北辰(禁麦)"));

        click(room, R.id.tv_member);
        // Turned with the member list open: it lists the same room's members again.
        room = screen.recreate().get();
        // After the recreate, the member dialog is found again in the new activity's manager and
        // must list two members: the owner and, at index 1, 北辰.
        RecyclerView members = fragment(room.getSupportFragmentManager(), PartyMemberDialog.class).getView().findViewById(R.id.rv_member);
        waitFor(() -> members.getAdapter().getItemCount() == 2);
        assertEquals("北辰", text(row(members, 1), R.id.tv_name));

        click(room, R.id.tv_setting);
        ChatRoomSettingWindow settings = next(room, ChatRoomSettingWindow.class);
        click(settings, R.id.ll_name);
        View rename = fragment(settings.getSupportFragmentManager(), CreateRoomDialog.class).getView();
        ((EditText) rename.findViewById(R.id.et_room_name)).setText("今晚 开黑");
        rename.findViewById(R.id.b_submit).performClick();
        // The space is removed on save, and both the settings screen and the room show 今晚开黑.
        waitFor(() -> text(settings.getWindow().getDecorView(), R.id.tv_name).equals("今晚开黑"));
        assertEquals("今晚开黑", text(room.getWindow().getDecorView(), R.id.tv_subject));
        click(settings, R.id.b_dissolve);
        View confirm = fragment(settings.getSupportFragmentManager(), ConfirmDialog.class).getView();
        assertEquals("确定要解散派对？", text(confirm, R.id.tv_title));
        confirm.findViewById(R.id.b_submit).performClick();
        // Dissolving finishes the settings screen and the room together.
        assertTrue(settings.isFinishing() && room.isFinishing());
        // The guest's room detail request then reports the party as dissolved.
        waitFor(() -> SERVER.call(guest, "room/detail", "roomId", id).contains("派对已解散"));

        ((SmartRefreshLayout) fragment(main.getSupportFragmentManager(), GameFragment.class).getView().findViewById(R.id.srl_layout)).autoRefresh();
        // The refresh runs on the main looper, so each poll idles it 100 ms until the list is down
        // to one room, 深夜狼人杀.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return list.getAdapter().getItemCount() == 1;
        });
        assertEquals("深夜狼人杀", text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void audienceMayOnlyLeaveItsOwnSeatAndLeavesTheRoom() {
        MainActivity main = login("13800000005");
        row(partyList(main), 0).performClick();
        ChatRoomActivity room = enter(main).get();
        // 路人甲 is not the owner, so the settings entry is GONE.
        assertEquals(View.GONE, room.findViewById(R.id.tv_setting).getVisibility());
        RecyclerView seats = room.findViewById(R.id.rv_mic);
        row(seats, 2).performClick();
        // Tapping the empty seat 2 takes it, and the name appears once the server answers.
        waitFor(() -> text(row(seats, 2), R.id.tv_name).equals("路人甲"));
        row(seats, 2).performClick();
        RecyclerView cmds = fragment(room.getSupportFragmentManager(), PartyCmdDialog.class).getView().findViewById(R.id.rv_cmd);
        // On the user's own seat the card offers only one command, 下麦.
        assertEquals(1, cmds.getAdapter().getItemCount());
        assertEquals("下麦", text(row(cmds, 0), R.id.tv_title));
        row(cmds, 0).performClick();
        // Leaving frees the seat, and its label returns to 3号麦.
        waitFor(() -> text(row(seats, 2), R.id.tv_name).equals("3号麦"));
        click(room, R.id.tv_leave);
        View confirm = fragment(room.getSupportFragmentManager(), ConfirmDialog.class).getView();
        assertEquals("确定退出派对？", text(confirm, R.id.tv_title));
        confirm.findViewById(R.id.b_submit).performClick();
        assertTrue(room.isFinishing());
        // Leaving the room is checked on the server by polling r1's member list.
        waitFor(() -> !SERVER.call(SERVER.loginAs("13800000003"), "room/member/list", "roomId", "r1").contains("路人甲"));
    }

    @Test
    public void sendsGiftsThatMoveCoinsAndIsToldWhenCoinsAreShort() {
        String tang = SERVER.loginAs("13800000003");
        // 糖糖 sits on seat 0 of r1, so there is a recipient for the gifts.
        SERVER.call(tang, "room/mic/join", "roomId", "r1", "targetPosition", "0");
        MainActivity main = login("13800000005");
        row(partyList(main), 0).performClick();
        ChatRoomActivity room = enter(main).get();
        RecyclerView seats = room.findViewById(R.id.rv_mic);
        waitFor(() -> text(row(seats, 0), R.id.tv_name).equals("糖糖"));
        click(room, R.id.tv_gift);
        // The gift panel is found by its tag gift and shows a balance of 500.00 once loaded.
        View panel = ((GiftDialogFragment) room.getSupportFragmentManager().findFragmentByTag("gift")).getView();
        waitFor(() -> text(panel, R.id.tvWanreCoin).equals("500.00"));
        pickGift(panel, 1);
        panel.findViewById(R.id.LLGifNum).performClick();
        RecyclerView counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rcv);
        // Row 4 of the count popup opens the custom-count dialog, which sits in the panel's child
        // fragment manager.
        row(counts, 4).performClick();
        OtherNumDialog other = fragment(fragment(room.getSupportFragmentManager(), GiftDialogFragment.class).getChildFragmentManager(), OtherNumDialog.class);
        other.getView().findViewById(R.id.btn_xiugai).performClick();
        // Submitting with nothing entered toasts the minimum of 1.
        assertEquals("最小数量为1", toast());
        ((EditText) other.getView().findViewById(R.id.et_name)).setText("10");
        other.getView().findViewById(R.id.btn_xiugai).performClick();
        assertEquals("10", text(panel, R.id.tvGitNum));
        panel.findViewById(R.id.tvSend).performClick();
        RecyclerView messages = room.findViewById(R.id.rv_message);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // The message row is read as two views joined together.
        assertEquals("路人甲 向 糖糖 赠送了10个 棒棒糖", text(row(messages, 0), R.id.senderName) + text(row(messages, 0), R.id.tvNum));
        // The wallets are checked as raw server fields: 44000 wanReCoin left for the sender and
        // 6000 fanTuan for the recipient.
        assertTrue(SERVER.call(SERVER.loginAs("13800000005"), "wallet/getUserWalletInfo").contains("\"wanReCoin\":44000"));
        assertTrue(SERVER.call(tang, "wallet/getUserWalletInfo").contains("\"fanTuan\":6000"));

        row(seats, 0).performClick();
        PartyCmdDialog card = fragment(room.getSupportFragmentManager(), PartyCmdDialog.class);
        assertEquals("送他礼物", text(card.getView(), R.id.tvGift));
        // Gift 7 is one the remaining coins cannot pay for, so sending it opens the no-money
        // dialog.
        pickGift(card.getView(), 7);
        card.getView().findViewById(R.id.tvSend).performClick();
        waitFor(() -> card.getChildFragmentManager().findFragmentByTag("") instanceof NoMoneyDialogFragment);
        // The dialog is in the card's child manager; the looper is idled so its view exists before
        // the lookup.
        ShadowLooper.idleMainLooper();
        NoMoneyDialogFragment noMoney = fragment(card.getChildFragmentManager(), NoMoneyDialogFragment.class);
        noMoney.getView().findViewById(R.id.btnConfirmPay).performClick();
        next(room, ChargeActivity.class);
    }

    @Test
    public void shrinksToTheFloatComesBackByItAndLeavesByItsCross() {
        MainActivity main = login("13800000001");
        click(main, R.id.tv_party);
        // The join button on the home party tab enters a room directly.
        click(main, R.id.iv_join_room);
        ActivityController<ChatRoomActivity> room = enter(main);
        click(room.get(), R.id.tv_back);
        room.pause().stop().destroy();
        // After the room screen is torn down, resuming the main screen shows the room's floating
        // entry.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        View home = main.getWindow().getDecorView();
        assertEquals("深夜狼人杀", text(home, R.id.tv_room));
        assertEquals("狼人杀", text(home, R.id.tv_room_game));
        // The join button stays hidden while the user is in a room.
        assertEquals(View.GONE, home.findViewById(R.id.iv_join_room).getVisibility());
        click(main, R.id.cl_room);
        // Tapping the floating entry hides it and starts the room screen again.
        assertFalse(home.findViewById(R.id.cl_room).isShown());
        room = enter(main);
        assertEquals("深夜狼人杀", text(room.get().getWindow().getDecorView(), R.id.tv_subject));
        // Backs out while the seat just tapped is still being taken; the answer finds the page closed.
        row(room.get().findViewById(R.id.rv_mic), 2).performClick();
        room.get().findViewById(R.id.tv_back).performClick();
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(room.get());
        android.callActivityOnStop(room.get());
        android.callActivityOnDestroy(room.get());
        // This waits until the seat's answer reaches the room manager after the page has been
        // destroyed, and only then resumes the main screen.
        waitFor(() -> RoomManager.getInstance().getOnMicPositionUserList().get(2).getUser() != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        click(main, R.id.iv_close);
        // The close cross removes the floating entry entirely and leaves the room, so the join
        // button shows again.
        assertEquals(null, home.findViewById(R.id.cl_room));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_join_room).getVisibility());
        waitFor(() -> !SERVER.call(SERVER.loginAs("13800000003"), "room/member/list", "roomId", "r1").contains("小鹿"));
    }

    @Test
    public void aRestartRejoinsTheRoomTheClosedMainScreenLeft() {
        MainActivity main = login("13800000001");
        row(partyList(main), 0).performClick();
        ActivityController<ChatRoomActivity> room = enter(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        // Destroying the main screen also finishes the room screen.
        assertTrue(room.get().isFinishing());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Idling four seconds carries the welcome screen on to the main screen, which then starts
        // the room screen again.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("深夜狼人杀", text(enter(next(welcome, MainActivity.class)).get().getWindow().getDecorView(), R.id.tv_subject));
    }

    @Test
    public void logoutLeavesTheRoomAndClosesTheSessionsScreens() {
        MainActivity main = login("13800000001");
        row(partyList(main), 0).performClick();
        ActivityController<ChatRoomActivity> room = enter(main);
        click(room.get(), R.id.tv_back);
        shadowOf(main).getNextStartedActivity(); // the room's back brings the main screen forward
        room.pause().stop().destroy();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Leaving the room screen by back keeps the floating entry showing.
        assertTrue(EasyFloat.isShow());
        main.findViewById(R.id.item_personal).performClick();
        // The personal tab loads asynchronously, so the test waits for its settings row.
        waitFor(() -> main.findViewById(R.id.rely_setting) != null);
        click(main, R.id.rely_setting);
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings, R.id.btn_finish);
        CodeLoginActivity login = next(settings, CodeLoginActivity.class);
        assertTrue(main.isFinishing() && settings.isFinishing());
        // Logging out opens the login screen, finishes the main and settings screens and removes
        // the floating entry.
        assertNull(EasyFloat.isShow());
        waitFor(() -> !SERVER.call(SERVER.loginAs("13800000003"), "room/member/list", "roomId", "r1").contains("小鹿"));

        MainActivity next = login(login, "13800000002");
        partyList(next);
        assertNull(shadowOf(next).peekNextStartedActivity());
        // After logging in as another user, the party list loads but no room screen starts and the
        // room manager holds no room.
        assertNull(RoomManager.getInstance().getCurrentRoomInfo());
    }

    private static void pickGift(View panel, int index) {
        ViewPager pager = panel.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        // Only the first page of the pager is used, so index counts within that grid.
        GridView grid = (GridView) pager.getChildAt(0);
        // performItemClick passes the position and the adapter's id, as a real tap would.
        grid.performItemClick(grid.getChildAt(index), index, grid.getAdapter().getItemId(index));
    }

    private static RecyclerView partyList(MainActivity main) {
        click(main, R.id.tv_party);
        GameFragment game = fragment(main.getSupportFragmentManager(), GameFragment.class);
        // The party tab is a child fragment of the game fragment, so both lookups are needed.
        RecyclerView list = fragment(game.getChildFragmentManager(), PartyFragment.class).getView().findViewById(R.id.rv_category);
        // Until the rooms come, the list's one row is its empty view.
        waitFor(() -> row(list, 0).findViewById(R.id.tv_title) != null);
        return list;
    }

    /** Opens the room screen the app started, as Android would, keeping it to close it later. */
    private static ActivityController<ChatRoomActivity> enter(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
    }
}
