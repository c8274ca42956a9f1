/*
 * Tests the first-run consent screen USFirstAlertActivity, its links to WebActivity, and the
 * AppStartActivity splash. Consent state lives in the "sign_data" SharedPreferences. IS_FIRST_SHOW
 * stays true until the user agrees with storage permissions granted. IS_CAN_SHOW holds the day of
 * the month on which the user declined or refused a permission. The screen goes straight on to
 * AppStartActivity when IS_FIRST_SHOW is false or IS_CAN_SHOW equals today's day, and otherwise
 * waits for a choice.
 */
package com.vellatec.usersystem;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.vellatec.AppTestBase;
import com.vellatec.entity.ConfigInfo;
import com.vellatec.personalitysignin.AppStartActivity;
import com.vellatec.personalitysignin.MainActivity;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.platform.common.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConsentAndStartTest extends AppTestBase {

    /**
     * The two storage permissions the agree button asks for; granting both beforehand lets agree
     * go on without a request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sign_data", 0);
    }

    /**
     * Day of the month, 1 to 31, in the form stored under IS_CAN_SHOW.
     */
    private static int today() {
        return Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));
    }

    /**
     * The screen counts as moved on only if it started the given activity and is finishing.
     */
    private static void assertWentTo(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void agreeWithPermissionsGrantedOpensStartAndIsRememberedForGood() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        USFirstAlertActivity alert = start(USFirstAlertActivity.class);
        assertFalse(alert.isFinishing());
        click(alert, R.id.tvFirstAgree);
        assertWentTo(alert, AppStartActivity.class);
        assertFalse(prefs().getBoolean(USFirstAlertActivity.IS_FIRST_SHOW, true));
    }

    @Test
    public void declineAndRefusedPermissionBothRecordTodayAndGoOn() {
        USFirstAlertActivity alert = start(USFirstAlertActivity.class);
        click(alert, R.id.tvFirstAgreeCancel);
        assertWentTo(alert, AppStartActivity.class);
        // Declining records today's day but leaves IS_FIRST_SHOW true, so the screen can appear
        // again on another day.
        assertEquals(today(), prefs().getInt(USFirstAlertActivity.IS_CAN_SHOW, 0));
        assertTrue(prefs().getBoolean(USFirstAlertActivity.IS_FIRST_SHOW, false));

        // Clearing the preferences restores a first run before the permission case.
        prefs().edit().clear().commit();
        alert = start(USFirstAlertActivity.class);
        click(alert, R.id.tvFirstAgree);
        ShadowActivity.PermissionsRequest asked = shadowOf(alert).getLastRequestedPermission();
        // Both storage permissions are requested in a single call, and the screen stays open
        // awaiting the result.
        assertEquals(2, asked.requestedPermissions.length);
        assertFalse(alert.isFinishing());
        // Cleared so assertWentTo sees only what the permission result starts.
        shadowOf(alert).clearNextStartedActivities();
        alert.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertWentTo(alert, AppStartActivity.class);
        assertEquals(today(), prefs().getInt(USFirstAlertActivity.IS_CAN_SHOW, 0));
        assertTrue(prefs().getBoolean(USFirstAlertActivity.IS_FIRST_SHOW, false));
    }

    @Test
    public void alertShownOnlyWhenNotAgreedAndNotDeclinedOnTodaysDayNumber() {
        prefs().edit().putInt(USFirstAlertActivity.IS_CAN_SHOW, today()).commit();
        assertWentTo(start(USFirstAlertActivity.class), AppStartActivity.class);

        // today() % 31 + 1 always gives a different day in 1 to 31: 15 becomes 16 and 31 wraps to
        // 1.
        prefs().edit().putInt(USFirstAlertActivity.IS_CAN_SHOW, today() % 31 + 1).commit();
        USFirstAlertActivity shown = start(USFirstAlertActivity.class);
        assertFalse(shown.isFinishing());
        assertNull(shadowOf(shown).getNextStartedActivity());

        // Once IS_FIRST_SHOW is false the screen is skipped, even though the stored day is not
        // today.
        prefs().edit().putBoolean(USFirstAlertActivity.IS_FIRST_SHOW, false).commit();
        assertWentTo(start(USFirstAlertActivity.class), AppStartActivity.class);
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheWebPageWithTitleAndUrl() {
        USFirstAlertActivity alert = start(USFirstAlertActivity.class);
        int[] links = {R.id.tvUserRegisterWord, R.id.tvUserRegisterYSWord};
        String[] titles = {"用户注册协议", "隐私协议"};
        for (int i = 0; i < links.length; i++) {
            click(alert, links[i]);
            Intent page = shadowOf(alert).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            // The captured intent builds the WebActivity so its title and the URL its WebView
            // loaded can be checked against the extras.
            WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
            TextView title = web.findViewById(com.vellatec.platform.R.id.tvWebTitle);
            assertEquals(titles[i], title.getText().toString());
            WebView webView = web.findViewById(com.vellatec.platform.R.id.webView);
            assertEquals(page.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
            assertTrue(page.getStringExtra("url").startsWith("http://"));
        }
        assertFalse(alert.isFinishing());
    }

    @Test
    public void splashShowsTheAdWithoutConfigRowOrWhenConfigOpensAdsThenMain() {
        // Run 0 has no ConfigInfo row; run 1 saves one for the current CONFIG_VERSION with
        // adIsOpen true. Both must end with ads on and MainActivity started.
        for (int run = 0; run < 2; run++) {
            if (run == 1) {
                ConfigInfo config = new ConfigInfo();
                config.version = SystemConst.CONFIG_VERSION;
                config.adIsOpen = true;
                save(config);
            }
            // Reset before each start so the assertion shows the splash itself set the flag.
            SystemConst.adIsOpen = false;
            AppStartActivity splash = start(AppStartActivity.class);
            assertTrue(SystemConst.adIsOpen);
            ViewGroup adBox = splash.findViewById(R.id.splashview);
            assertEquals(View.VISIBLE, adBox.getVisibility());
            assertEquals("广告", ((TextView) adBox.getChildAt(0)).getText().toString());
            assertWentTo(splash, MainActivity.class);
        }
    }
}
