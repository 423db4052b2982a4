/*
 * Drives the provider (大神) sign-up and management screens under Robolectric, using the app's real
 * activities and the test server SERVER. becomeProvider follows one user through the agreement,
 * the real-name form, the Alipay face-check hand-off and return, skill choice and the application
 * form. It then reads the stored skill back from the server and opens the dashboard once the
 * application is approved. realNameCheckFailures covers a refused ID and a face check that did not
 * pass. manageSkills works on an existing provider: order toggling, main skill, pricing and
 * resubmitting an edited application.
 */
package com.brinera.wanre.god;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinera.wanre.AppTestCase;
import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.personal.activity.IamGodActivity;
import com.brinera.wanre.personal.activity.PersonalFragment;
import com.brinera.wanre.personal.activity.Personal_Coin_Detail;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Unqualified helpers such as login, next, click, type, text, row, waitFor, toast and SERVER are
 * inherited from AppTestCase.
 */
public class GodTest extends AppTestCase {

    /** Granted up front, so that no permission request of the main screen is taken for the next screen. */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** The me tab's 大神 entry, once the profile has loaded. */
    private static void godEntry(MainActivity main) {
        main.findViewById(R.id.item_personal).performClick();
        // A one-element array lets the lambda store the found view, since a lambda may only
        // capture effectively final locals.
        View[] me = new View[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof PersonalFragment && f.getView() != null) me[0] = f.getView();
            // The wait ends only when the personal fragment has a view and tv_id shows text, so
            // the click below lands on a loaded profile.
            return me[0] != null && text(me[0], R.id.tv_id).length() > 0;
        });
        // The screen this opens depends on the user's state: before approval it is GodActivity,
        // and after approval it is IamGodActivity.
        me[0].findViewById(R.id.cl_god).performClick();
    }

    private static String shown(Activity a, int id) {
        // Searching from the decor view finds the id anywhere in the window, not just under the
        // content view.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The agreement, then the real-name form with the name filled in. */
    private static UserAuthActivity realName(MainActivity main) {
        godEntry(main);
        GodActivity god = next(main, GodActivity.class);
        // The first tap, with the agreement box unticked, must be refused with a toast; only the
        // tap after ticking it moves on.
        click(god, R.id.btn_yes);
        assertEquals("尚未同意陪练大神协议", toast());
        click(god, R.id.check_box);
        click(god, R.id.btn_yes);
        UserAuthActivity auth = next(god, UserAuthActivity.class);
        // An empty name is refused before the ID number is checked, so the name is filled only
        // after this refusal.
        click(auth, R.id.btn_next);
        assertEquals("请输入姓名", toast());
        type(auth, R.id.et_name, "路人甲");
        return auth;
    }

    /** Sends the ID number; with no app for alipays:// the Alipay site is offered: answers that offer. */
    private static void toFaceCheck(UserAuthActivity auth, String idNumber, int button) {
        type(auth, R.id.et_id_card, idNumber);
        click(auth, R.id.btn_next);
        // The dialog appears only after the server answers the submission, so the test polls for
        // it instead of reading it at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the button's click posts, such as starting the next screen, before
        // the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    /** Alipay opens the app's return link, which the manifest gives to AliPayAuthActivity. */
    private static void returnFromAlipay() {
        // CATEGORY_BROWSABLE is added because links opened from a browser carry it, so only
        // filters that declare it can match; the assertion proves the manifest routes the link to
        // AliPayAuthActivity.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("wanre://alipayauth")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(AliPayAuthActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // The activity is built directly from the link intent because this start comes from
        // outside the app, not from one of its screens.
        Robolectric.buildActivity(AliPayAuthActivity.class, back).setup();
    }

    @Test
    public void becomeProvider() throws Exception {
        MainActivity main = login("13800000005");
        UserAuthActivity auth = realName(main);
        // The positive button takes the offer of the website; the next started activity must be
        // the Alipay site.
        toFaceCheck(auth, "11010519900307123x", AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://m.alipay.com", shadowOf(auth).getNextStartedActivity().getDataString());
        // certifyId is private, so it is read by reflection; the server is told to pass exactly
        // the certification this screen started.
        Field certifyId = UserAuthActivity.class.getDeclaredField("certifyId");
        certifyId.setAccessible(true);
        SERVER.passCertification((String) certifyId.get(auth));
        returnFromAlipay();

        // Returning from Alipay with a passed check makes the auth screen start the skill picker.
        SelectSkillActivity select = next(auth, SelectSkillActivity.class);
        RecyclerView categories = select.findViewById(R.id.rv_all_skill);
        // Exactly three categories are expected. The first row holds its own nested list,
        // rv_skill, whose first entry is the skill opened below.
        waitFor(() -> categories.getAdapter().getItemCount() == 3);
        View mobile = row(categories, 0);
        assertEquals("手游", text(mobile, R.id.tv_title));
        row(mobile.findViewById(R.id.rv_skill), 0).performClick();
        GodSkillAuthActivity form = next(select, GodSkillAuthActivity.class);
        waitFor(() -> shown(form, R.id.tv_skill_name).equals("王者荣耀"));
        type(form, R.id.et_area, "微信区");
        type(form, R.id.et_good_at, "打野");
        type(form, R.id.et_desc, "稳定上分");
        click(form, R.id.ll_skill_level);
        // The level dialog is confirmed without a choice, so its default is kept; the server
        // record below must show that level.
        dialog(form, "SelectSkillLevelDialog").findViewById(R.id.tv_confirm).performClick();

        // The 16:9 screenshot, as the picker hands back its compressed file.
        click(form, R.id.cl_cam);
        pickPhoto(form, 160, 90);

        // The voice sample: hold 4 s, finish, confirm; then the file the microphone wrote.
        recordVoice(form, R.id.ll_voice);
        assertEquals("已设置", shown(form, R.id.tv_voice));

        click(form, R.id.btn_next);
        // Submitting opens the check screen and finishes the picker as well, so going back does
        // not land on the skill list.
        GodSkillCheckActivity check = next(form, GodSkillCheckActivity.class);
        assertTrue(select.isFinishing());
        click(check, R.id.btn_finish);
        assertTrue(check.isFinishing());
        // The saved skill is read back as the same user. It must be under review (skillState 2),
        // with the typed fields, and with a voice length of 4000 ms from the 4 s hold.
        String mine = SERVER.call(SERVER.loginAs("13800000005"), "skill/getMySkill");
        assertTrue(mine, mine.contains("\"skillState\":2") && mine.contains("\"skillLevel\":\"青铜\"")
                && mine.contains("\"skillServer\":\"微信区\"") && mine.contains("\"skillPosition\":\"打野\"")
                && mine.contains("\"length\":\"4000\"") && mine.contains("稳定上分"));

        // Approved, the new provider's 大神 entry is the dashboard; a skill with no price yet can't take orders.
        SERVER.approveCertification("13800000005", "201");
        godEntry(main);
        IamGodActivity iam = next(main, IamGodActivity.class);
        RecyclerView skills = iam.findViewById(R.id.rcv);
        // The approved user has exactly one skill, the one just applied for.
        waitFor(() -> skills.getAdapter().getItemCount() == 1);
        row(skills, 0).findViewById(R.id.switchReceive).performClick();
        assertEquals("请先设置价格", toast());
        // The refused toggle leaves the row showing it is not taking orders.
        assertEquals("停止接单", text(row(skills, 0), R.id.tvStartStop));
        // The refusal itself started the skill page where the price is set; next asserts that
        // start.
        next(iam, MySkillActivity.class);
    }

    @Test
    public void realNameCheckFailures() {
        UserAuthActivity auth = realName(login("13800000005"));
        // An ID number this short makes the server refuse to start the certification, and the
        // screen shows the failure toast.
        type(auth, R.id.et_id_card, "12345");
        click(auth, R.id.btn_next);
        waitFor(() -> "认证初始化失败，请稍后重试".equals(toast()));

        // The face check not passed: back from Alipay, the query says so and the user stays.
        toFaceCheck(auth, "11010519900307123X", AlertDialog.BUTTON_NEGATIVE);
        returnFromAlipay();
        waitFor(() -> "查询信息失败，请重试".equals(toast()));
        assertFalse(auth.isFinishing());
    }

    @Test
    public void manageSkills() {
        // Another user gives a gift to the provider before login, so the income figures asserted
        // below include it.
        SERVER.call(SERVER.loginAs("13800000002"), "gift/giveGift", "giftId", "302", "num", "2", "targetIds[]", "10001");
        MainActivity main = login("13800000001");
        godEntry(main);
        IamGodActivity iam = next(main, IamGodActivity.class);
        RecyclerView skills = iam.findViewById(R.id.rcv);
        // Both skill rows and the month amount must be loaded before any value is read.
        waitFor(() -> skills.getAdapter().getItemCount() == 2 && shown(iam, R.id.tvMonthAmount).length() > 0);
        assertEquals("12", shown(iam, R.id.tvMonthAmount));
        assertEquals("累计收入 512 饭团", shown(iam, R.id.tvTotalDes));
        View top = row(skills, 0);
        assertEquals("王者荣耀 16 币/局 20 币/局", text(top, R.id.tvTitle) + " " + text(top, R.id.tvDiscount) + " " + text(top, R.id.tvOrgPrce));

        View voice = row(skills, 1);
        // The second skill starts out taking orders; the toggle must flip its label once the
        // server answers.
        assertEquals("接单中", text(voice, R.id.tvStartStop));
        voice.findViewById(R.id.switchReceive).performClick();
        waitFor(() -> text(row(skills, 1), R.id.tvStartStop).equals("停止接单"));

        row(skills, 1).performClick();
        MySkillActivity my = next(iam, MySkillActivity.class);
        waitFor(() -> shown(my, R.id.tv_money).equals("5币/次"));
        // s_skill makes this skill the main one; the server record checked below shows the other
        // skill losing main status.
        my.findViewById(R.id.s_skill).performClick();
        click(my, R.id.r3);
        View price = dialog(my, "PriceDialog");
        RecyclerView tiers = price.findViewById(R.id.rv_price);
        // The third price tier is locked behind an order count, so tapping it leaves the price at
        // 5.0.
        assertEquals("接满单50可解锁", text(row(tiers, 2), R.id.tv_hint));
        row(tiers, 2).performClick();
        assertEquals("5.0币", text(price, R.id.tv_gold));
        // Tier 1 combined with the third discount row brings the price shown to 8.0 before it is
        // submitted.
        row(tiers, 1).performClick();
        row(price.findViewById(R.id.rv_discount), 2).performClick();
        assertEquals("8.0币", text(price, R.id.tv_gold));
        price.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shown(my, R.id.tv_money).equals("8币/次"));
        // After submission the skill page and the dashboard row must both show the new price.
        waitFor(() -> text(row(skills, 1), R.id.tvDiscount).equals("8 币/次"));
        String mine = SERVER.call(SERVER.loginAs("13800000001"), "skill/getMySkill");
        // The edited skill is now the main one and is not taking orders; the other skill is no
        // longer main and still takes orders.
        assertTrue(mine, mine.contains("\"price\":1000,\"discount\":8,\"orderNum\":12,\"grade\":100,\"skillState\":1,\"mainSkill\":true,\"openReceiveOrder\":false")
                && mine.contains("\"mainSkill\":false,\"openReceiveOrder\":true"));

        // Edit the application and resubmit it: back under review, and the skill page closes.
        click(my, R.id.r4);
        GodEditSkillAuthActivity edit = next(my, GodEditSkillAuthActivity.class);
        waitFor(() -> shown(edit, R.id.et_desc).equals("专业声音鉴定。"));
        // Clearing the description must be refused with a toast before a valid one is typed.
        type(edit, R.id.et_desc, "");
        click(edit, R.id.btn_next);
        assertEquals("请填写技能描述", toast());
        type(edit, R.id.et_desc, "听声识人，十秒出结果。");
        click(edit, R.id.btn_next);
        next(edit, GodSkillCheckActivity.class);
        // Resubmitting opens the check screen and closes the skill page.
        assertTrue(my.isFinishing());
        mine = SERVER.call(SERVER.loginAs("13800000001"), "skill/getMySkill");
        // Resubmission puts the skill back under review (skillState 2) with the new description.
        assertTrue(mine, mine.contains("\"skillState\":2,\"mainSkill\":true,\"openReceiveOrder\":false,\"skillIntroduce\":\"听声识人，十秒出结果。\""));

        // Tapping the month amount opens the coin detail screen.
        iam.findViewById(R.id.tvMonthAmount).performClick();
        next(iam, Personal_Coin_Detail.class);
    }
}
