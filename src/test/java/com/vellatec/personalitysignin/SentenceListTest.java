/*
 * Exercises the sentence lists on the main screen's pages: the newest/hottest list of
 * PersonalSentence rows and the reviewed InterestingSentence list. Tests seed rows through Rows,
 * start MainActivity and find a page's root view by fragment type. They then drive its
 * RecyclerView by scrolling, tapping row buttons and reading the BaseHasAdAdapter's item list. A
 * praise is checked through the toast, the row text, the stored count and the device record kept
 * by RecordBindDao. That record makes a second praise by the same user be refused, even after the
 * screen is recreated.
 */
package com.vellatec.personalitysignin;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.vellatec.AppTestBase;
import com.vellatec.adapter.BaseHasAdAdapter;
import com.vellatec.entity.InterestingSentence;
import com.vellatec.entity.PersonalSentence;
import com.vellatec.entity.RecordBindInfo;
import com.vellatec.personalitysignin.base.RecordBindDao;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.personalitysignin.detail.InterestSentenceDetailActivity;
import com.vellatec.personalitysignin.detail.SignInDetailActivity;
import com.vellatec.usersystem.LoginUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.vellatec.personalitysignin.Rows.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SentenceListTest extends AppTestBase {

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the given type, or null when none is
        // attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static BaseHasAdAdapter adapter(RecyclerView list) {
        return (BaseHasAdAdapter) list.getAdapter();
    }

    private static void pullUp(RecyclerView list) {
        // Scrolling to the last adapter position is what makes the list load its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    private static String clipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip, which is where the copy button
        // puts the sentence.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void newestAndHottestTabsPageOnPullUpPraiseOnceCopyAndOpenDetail() {
        loggedIn("reader", false);
        // Praise falls from 100 for the first saved row to 56 for the last, so the newest and
        // hottest orders are reversed.
        for (int i = 0; i < 45; i++) {
            sentence("第" + i + "句话，分享给大家", 100 - i, "x");
        }
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tvTab2);
        View page = page(main, FragmentHotNewSentence.class);
        RecyclerView list = list(page);
        // Newest first: the last saved row heads the list, and the first page holds 40 of the 45
        // rows.
        assertEquals("第44句话，分享给大家", text(row(list, 0), R.id.hot_sentence_content));
        assertEquals(40, adapter(list).getListCount());
        pullUp(list);
        // Pulling up appends the remaining 5, ending with the oldest row at index 44.
        assertEquals(45, adapter(list).getListCount());
        assertEquals("第0句话，分享给大家", ((PersonalSentence) adapter(list).getItem(44)).sentence);

        list.scrollToPosition(0);
        // The top-right button switches to hottest order, so the row with praise 100 comes first.
        tap(page, R.id.new_sentence_top_right);
        View row = row(list, 0);
        assertEquals("第0句话，分享给大家", text(row, R.id.hot_sentence_content));
        tap(row, R.id.hot_sentence_content_share);
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
        // The row shows the raised count of 101 at once.
        assertEquals("点赞 (101)", text(row(list, 0), R.id.hot_sentence_content_share));
        tap(row(list, 0), R.id.hot_sentence_content_share);
        assertEquals("已经点赞过了哦！", ShadowToast.getTextOfLatestToast());
        // The refused second tap leaves the stored count at 101.
        assertEquals(101, personalByText("第0句话，分享给大家").praiseCount);

        tap(row(list, 0), R.id.hot_sentence_content_copy);
        assertEquals("第0句话，分享给大家", clipboard(main));
        tap(row(list, 0), R.id.itemContent);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole sentence object as a serializable extra.
        assertEquals("第0句话，分享给大家", ((PersonalSentence) detail.getSerializableExtra("key_sign_in_bean")).sentence);
    }

    private static PersonalSentence personalByText(String text) {
        for (PersonalSentence s : personal()) {
            if (s.sentence.equals(text)) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void interestingListShowsReviewedOnesPraisesOnceCopiesAndOpensDetail() {
        loggedIn("reader", false);
        InterestingSentence older = interesting("猫咪把键盘当成了床铺", 1, 9, "u1");
        interesting("早上起床发现闹钟在睡觉", 1, 5, "u2");
        // checkType 0 marks a row that has not been reviewed; the list leaves it out, so only 2
        // rows show.
        interesting("还没审核过的趣句，不该出现", 0, 50, "u3");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tvTab3);
        View page = page(main, FragmentInterestSentence.class);
        RecyclerView list = list(page);
        assertEquals(2, adapter(list).getListCount());
        // The default order puts the later saved row first; the top-right button then orders by
        // praise, 9 before 5.
        assertEquals("早上起床发现闹钟在睡觉", text(row(list, 0), R.id.hot_sentence_content));
        tap(page, R.id.new_sentence_top_right);
        assertEquals("猫咪把键盘当成了床铺", text(row(list, 0), R.id.hot_sentence_content));

        tap(row(list, 0), R.id.hot_sentence_content_share);
        tap(row(list, 0), R.id.hot_sentence_content_share);
        assertEquals("已经点赞过了哦！", ShadowToast.getTextOfLatestToast());
        // One accepted praise raises 9 to 10; the second tap changes nothing.
        assertEquals(10, interesting().get(0).praiseCount);
        tap(row(list, 0), R.id.hot_sentence_content_copy);
        assertEquals("猫咪把键盘当成了床铺", clipboard(main));

        // The comment is saved before the detail screen opens, so the detail's comment list loads
        // it.
        comment(older.getObjectId(), "哈哈哈太真实了", 0, "u2");
        tap(row(list, 0), R.id.hot_sentence_content_comment);
        Intent intent = shadowOf(main).getNextStartedActivity();
        InterestSentenceDetailActivity detail =
                Robolectric.buildActivity(InterestSentenceDetailActivity.class, intent).setup().get();
        // Idles after setup so the detail screen's comment query has delivered before its list is
        // read.
        idle();
        assertEquals("猫咪把键盘当成了床铺", text(detail.getWindow().getDecorView(), R.id.tvSignContentOld));
        assertEquals("哈哈哈太真实了", text(row(list(detail.getWindow().getDecorView()), 0), R.id.tvCommentContent));
    }

    private static List<Integer> adPositions(RecyclerView list) {
        // Collects the indices in the adapter's list that hold an ad view rather than a data row.
        List<Integer> out = new ArrayList<>();
        List<Object> items = adapter(list).getList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof NativeExpressADView) {
                out.add(i);
            }
        }
        return out;
    }

    /** Ads every ITEMS_PER_AD rows from FIRST_AD_POSITION, none past the end; pages skip only data rows. */
    @Test
    public void listAdsSitAtFixedPositionsAndPagesSkipOnlyDataRows() {
        // Ads are switched on before the activity starts so the adapters insert them.
        SystemConst.adIsOpen = true;
        for (int i = 0; i < 85; i++) {
            sentence("第" + i + "句话，分享给大家", 0, "x");
        }
        for (int i = 0; i < 12; i++) {
            interesting("第" + i + "个有趣的句子哦", 1, 0, "x");
        }
        MainActivity main = start(MainActivity.class);
        RecyclerView fun = list(page(main, FragmentInterestSentence.class));
        // 12 interesting rows plus one ad at 3 make 13 entries, indices 0 to 12, so the next ad
        // slot, 13, is past the end and left out.
        assertEquals(Arrays.asList(3), adPositions(fun));
        click(main, R.id.tvTab2);
        RecyclerView hot = list(page(main, FragmentHotNewSentence.class));
        // The first hot page holds 40 rows with ads at 3, 13, 23 and 33, which makes 44 entries.
        assertEquals(Arrays.asList(3, 13, 23, 33), adPositions(hot));
        pullUp(hot);
        pullUp(hot);
        Set<String> shown = new HashSet<>();
        for (Object item : adapter(hot).getList()) {
            if (item instanceof PersonalSentence) {
                shown.add(((PersonalSentence) item).sentence);
            }
        }
        // After two more pages each of the 85 distinct sentences appears, none skipped, and the
        // list count ends at 89.
        assertEquals(85, shown.size());
        assertEquals(89, adapter(hot).getListCount());
    }

    @Test
    public void aPraiseTheServerRefusesIsNeitherCountedNorRecorded() {
        loggedIn("reader", false);
        PersonalSentence s = sentence("这句话刚被作者删掉了", 3, "x");
        InterestingSentence f = interesting("这条趣句也刚被删掉了", 1, 7, "x");
        MainActivity main = start(MainActivity.class);
        // Rows are removed after the lists have loaded them, so the lists show rows the server no
        // longer has.
        gone(s);
        gone(f);
        RecyclerView hot = list(page(main, FragmentHotNewSentence.class));
        RecyclerView fun = list(page(main, FragmentInterestSentence.class));
        for (RecyclerView list : Arrays.asList(hot, fun)) {
            // Both taps fail: a refused praise is not recorded, so the second tap is not treated
            // as already praised.
            for (int i = 0; i < 2; i++) {
                tap(row(list, 0), R.id.hot_sentence_content_share);
                assertEquals("点赞失败！", ShadowToast.getTextOfLatestToast());
            }
        }
        // The adapter items keep their original counts of 3 and 7.
        assertEquals(3, ((PersonalSentence) adapter(hot).getItem(0)).praiseCount);
        assertEquals(7, ((InterestingSentence) adapter(fun).getItem(0)).praiseCount);
    }

    @Test
    public void praiseNeedsLoginAndStaysRecordedOnTheDevice() {
        PersonalSentence s = sentence("只有这一句话，来点个赞吧", 3, "x");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tvTab2);
        RecyclerView list = list(page(main, FragmentHotNewSentence.class));
        // Without a login the tap only opens the login screen, and the stored count stays at 3.
        tap(row(list, 0), R.id.hot_sentence_content_share);
        assertEquals(3, personal().get(0).praiseCount);
        assertEquals("com.vellatec.usersystem.USLoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        LoginUser fan = loggedIn("fan", false);
        tap(row(list, 0), R.id.hot_sentence_content_share);
        // One record for the sentence is kept on the device, holding the user's id and type 1.
        List<RecordBindInfo> records = new RecordBindDao(main).queryBySentenceId(s.getObjectId());
        assertEquals(1, records.size());
        assertEquals(fan.getObjectId(), records.get(0).userID);
        assertEquals(1, records.get(0).type);

        // A new MainActivity reads that record, so the praise is refused and the count stays at 4.
        MainActivity again = start(MainActivity.class);
        click(again, R.id.tvTab2);
        tap(row(list(page(again, FragmentHotNewSentence.class)), 0), R.id.hot_sentence_content_share);
        assertEquals("已经点赞过了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(4, personal().get(0).praiseCount);
    }
}
