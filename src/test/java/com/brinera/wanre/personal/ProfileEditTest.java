/*
 * Edits every field of the logged-in user's profile through its dialogs and picker screens, saves,
 * and restarts the app from its stored session to check that each value came back. Dialogs are
 * filled in place. Picker screens are run, confirmed with the title bar's right text, and their
 * result is handed back to the editor by hand, since Robolectric does not deliver activity results
 * on its own. A second test checks two refusals: a one-character name and a birthday under 18.
 */
package com.brinera.wanre.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SeekBar;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.personal.activity.PersonalAddressActivity;
import com.brinera.wanre.personal.activity.PersonalBianJiActivity;
import com.brinera.wanre.personal.activity.PersonalBirthDayActivity;
import com.brinera.wanre.personal.activity.PersonalHeight_weight_Activity;
import com.brinera.wanre.personal.activity.SelectedItemActivity;
import com.luck.picture.lib.PictureSelector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

public class ProfileEditTest extends PersonalTestCase {

    /**
     * Waits until the profile's name has filled in, so that fields are read only after loading.
     */
    private static PersonalBianJiActivity editor(MainActivity main) {
        meTab(main).findViewById(R.id.tv_bianji).performClick();
        PersonalBianJiActivity ed = next(main, PersonalBianJiActivity.class);
        waitFor(() -> shown(ed, R.id.tv_name).length() > 0);
        return ed;
    }

    @Test
    public void editedProfileIsSavedAndShownAfterRestart() throws Exception {
        MainActivity main = login("13800000001");
        PersonalBianJiActivity ed = editor(main);

        click(ed, R.id.rely_name);
        View name = dialog(ed, "UpdateNameDialog");
        ((EditText) name.findViewById(R.id.et_name)).setText("小鹿鹿");
        name.findViewById(R.id.btn_xiugai).performClick();

        click(ed, R.id.rely_geren);
        View desc = dialog(ed, "PersonalGeRenDialog");
        ((EditText) desc.findViewById(R.id.et_content)).setText("周末一起开黑");
        desc.findViewById(R.id.btn_queding).performClick();

        click(ed, R.id.rely_juese);
        View role = dialog(ed, "PersonalJueSeDialog");
        ((SeekBar) role.findViewById(R.id.pro_bar)).setProgress(50);
        role.findViewById(R.id.btn_finish).performClick();

        // Height: a tap two rows below the middle of the wheel picks 165 + 2.
        click(ed, R.id.rely_height);
        PersonalHeight_weight_Activity height = next(ed, PersonalHeight_weight_Activity.class);
        View wheel = height.findViewById(R.id.address);
        // On a 500-pixel wheel, y = 250 + 100 × 2 = 450, two fifth-heights below the centre.
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f * 2;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The up comes 50 ms after the down, at the same point, so no movement is reported between
        // them.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // One second lets the wheel finish moving to the tapped row before the choice is
        // confirmed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        titleRight(height, R.id.tool_bar);
        // Without handing the result back, the editor would never see the chosen height.
        handBack(ed, height);

        click(ed, R.id.rely_birthDay);
        PersonalBirthDayActivity birthday = next(ed, PersonalBirthDayActivity.class);
        ((DatePicker) birthday.findViewById(R.id.data_picker)).updateDate(1999, 4, 20);
        titleRight(birthday, R.id.tool_bar);
        handBack(ed, birthday);

        click(ed, R.id.rely_hobby);
        SelectedItemActivity hobby = next(ed, SelectedItemActivity.class);
        // Row 2's title is tapped, and the saved list is checked after the restart as 游戏、音乐、电影、动漫.
        row(hobby.findViewById(R.id.recyCler_view), 2).findViewById(R.id.tv_title).performClick();
        titleRight(hobby, R.id.tool_bar);
        handBack(ed, hobby);

        click(ed, R.id.rely_qinggan);
        SelectedItemActivity relation = next(ed, SelectedItemActivity.class);
        row(relation.findViewById(R.id.recyCler_view), 1).findViewById(R.id.rely_item).performClick();
        titleRight(relation, R.id.tool_bar);
        handBack(ed, relation);

        click(ed, R.id.rely_address);
        PersonalAddressActivity address = next(ed, PersonalAddressActivity.class);
        // Row 3 of the first list and row 0 of the second give 浙江省 杭州市 after the restart.
        row(address.findViewById(R.id.recycler_view), 3).performClick();
        row(address.findViewById(R.id.recycler_view2), 0).performClick();
        handBack(ed, address);

        // A third banner photo: the picker hands back its compressed file, as PictureSelector does.
        click(ed, R.id.iv_img3);
        // The picked photo becomes the third banner, so three banners are expected after saving.
        pickPhoto(ed, 40, 40);

        // Voice intro: hold to record 4 s, finish, confirm.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // recordVoice holds for 4 s, which is saved as an audio length of 4000.
        recordVoice(ed, R.id.rely_voice);

        // The edits are sent only when this title-bar text is tapped; success finishes the editor
        // and toasts 修改成功！
        titleRight(ed, R.id.title_bar);
        waitFor(ed::isFinishing);
        assertEquals("修改成功！", toast());

        // restart replaces the in-memory UserModel, so every value below comes back through the
        // splash and the stored session.
        PersonalBianJiActivity again = editor(restart());
        assertEquals("小鹿鹿", shown(again, R.id.tv_name));
        assertEquals("周末一起开黑", shown(again, R.id.tv_geren));
        assertEquals("167cm", shown(again, R.id.tv_height));
        assertEquals("1999-05-20", shown(again, R.id.tv_birthday));
        assertEquals("游戏、音乐、电影、动漫", shown(again, R.id.tv_hobby));
        assertEquals("恋爱中", shown(again, R.id.tv_qinggan));
        assertEquals("浙江省 杭州市", shown(again, R.id.tv_address));
        // The role slider's text is not fixed, so the value shown before saving is compared with
        // the one shown after.
        assertEquals(shown(ed, R.id.tv_juese), shown(again, R.id.tv_juese));
        assertEquals(3, UserModel.getInstance().getUser().getAvatarBanners().size());
        assertEquals("4000", UserModel.getInstance().getUser().getAudio().getLength());
    }

    @Test
    public void oneCharacterNameAndUnderageBirthdayAreRefused() {
        PersonalBianJiActivity ed = editor(login("13800000001"));
        click(ed, R.id.rely_name);
        View name = dialog(ed, "UpdateNameDialog");
        ((EditText) name.findViewById(R.id.et_name)).setText("鹿");
        name.findViewById(R.id.btn_xiugai).performClick();
        // The too-short name is refused with a toast, and the old name 小鹿 stays.
        assertEquals("昵称不能少于2个字", toast());
        assertEquals("小鹿", shown(ed, R.id.tv_name));

        // A date ten years ago stops at the latest allowed one, 18 years ago.
        click(ed, R.id.rely_birthDay);
        PersonalBirthDayActivity birthday = next(ed, PersonalBirthDayActivity.class);
        // The latest allowed birthday is 18 years before today.
        LocalDate latest = LocalDate.now().minusYears(18);
        ((DatePicker) birthday.findViewById(R.id.data_picker)).updateDate(latest.getYear() + 8, 0, 1);
        titleRight(birthday, R.id.tool_bar);
        handBack(ed, birthday);
        // The editor shows the clamped date, not the one that was set.
        assertEquals(latest.toString(), shown(ed, R.id.tv_birthday));
    }
}
