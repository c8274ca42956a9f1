/*
 * Tests the name signature flow on the main screen: typing a name, rendering it in the chosen
 * font, and saving the picture to the gallery, the local database and the home widget. Each test
 * starts with external storage reported mounted, the application's start-up initialisation run and
 * MainActivity open. The create helper types a name, taps create and returns the rendered text,
 * which the tests expect to be empty when a name is refused before rendering.
 */
package com.vellatec.personalitysignin;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.vellatec.AppTestBase;
import com.vellatec.entity.PersonalSignin;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.utils.SDCardUtils;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.usersystem.USLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignatureTest extends AppTestBase {
    private MainActivity main;

    @Before
    public void mountStorageAndOpenMain() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Runs the application's start-up initialisation before the main screen is built.
        ApplicationLL.instance.initAppStart();
        main = start(MainActivity.class);
    }

    private String create(String name) {
        ((EditText) main.findViewById(R.id.input_your_word_edit)).setText(name);
        click(main, R.id.create_personality_word);
        return ((TextView) main.findViewById(R.id.input_word_to_draw_text)).getText().toString();
    }

    @Test
    public void rendersTheNameAndSavesItToGalleryDatabaseAndWidget() throws Exception {
        // Rendering needs a font, so one is set directly on the application.
        ApplicationLL.instance.usingFontStyle = Typeface.SERIF;
        loggedIn("alice", false);
        assertEquals("张小明", create("张小明"));
        assertEquals(Typeface.SERIF, ((TextView) main.findViewById(R.id.input_word_to_draw_text)).getTypeface());
        // The input is cleared after a successful create.
        assertEquals("", ((EditText) main.findViewById(R.id.input_your_word_edit)).getText().toString());

        click(main, R.id.save_create_personality_img);
        // Saving adds exactly one PersonalSignin row through the app's ORM dao.
        List<PersonalSignin> rows = ApplicationLL.getORMOpearationDao().getDao(PersonalSignin.class).queryForAll();
        assertEquals(1, rows.size());
        String path = rows.get(0).imagePath;
        // The image lies under the SD card's DCIM folder and is non-empty, and its path becomes
        // the current personal sign.
        assertTrue(path, path.startsWith(SDCardUtils.getSDCardPath() + "DCIM") && new File(path).length() > 0);
        assertEquals(path, ApplicationLL.instance.getCurrentPersonalSign());
        List<Intent> sent = shadowOf(ApplicationLL.instance).getBroadcastIntents();
        // A broadcast with the widget's MY_ACTION must have been sent.
        assertTrue(sent.stream().anyMatch(i -> AppSignInWidget.MY_ACTION.equals(i.getAction())));
        TextView tip = LDialog.alertDialog.findViewById(R.id.dailog_content);
        assertTrue(LDialog.alertDialog.isShowing() && tip.getText().toString().contains(path));
    }

    @Test
    public void fontComesBeforeLoginAndNamesAreLimitedTo10Or30ByVip() {
        // no font: the font prompt, not the login screen
        assertEquals("", create("张三"));
        // With no font set, the font toast appears and no activity is started.
        assertEquals("请先下载选择字体!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // font chosen, nobody logged in: the login screen
        ApplicationLL.instance.usingFontStyle = Typeface.SERIF;
        assertEquals("", create("张三"));
        assertEquals(USLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SystemConst.adIsOpen = true;
        // With ads on, a non-VIP user with 500 integral is held to 10 characters.
        loggedIn("bob", false).integral = 500;
        // Eleven characters are refused with a dialog whose title names the limit of 10; exactly
        // ten pass.
        assertEquals("", create("一二三四五六七八九十一"));
        assertTrue(LDialog.alertDialog.isShowing());
        TextView tip = LDialog.alertDialog.findViewById(R.id.dailog_title);
        assertTrue(tip.getText().toString().contains("10"));
        LDialog.closeLDialog();
        assertEquals("一二三四五六七八九十", create("一二三四五六七八九十"));

        // A VIP user may use up to 30 characters.
        loggedIn("carol", true);
        String thirtyOne = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一";
        // A 31-character name is refused with a toast, and the rendered text keeps the previous
        // name.
        assertEquals("一二三四五六七八九十", create(thirtyOne));
        assertEquals("输入名字不能超过30个字!", ShadowToast.getTextOfLatestToast());
        // Dropping the first character gives exactly 30, which is accepted as typed.
        assertEquals(thirtyOne.substring(1), create(thirtyOne.substring(1)));
    }
}
