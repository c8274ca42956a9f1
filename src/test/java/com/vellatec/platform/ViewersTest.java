/*
 * Checks that PageJumpUtils.jumpToBigImage starts PicturesActivity with the given paths. The
 * viewer must show each path as a swipeable ImageView page, starting at the "position" extra, or
 * at 0 when that extra is absent. The helper open builds and sets up the viewer from a captured
 * intent and returns its ViewPager.
 */
package com.vellatec.platform;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.vellatec.AppTestBase;
import com.vellatec.personalitysignin.common.PageJumpUtils;
import com.vellatec.platform.common.PicturesActivity;
import com.vellatec.usersystem.USFirstAlertActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewersTest extends AppTestBase {

    private static ViewPager open(Intent intent) {
        PicturesActivity viewer = Robolectric.buildActivity(PicturesActivity.class, intent).setup().get();
        // Lets posted work finish so the pager has built its pages before the assertions.
        idle();
        return viewer.findViewById(R.id.vpPictures);
    }

    @Test
    public void bigImageOpensSwipeablePicturesFromTheGivenPosition() {
        USFirstAlertActivity from = start(USFirstAlertActivity.class);
        // The paths are never created; only the page count and position are checked, not what the
        // images contain.
        new PageJumpUtils(from).jumpToBigImage(Arrays.asList("/sdcard/a.png", "/sdcard/b.png", "/sdcard/c.png"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PicturesActivity.class.getName(), intent.getComponent().getClassName());

        ViewPager pager = open(intent);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.getChildAt(0) instanceof ImageView);
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());

        // Reusing the captured intent with position 2 shows that the extra chooses the starting
        // page.
        intent.putExtra("position", 2);
        assertEquals(2, open(intent).getCurrentItem());
    }
}
