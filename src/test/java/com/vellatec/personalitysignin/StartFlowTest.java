/*
 * Follows the launch: the splash screen is given a saved ConfigInfo with ads off, and the test
 * expects SystemConst.adIsOpen to end up false and MainActivity to be started next. It then checks
 * that MainActivity's ViewPager has five pages and that the tab buttons switch between them.
 */
package com.vellatec.personalitysignin;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.vellatec.AppTestBase;
import com.vellatec.entity.ConfigInfo;
import com.vellatec.personalitysignin.common.SystemConst;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class StartFlowTest extends AppTestBase {

    @Test
    public void splashWithAdsClosedByChannelConfigOpensMainPagerAndTabsSwitchPages() {
        ConfigInfo config = new ConfigInfo();
        // Saved with the current CONFIG_VERSION and ads off; the test expects the splash screen to
        // apply this value.
        config.version = SystemConst.CONFIG_VERSION;
        config.adIsOpen = false;
        save(config);
        AppStartActivity splash = start(AppStartActivity.class);
        // Advances two seconds of main-looper time so the splash screen's delayed step runs.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(SystemConst.adIsOpen);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.mViewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Tab buttons map to page indices: tvTab4 opens page 4 and tvTab1 opens page 1.
        click(main, R.id.tvTab4);
        assertEquals(4, pager.getCurrentItem());
        click(main, R.id.tvTab1);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(main.createSignIn);
    }
}
