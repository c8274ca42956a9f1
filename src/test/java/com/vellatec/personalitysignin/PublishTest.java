/*
 * Covers publishing from the main screen: the publish entry opens a choice dialog, the chosen item
 * opens PublishSentenceActivity for a result, and the returned text is stored as a
 * PersonalSentence or an InterestingSentence with checkType 0. The other two tests check the
 * refusals that the publish screen and CommonBusiness.sendSentenceToService make before anything
 * is stored, reading each refusal from the latest toast. Stored rows are read back through the
 * Rows helpers.
 */
package com.vellatec.personalitysignin;

import android.app.Activity;
import android.widget.EditText;

import com.vellatec.AppTestBase;
import com.vellatec.entity.InterestingSentence;
import com.vellatec.entity.PersonalSentence;
import com.vellatec.personalitysignin.common.CommonBusiness;
import com.vellatec.usersystem.LoginUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.vellatec.personalitysignin.Rows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishTest extends AppTestBase {

    /** Publish entry -> choice -> publish screen -> typed text -> result handed back to the main screen. */
    private static void publish(MainActivity main, int choice, String text) {
        click(main, R.id.tvPublish);
        // The choice id is looked up in the latest dialog's window, so that dialog must be the one
        // the publish entry just opened.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        PublishSentenceActivity p = Robolectric.buildActivity(PublishSentenceActivity.class, asked.intent).setup().get();
        ((EditText) p.findViewById(R.id.etAddWord)).setText(text);
        click(p, R.id.ivAddSure);
        // Delivers the publish screen's result to main as the system would, then idles so main's
        // handling and any save callback have run.
        shadowOf(main).receiveResult(asked.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        idle();
    }

    @Test
    public void publishesASentenceAndAnInterestingSentenceForReview() {
        // Logged in with true; the stored row's isVip comes out true.
        LoginUser me = loggedIn("poet", true);
        MainActivity main = start(MainActivity.class);
        // Choice 0 stores a personal sentence carrying the user's object id in imei, the nickname
        // and checkType 0.
        publish(main, R.id.tvOpearation0, "春风十里不如你的一句晚安");
        assertEquals("分享成功，正在等待审核...", ShadowToast.getTextOfLatestToast());
        PersonalSentence s = personal().get(0);
        assertEquals("春风十里不如你的一句晚安", s.sentence);
        assertEquals(me.getObjectId(), s.imei);
        assertEquals("poet", s.nickName);
        assertEquals(0, (int) s.checkType);
        assertTrue(s.isVip);

        // Choice 1 stores an interesting sentence instead; the last check confirms it adds no
        // personal row.
        publish(main, R.id.tvOpearation1, "猫咪把我的键盘当成了床铺");
        InterestingSentence fun = interesting().get(0);
        assertEquals("猫咪把我的键盘当成了床铺", fun.sentence);
        assertEquals(me.getObjectId(), fun.userID);
        assertEquals("poet", fun.author);
        assertEquals(0, (int) fun.checkType);
        assertEquals(1, personal().size());
    }

    @Test
    public void publishScreenRefusesNoLoginEmptyShortSensitiveAndOver512() {
        PublishSentenceActivity p = start(PublishSentenceActivity.class);
        EditText word = p.findViewById(R.id.etAddWord);
        word.setText("春风十里不如你的一句晚安");
        // With nobody logged in, confirming opens the login screen instead of checking the text.
        click(p, R.id.ivAddSure);
        assertEquals("com.vellatec.usersystem.USLoginActivity",
                shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        loggedIn("poet", false);
        // Each pair is an input and its expected toast: empty, nine characters, a text with a
        // sensitive phrase, and 513 characters.
        String[][] refused = {
                {"", "请输入内容"},
                {"九个字的一句短话啊", "分享内容不得少于10个字!"},
                {"谁要我的游戏账号，便宜卖了", "分享内容不得含有敏感词汇!"},
                {repeat("字", 513), "分享内容不得超过512个字!"},
        };
        for (String[] c : refused) {
            word.setText(c[0]);
            click(p, R.id.ivAddSure);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // A refused text leaves the screen open for correction.
            assertFalse(p.isFinishing());
        }
        // 512 characters is the largest accepted length; the text comes back unchanged under
        // "add_word_tag" with RESULT_OK.
        word.setText(repeat("字", 512));
        click(p, R.id.ivAddSure);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals(repeat("字", 512), shadowOf(p).getResultIntent().getStringExtra("add_word_tag"));
    }

    @Test
    public void sendSentenceRefusesEmptyNoLetterShortAndAlreadyShared() {
        loggedIn("poet", false);
        // Seeds the row that the duplicate case collides with.
        sentence("这句话早就有人分享过了呢", 0, "x");
        MainActivity main = start(MainActivity.class);
        CommonBusiness business = new CommonBusiness(main);
        // Each input is paired with the string resource of its expected toast: empty, digits and
        // punctuation only, five characters, and the seeded text.
        Object[][] refused = {
                {"", R.string.input_your_personal_sentence},
                {"1234567890!!", R.string.input_your_personal_sentence_normal},
                {"短短的一句", R.string.input_your_personal_sentence_six},
                {"这句话早就有人分享过了呢", R.string.input_your_personal_sentence_have},
        };
        for (Object[] c : refused) {
            business.sendSentenceToService((String) c[0]);
            // Idles so any query callback has posted its toast before the check.
            idle();
            assertEquals(main.getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
        }
        // Only the seeded row remains, so no refused text was stored.
        assertEquals(1, personal().size());
    }
}
