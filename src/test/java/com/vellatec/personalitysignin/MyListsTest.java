/*
 * Checks the two "my posts" screens, which share one pull-to-refresh list id. Each screen lists
 * only the logged-in user's rows, most praised first. An item click starts the matching detail
 * screen with the row passed as the key_sign_in_bean extra. list reaches the inner ListView
 * through getRefreshableView. open clicks a position and returns the Intent that Robolectric
 * recorded as the next started activity.
 */
package com.vellatec.personalitysignin;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.vellatec.AppTestBase;
import com.vellatec.entity.InterestingSentence;
import com.vellatec.entity.PersonalSentence;
import com.vellatec.personalitysignin.detail.InterestSentenceDetailActivity;
import com.vellatec.personalitysignin.detail.SignInDetailActivity;
import com.vellatec.personalitysignin.mine.MyInterestingActivity;
import com.vellatec.personalitysignin.mine.MySentenceActivity;
import com.vellatec.platform.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.vellatec.personalitysignin.Rows.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyListsTest extends AppTestBase {

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.mine_layout_send_sentence_listview)).getRefreshableView();
    }

    private static Intent open(Activity screen, int position) {
        shadowOf(list(screen)).performItemClick(position);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void myListsShowOnlyMyPostsMostPraisedFirstAndOpenTheirDetail() {
        String me = loggedIn("owner", false).getObjectId();
        sentence("我分享的第一句话，清晨的光", 2, me);
        sentence("我分享的第二句话，傍晚的风", 8, me);
        // This sentence belongs to another user and must be left out of the list.
        sentence("别人分享的句子，不是我的", 50, "someone");
        interesting("我的趣句一：猫在追自己的尾巴", 1, 1, me);
        interesting("我的趣句二：狗在听音乐会", 1, 4, me);
        // The row created with 0 as its second argument is left out, like the other user's row, so
        // two interesting sentences remain.
        interesting("我的趣句三：还在审核中", 0, 9, me);
        interesting("别人的趣句，不是我的", 1, 20, "someone");

        MySentenceActivity mine = start(MySentenceActivity.class);
        ListView list = list(mine);
        assertEquals(2, list.getAdapter().getCount());
        // The 8-praise sentence is at position 0, so position 1 holds the 2-praise one that the
        // detail Intent must carry.
        assertEquals("我分享的第二句话，傍晚的风",
                text(list.getAdapter().getView(0, null, list), R.id.mine_send_sentence_content));
        Intent detail = open(mine, 1);
        assertEquals(SignInDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("我分享的第一句话，清晨的光",
                ((PersonalSentence) detail.getSerializableExtra("key_sign_in_bean")).sentence);

        MyInterestingActivity fun = start(MyInterestingActivity.class);
        assertEquals(2, list(fun).getAdapter().getCount());
        // Position 1 is the less praised row, and it is deleted on the server so that each praise
        // tap fails. Its count stays at 1 after two tries.
        gone((InterestingSentence) list(fun).getAdapter().getItem(1));
        for (int i = 0; i < 2; i++) {
            tap(list(fun).getAdapter().getView(1, null, list(fun)), R.id.mine_send_sentence_content_share);
            assertEquals("点赞失败！", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(1, ((InterestingSentence) list(fun).getAdapter().getItem(1)).praiseCount);
        // Position 0 holds the 4-praise interesting sentence, which opens the interesting-sentence
        // detail screen.
        detail = open(fun, 0);
        assertEquals(InterestSentenceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("我的趣句二：狗在听音乐会",
                ((InterestingSentence) detail.getSerializableExtra("key_sign_in_bean")).sentence);
    }
}
