/*
 * Drives A3Activity's purchase buttons with PayClient.backend swapped in. Without a logged-in user
 * a tap opens login, and the default backend leaves the user unchanged. A backend answering true
 * grants the month card and the coin pack. UNPAID keeps the backend seen at class load, and
 * billingUnpaidAgain puts it back after each test, so a paying backend never carries into another
 * test.
 */
package com.vellatec.usersystem;

import com.pay.PayClient;
import com.vellatec.personalitysignin.A3Activity;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.oppo.ApplicationLL;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends UserTestBase {
    private static final PayClient.Backend UNPAID = PayClient.backend;

    @After
    public void billingUnpaidAgain() {
        PayClient.backend = UNPAID;
    }

    @Test
    public void unpaidChangesNothingWhilePaidMonthCardGivesVipFor31DaysAndCoinPacksAdd() {
        A3Activity pay = start(A3Activity.class);
        click(pay, R.id.tvPayVipMonth);
        // Without a logged-in user the tap only starts the login screen.
        assertEquals(USLoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        loggedIn("payer", false);
        click(pay, R.id.tvPayVipMonth);
        assertEquals("支付未完成，未做任何更改", ShadowToast.getTextOfLatestToast());
        assertFalse(server().isVip);
        assertEquals(0, server().spentMoney, 0);
        assertEquals(0, server().remainUseDay);
        assertFalse(ApplicationLL.getSPUtils().getBoolean("pay_result_flag", false));

        final List<Double> charged = new ArrayList<>();
        // Records each charged amount and answers true, which the screen treats as a completed
        // payment.
        PayClient.backend = (orderId, money) -> {
            charged.add(money);
            return true;
        };
        click(pay, R.id.tvPayVipMonth);
        LoginUser row = server();
        assertTrue(row.isVip);
        assertEquals(31, row.remainUseDay);
        assertEquals(9.9, row.spentMoney, 1e-9);
        assertTrue(ApplicationLL.getSPUtils().getBoolean("pay_result_flag", false));
        assertTrue(((TextView) pay.findViewById(R.id.tvPayUserInfo)).getText().toString().endsWith("Vip会员"));

        click(pay, R.id.tvPayCoin1);
        assertEquals(row.integral + 800, server().integral, 0);
        // The coin pack adds 800 coins and costs 6.0, so total spending goes 9.9 + 6.0 = 15.9.
        assertEquals(15.9, server().spentMoney, 1e-9);
        assertEquals(Arrays.asList(9.9, 6.0), charged);
    }
}
