package com.brinera.wanre.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.brinera.wanre.MainActivity;
import com.brinera.wanre.R;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.personal.activity.PersonalAddressActivity;
import com.brinera.wanre.personal.activity.PersonalBianJiActivity;
import com.brinera.wanre.personal.activity.PersonalBirthDayActivity;
import com.brinera.wanre.personal.activity.PersonalHeight_weight_Activity;
import com.brinera.wanre.personal.activity.SelectedItemActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class ProfileEditTest extends PersonalTestCase {

    private static PersonalBianJiActivity editor(MainActivity main) {
        meTab(main).findViewById(R.id.tv_bianji).performClick();
        PersonalBianJiActivity ed = next(main, PersonalBianJiActivity.class);
        waitFor(() -> shown(ed, R.id.tv_name).length() > 0);
        return ed;
    }

    private static View dialog(PersonalBianJiActivity ed, String tag) {
        return ((DialogFragment) ed.getSupportFragmentManager().findFragmentByTag(tag)).getView();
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
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f * 2;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        titleRight(height, R.id.tool_bar);
        handBack(ed, height);

        click(ed, R.id.rely_birthDay);
        PersonalBirthDayActivity birthday = next(ed, PersonalBirthDayActivity.class);
        ((DatePicker) birthday.findViewById(R.id.data_picker)).updateDate(1999, 4, 20);
        titleRight(birthday, R.id.tool_bar);
        handBack(ed, birthday);

        click(ed, R.id.rely_hobby);
        SelectedItemActivity hobby = next(ed, SelectedItemActivity.class);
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
        row(address.findViewById(R.id.recycler_view), 3).performClick();
        row(address.findViewById(R.id.recycler_view2), 0).performClick();
        handBack(ed, address);

        // A third banner photo: the picker hands back its compressed file, as PictureSelector does.
        click(ed, R.id.iv_img3);
        Intent picker = shadowOf(ed).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        LocalMedia media = new LocalMedia();
        media.setCompressed(true);
        media.setCompressPath(photo.getPath());
        shadowOf(ed).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // Voice intro: hold to record 4 s, finish, confirm.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(ed, R.id.rely_voice);
        View voice = dialog(ed, "PersonalAudioDialog");
        View hold = voice.findViewById(R.id.iv_yuyin);
        hold.performLongClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        long t2 = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(t2, t2, MotionEvent.ACTION_UP, 1, 1, 0));
        voice.findViewById(R.id.btn_finish).performClick();
        voice.findViewById(R.id.btn_finish).performClick();
        // What the microphone wrote: a 4 s recording.
        File take = new File(ed.getExternalFilesDir("audio"), "voice.aac");
        Files.write(take.toPath(), new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));

        titleRight(ed, R.id.title_bar);
        waitFor(ed::isFinishing);
        assertEquals("修改成功！", toast());

        PersonalBianJiActivity again = editor(restart());
        assertEquals("小鹿鹿", shown(again, R.id.tv_name));
        assertEquals("周末一起开黑", shown(again, R.id.tv_geren));
        assertEquals("167cm", shown(again, R.id.tv_height));
        assertEquals("1999-05-20", shown(again, R.id.tv_birthday));
        assertEquals("游戏、音乐、电影、动漫", shown(again, R.id.tv_hobby));
        assertEquals("恋爱中", shown(again, R.id.tv_qinggan));
        assertEquals("浙江省 杭州市", shown(again, R.id.tv_address));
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
        assertEquals("昵称不能少于2个字", toast());
        assertEquals("小鹿", shown(ed, R.id.tv_name));

        // A date ten years ago stops at the latest allowed one, 18 years ago.
        click(ed, R.id.rely_birthDay);
        PersonalBirthDayActivity birthday = next(ed, PersonalBirthDayActivity.class);
        LocalDate latest = LocalDate.now().minusYears(18);
        ((DatePicker) birthday.findViewById(R.id.data_picker)).updateDate(latest.getYear() + 8, 0, 1);
        titleRight(birthday, R.id.tool_bar);
        handBack(ed, birthday);
        assertEquals(latest.toString(), shown(ed, R.id.tv_birthday));
    }
}
