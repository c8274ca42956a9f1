/*
 * Drives the sentence and interesting-sentence detail screens against the server replacement to
 * check commenting and comment praise. Each test repeats two steps. detail opens a screen with the
 * sentence under the key_sign_in_bean extra. send types into the comment dialog and presses OK,
 * idling so that server callbacks run. The tests cover a successful comment and the stored counts
 * it changes, refusal of a second comment by the same user, the failure toasts for rows deleted on
 * the server, and the dialog's input rules.
 */
package com.vellatec.personalitysignin;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.vellatec.AppTestBase;
import com.vellatec.adapter.CommentListAdapter;
import com.vellatec.entity.CommentInfo;
import com.vellatec.entity.InterestingSentence;
import com.vellatec.entity.PersonalSentence;
import com.vellatec.personalitysignin.detail.InterestSentenceDetailActivity;
import com.vellatec.personalitysignin.detail.SignInDetailActivity;
import com.vellatec.usersystem.LoginUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.vellatec.personalitysignin.Rows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DetailTest extends AppTestBase {

    private static SignInDetailActivity detail(PersonalSentence s) {
        Intent intent = new Intent().putExtra("key_sign_in_bean", s);
        SignInDetailActivity activity = Robolectric.buildActivity(SignInDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The dialog is returned so that callers can check whether it closed; a refused input leaves
     * it open.
     */
    private static Dialog send(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.dailog_input_content)).setText(text);
        dialog.findViewById(R.id.okView).performClick();
        idle();
        return dialog;
    }

    @Test
    public void detailListsCommentsTakesOneCommentAndPraisesACommentOnce() {
        LoginUser me = loggedIn("critic", false);
        PersonalSentence s = sentence("今天的风很温柔，适合想念一个人", 0, "x");
        comment(s.getObjectId(), "写得真好", 1, "u1");
        comment(s.getObjectId(), "喜欢这句", 5, "u2");
        // This comment belongs to another sentence id and must not appear in this list.
        comment("other", "别处的评论", 9, "u3");
        SignInDetailActivity d = detail(s);
        View screen = d.getWindow().getDecorView();
        assertEquals("今天的风很温柔，适合想念一个人", text(screen, R.id.tvSignContentOld));
        RecyclerView list = list(screen);
        // Two of the three comments belong to this sentence, and the one with 5 praises is listed
        // ahead of the one with 1.
        assertEquals(2, ((CommentListAdapter) list.getAdapter()).getListCount());
        assertEquals("喜欢这句", text(row(list, 0), R.id.tvCommentContent));

        click(d, R.id.llToComment);
        Dialog dialog = send(ShadowDialog.getLatestDialog(), "我也来评论一句");
        assertFalse(dialog.isShowing());
        assertEquals(3, ((CommentListAdapter) list.getAdapter()).getListCount());
        CommentInfo mine = null;
        for (CommentInfo c : comments()) {
            if ("我也来评论一句".equals(c.content)) {
                mine = c;
            }
        }
        // The stored comment carries the sentence id, the logged-in user's object id in its imei
        // field, and the user's nick name.
        assertEquals(s.getObjectId(), mine.sentenceId);
        assertEquals(me.getObjectId(), mine.imei);
        assertEquals("critic", mine.nickName);
        // The comment also updates the sentence row: the stored sentence now has a commentCount of
        // 1 and a praiseCount of 2.
        PersonalSentence stored = personal().get(0);
        assertEquals(1, stored.commentCount);
        assertEquals(2, stored.praiseCount);
        // A second try by the same user is refused with a toast.
        click(d, R.id.llToComment);
        assertEquals("你已经评论过了!", ShadowToast.getTextOfLatestToast());

        // Praising the 5-praise comment raises it to 6, both on screen and on the server. Tapping
        // the row's other praise view then only shows the already-praised toast, so each user
        // praises a comment once.
        tap(row(list, 0), R.id.tvCommentPraiseCount);
        assertEquals("6", text(row(list, 0), R.id.tvCommentPraiseCount));
        tap(row(list, 0), R.id.ivCommentPraiseCount);
        assertEquals("已经点赞过了哦！", ShadowToast.getTextOfLatestToast());
        for (CommentInfo c : comments()) {
            if ("喜欢这句".equals(c.content)) {
                assertEquals(6, c.praiseCount);
            }
        }
    }

    @Test
    public void aCommentOrCommentPraiseTheServerRefusesIsReportedAsFailed() {
        loggedIn("critic", false);
        PersonalSentence s = sentence("这句话刚被作者删掉了", 0, "x");
        CommentInfo c = comment(s.getObjectId(), "这条评论也被删了", 4, "u1");
        SignInDetailActivity d = detail(s);
        // The rows are deleted after the screen opened, so the screen still shows them while every
        // server update fails.
        gone(s);
        gone(c);
        RecyclerView list = list(d.getWindow().getDecorView());
        // Both taps fail, so a failed praise is not recorded as done, and the item's count stays
        // at 4.
        for (int i = 0; i < 2; i++) {
            tap(row(list, 0), R.id.tvCommentPraiseCount);
            assertEquals("点赞失败！", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(4, ((CommentListAdapter) list.getAdapter()).getItem(0).praiseCount);
        click(d, R.id.llToComment);
        send(ShadowDialog.getLatestDialog(), "我来评论一句");
        assertEquals("评论失败!", ShadowToast.getTextOfLatestToast());

        // The interesting-sentence detail screen takes the same extra key and reports a refused
        // comment with the same toast.
        InterestingSentence f = interesting("这条趣句也被删掉了", 1, 0, "x");
        Intent intent = new Intent().putExtra("key_sign_in_bean", f);
        InterestSentenceDetailActivity fun =
                Robolectric.buildActivity(InterestSentenceDetailActivity.class, intent).setup().get();
        idle();
        gone(f);
        click(fun, R.id.llToComment);
        send(ShadowDialog.getLatestDialog(), "我来评论一句");
        assertEquals("评论失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentDialogRefusesEmptyBlankMostlyBlankAndOver180() {
        loggedIn("critic", false);
        SignInDetailActivity d = detail(sentence("雨停了，街灯一盏一盏亮起来", 0, "x"));
        click(d, R.id.llToComment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each refused input shows its own toast, leaves the dialog open and saves nothing. The
        // cases are empty text, all spaces, text that is mostly spaces, and 181 characters.
        String[][] refused = {
                {"", "请输入评论内容!"},
                {"     ", "请不要输入空格!"},
                {"   ab    ", "请不要输入过多的空格!"},
                {repeat("好", 181), "评论输入超过180字!"},
        };
        for (String[] c : refused) {
            send(dialog, c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        assertEquals(0, comments().size());
        // This input is accepted even though its raw length is 184, so the four padding spaces do
        // not count toward the 180 limit.
        send(dialog, "  " + repeat("好", 180) + "  ");
        assertFalse(dialog.isShowing());
        assertEquals(1, comments().size());
    }

    /**
     * A comment saved earlier under the user's object id counts as their one comment when the
     * screen loads. The button shows the refusal toast and opens no dialog, which the test checks
     * by finding the latest dialog to be the same object as before.
     */
    @Test
    public void aCommentAlreadyOnTheServerCountsAsTheUsersOneComment() {
        LoginUser me = loggedIn("critic", false);
        PersonalSentence s = sentence("雨停了，街灯一盏一盏亮起来", 0, "x");
        comment(s.getObjectId(), "上次就评论过了", 0, me.getObjectId());
        SignInDetailActivity d = detail(s);
        Dialog before = ShadowDialog.getLatestDialog();
        click(d, R.id.llToComment);
        assertEquals("你已经评论过了!", ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShadowDialog.getLatestDialog());
    }
}
