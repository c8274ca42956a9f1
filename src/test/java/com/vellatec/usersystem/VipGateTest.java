/*
 * Tests the VIP gate. On the poster screen with ads on, a save by a non-VIP user offers recharge,
 * and declining leads to a second prompt whose OK also opens A3Activity. verificationUser is
 * checked against the ads flag, VIP status and the coin balance.
 */
package com.vellatec.usersystem;

import com.vellatec.personalitysignin.A3Activity;
import com.vellatec.personalitysignin.MakingHighSignInActivity;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.personalitysignin.oppo.ApplicationLL;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VipGateTest extends UserTestBase {

    @Test
    public void gateOffersRechargeAndItsCancelShowsTheInterstitialThenTheVipPrompt() {
        SystemConst.adIsOpen = true;
        loggedIn("free", false);
        MakingHighSignInActivity poster = start(MakingHighSignInActivity.class);
        // Clears the activities started during setup so the later checks see only those opened by
        // the dialogs.
        shadowOf(poster).clearNextStartedActivities();

        click(poster, R.id.saveCreatePersonalWord);
        assertEquals(poster.getString(R.string.vip_create_tip), dialog(TITLE));
        assertEquals(poster.getString(R.string.vip_spent_tip), dialog(CONTENT));
        clickDialog(R.id.okView);
        assertEquals(A3Activity.class.getName(), shadowOf(poster).getNextStartedActivity().getComponent().getClassName());

        click(poster, R.id.saveCreatePersonalWord);
        // Cancel leads to a second prompt, titled vip_tip0.
        clickDialog(R.id.cancleView);
        assertEquals(poster.getString(R.string.vip_tip0), dialog(TITLE));
        clickDialog(R.id.okView);
        assertEquals(A3Activity.class.getName(), shadowOf(poster).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server().integral, 0);
    }

    @Test
    public void verificationUserPassesAllWithAdsOffAndOnlyVipOrOver50CoinsWithAdsOn() {
        LoginUser user = loggedIn("gate", false);
        UserSystemUtils utils = ApplicationLL.getUserSystemUtils();
        user.integral = 50;
        // Before adIsOpen is set, the check passes at 50 coins and takes none.
        assertTrue(utils.verificationUser());
        assertEquals(50, user.integral, 0);

        SystemConst.adIsOpen = true;
        assertFalse(utils.verificationUser());
        user.integral = 51;
        assertTrue(utils.verificationUser());
        idle();
        // With ads on, 50 coins fail and 51 pass, leaving 1 stored, so a pass costs 50 coins.
        assertEquals(1, server().integral, 0);
        user.isVip = true;
        user.integral = 0;
        assertTrue(utils.verificationUser());
        // A VIP passes with no coins and is charged nothing.
        assertEquals(0, user.integral, 0);
    }
}
