/*
 * Exercises the "mine" tab of MainActivity: profile name, share count, level and VIP badge, the
 * one-time rename through LDialog, and the login area shown when nobody is signed in. It also
 * checks the score-to-level mapping in CommonBusiness.fillUserShareCount. Data is seeded through
 * AppTestBase's save and loggedIn. Helpers add PersonalSentence rows, read TextViews, drive the
 * rename dialog and read the stored nickname back. Server results arrive in callbacks and are only
 * read after idle() has let them run.
 */
package com.vellatec.personalitysignin.mine;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatec.AppTestBase;
import com.vellatec.constant.IConstant;
import com.vellatec.entity.PersonalSentence;
import com.vellatec.personalitysignin.MainActivity;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.common.CommonBusiness;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.usersystem.LoginUser;
import com.vellatec.usersystem.USLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MinePageTest extends AppTestBase {

    /**
     * The imei field holds the owner's object id, which is how sentences are matched to a user;
     * praise is also put in the text so the rows differ.
     */
    static void sentence(String imei, int praise) {
        PersonalSentence s = new PersonalSentence();
        s.sentence = "句子" + praise;
        s.imei = imei;
        s.praiseCount = praise;
        save(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * LDialog.alertDialog refers to the most recently shown LDialog, so this fills and confirms
     * the dialog the tap just opened, not an older one still on screen.
     */
    private static void rename(Activity main, String name) {
        click(main, R.id.tv_mine_nickname);
        ((EditText) LDialog.alertDialog.findViewById(com.vellatec.platform.R.id.dailog_input_content)).setText(name);
        LDialog.alertDialog.findViewById(com.vellatec.platform.R.id.okView).performClick();
        idle();
    }

    /**
     * The one-element array lets the anonymous listener hand back a result; it stays null if no
     * row has this id or the callback has not run.
     */
    private static String serverNickName(String id) {
        final String[] name = new String[1];
        new BmobQuery<LoginUser>().findObjects(new FindListener<LoginUser>() {
            @Override
            public void done(List<LoginUser> list, BmobException e) {
                for (LoginUser u : list) if (u.getObjectId().equals(id)) name[0] = u.nickName;
            }
        });
        idle();
        return name[0];
    }

    @Test
    public void minePageShowsProfileShareCountLevelVipAndRenamesOnceWithAUniqueName() {
        // Another account takes the name bobby1 first, so renaming to it later must be refused
        // because the name is not unique.
        loggedIn("bobby1", false);
        LoginUser user = loggedIn("alice1", true);
        user.useCounts = 3;
        sentence(user.getObjectId(), 2);
        sentence(user.getObjectId(), 5);
        sentence("someoneElse", 40);

        MainActivity main = start(MainActivity.class);
        click(main, R.id.tvTab4);
        assertEquals("alice1", text(main, R.id.mine_user_name));
        // The share count is the sum of praise on alice1's sentences, 2 + 5 = 7; the 40 praises of
        // someoneElse are left out.
        assertEquals("7", text(main, R.id.mine_share_count));
        // 3 uses + 7 praises * 2 = 17: level 2
        assertEquals(main.getString(R.string.mine_level, "2", IConstant.LEVELS[4]), text(main, R.id.mine_user_level));
        ImageView vip = main.findViewById(R.id.mine_user_vip);
        assertEquals(R.drawable.icon_vip, shadowOf(vip.getDrawable()).getCreatedFromResId());

        click(main, R.id.tv_mine_nickname); // a double tap opens a second dialog over this one
        // Kept so this earlier dialog can still be confirmed after rename has opened and used a
        // newer one on top of it.
        Dialog first = LDialog.alertDialog;
        rename(main, "bobby1");
        // Renaming to the name already held by bobby1 only shows the mine_nickname_has toast.
        assertEquals(main.getString(R.string.mine_nickname_has), ShadowToast.getTextOfLatestToast());
        // The first dialog is still open underneath with an empty input; confirming it must close
        // it.
        first.findViewById(com.vellatec.platform.R.id.okView).performClick();
        assertFalse(first.isShowing());
        rename(main, "新名字");
        assertEquals("新名字", text(main, R.id.mine_user_name));
        // The new name must reach the server row as well as the screen.
        assertEquals("新名字", serverNickName(user.getObjectId()));
        // After one successful rename, tapping the nickname shows the limit tip instead of
        // allowing another change.
        click(main, R.id.tv_mine_nickname);
        TextView limit = LDialog.alertDialog.findViewById(com.vellatec.platform.R.id.dailog_content);
        assertEquals(main.getString(R.string.update_nickname_limit_tip), limit.getText().toString());
    }

    @Test
    public void loginAreaShownWithNobodyLoggedInOpensLoginScreen() {
        // No user is logged in for this test, so the tab must show the login area.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tvTab4);
        assertTrue(main.findViewById(R.id.llUSLoginArea).isShown());
        click(main, 2131296529);
        assertEquals(USLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Score = uses + 2 per praise of the user's sentences + 3 per unit spent; one level per power of ten. */
    @Test
    public void shareLevelsFollowPowersOfTenOfTheScore() {
        LoginUser user = loggedIn("carol1", false);
        // One sentence with 0 praise gives the lookup a row while adding nothing, so below the
        // score comes only from useCounts and spentMoney.
        sentence(user.getObjectId(), 0);
        MainActivity main = start(MainActivity.class);
        CommonBusiness business = new CommonBusiness(main);
        TextView count = new TextView(main), level = new TextView(main);
        // Pairs of score and expected level: for positive scores the level equals the number of
        // digits (9 gives 1, 10 gives 2, 9999 gives 4, 100000 gives 6), and a negative score stays
        // at level 1.
        int[][] scoreToLevel = {{-5, 1}, {9, 1}, {10, 2}, {99, 2}, {100, 3}, {9999, 4}, {10000, 5}, {100000, 6}};
        for (int[] c : scoreToLevel) {
            user.useCounts = c[0];
            business.fillUserShareCount(count, level);
            // The level is filled in asynchronously, so idle() must run before the text is read.
            idle();
            assertEquals(main.getString(R.string.mine_level, "" + c[1], IConstant.LEVELS[6 - c[1]]),
                    level.getText().toString());
        }
        user.useCounts = 0;
        user.spentMoney = 3.4; // 10 (truncated)
        // With 0 uses and 0 praise the score is 3 × 3.4 = 10.2, cut to 10, which is the lowest
        // score for level 2.
        business.fillUserShareCount(count, level);
        idle();
        assertEquals(main.getString(R.string.mine_level, "2", IConstant.LEVELS[4]), level.getText().toString());
    }
}
