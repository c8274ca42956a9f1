/*
 * Drives login through Robolectric: typing an account and password, QQ login, and the automatic
 * login when the app starts. Each test checks the user held by ApplicationLL, the stored row and
 * the saved preferences. signedUp leaves a stored account with nobody logged in, and type fills
 * both fields and taps submit. The steps of a test run in order on shared state, so the
 * preferences written by one login decide what the next start of the screen does.
 */
package com.vellatec.usersystem;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.vellatec.AppTestBase;
import com.vellatec.entity.OrderInfo;
import com.vellatec.personalitysignin.AppStartActivity;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Null after a logout or a failed login, which the assertNull checks rely on.
     */
    private static LoginUser current() {
        return ApplicationLL.instance.getLoginUser();
    }

    /** A user who signed up earlier and is not logged in now. */
    private static void signedUp(String name) {
        loggedIn(name, false);
        // Clearing the in-app user keeps the stored row, so a later login can match it; the tests
        // use "pass" plus the name as the password.
        ApplicationLL.instance.setLoginUser(null);
    }

    private static void type(USLoginActivity login, String account, String password) {
        login.etAccount.setText(account);
        login.etPassword.setText(password);
        click(login, R.id.btnSubmit);
    }

    @Test
    public void loginRemembersAccountAndAutoLoginToggle() {
        signedUp("user01");
        USLoginActivity login = start(USLoginActivity.class);
        type(login, "user01", "wrong01");
        // A wrong password shows the failure toast and logs nobody in.
        assertEquals("登录失败，请检查账号密码是否正确！", ShadowToast.getTextOfLatestToast());
        assertNull(current());

        click(login, R.id.tvAutoLogin);
        // The preference reads true when it is unset, so false here proves the tap turned
        // automatic login off.
        assertFalse(ApplicationLL.getSPUtils().getBoolean(UserSystemUtils.IS_AUTO_LOGIN, true));
        type(login, "user01", "passuser01");
        assertEquals("user01", current().getUsername());
        assertEquals(1, BmobUser.getCurrentUser(LoginUser.class).useCounts);
        assertTrue(login.isFinishing());

        ApplicationLL.instance.setLoginUser(null);
        login = start(USLoginActivity.class); // auto login off: the account is shown, nothing is sent
        assertEquals("user01", login.etAccount.getText().toString());
        assertEquals("passuser01", login.etPassword.getText().toString());
        assertNull(current());
        // Turning automatic login back on makes the next start log in with the saved account and
        // password, with no tap.
        click(login, R.id.tvAutoLogin);
        login = start(USLoginActivity.class); // auto login on: logs in by itself
        assertEquals("user01", current().getUsername());
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqLoginNeedsTheQQAppThenSignsUpOnceAndLogsIn() {
        USLoginActivity login = start(USLoginActivity.class);
        click(login, R.id.btnSubmitQQ);
        assertEquals("未安装QQ应用，请先下载安装QQ!", ShadowToast.getTextOfLatestToast());
        assertNull(current());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(login.getPackageManager()).installPackage(qq);
        click(login, R.id.btnSubmitQQ);
        LoginUser user = current();
        // A QQ login gets a generated username longer than the account field's limit, a QQ
        // nickname and an https avatar.
        assertTrue(user.getUsername().length() > USLoginActivity.ACCOUNT_MAX_LENGTH);
        assertTrue(user.nickName.startsWith("QQ用户"));
        assertTrue(user.headImageUrl.startsWith("https://"));

        USAccountManageActivity account = start(USAccountManageActivity.class);
        assertEquals("QQ授权登录", ((TextView) account.findViewById(R.id.tvAccountNumber)).getText().toString());

        ApplicationLL.instance.setLoginUser(null); // the same QQ account again: name taken (202), logs in
        // Automatic login is switched off so the new screen does not log in by itself before the
        // QQ tap.
        ApplicationLL.getSPUtils().putBoolean(UserSystemUtils.IS_AUTO_LOGIN, false);
        click(start(USLoginActivity.class), R.id.btnSubmitQQ);
        assertEquals(user.getObjectId(), current().getObjectId());
        // The same objectId and a second use count show the existing row was reused rather than a
        // second account being made.
        assertEquals(2, current().useCounts);
    }

    @Test
    public void autoLoginAtStartRepairsALostVipOrder() {
        signedUp("payer01");
        SPUtils sp = ApplicationLL.getSPUtils();
        sp.putString(UserSystemUtils.LOGIN_ACCOUNT, "payer01");
        sp.putString(UserSystemUtils.LOGIN_PASSWORD, "passpayer01");
        sp.putBoolean("pay_result_flag", true); // paid, but the VIP never reached the account
        // With the saved account, password and paid flag, starting the app is expected to log in,
        // make the row VIP with 9.9 spent, and write one order whose imei holds the user's
        // objectId.
        start(AppStartActivity.class);

        assertEquals("payer01", current().getUsername());
        LoginUser stored = BmobUser.getCurrentUser(LoginUser.class);
        assertTrue(stored.isVip);
        assertEquals(9.9, stored.spentMoney, 0.001);
        assertEquals(1, stored.useCounts);
        // A one-element array lets the anonymous listener hand its list out; it is filled only
        // when the answer runs.
        final List<?>[] orders = new List<?>[1];
        new BmobQuery<OrderInfo>().findObjects(new FindListener<OrderInfo>() {
            @Override
            public void done(List<OrderInfo> list, BmobException e) {
                orders[0] = list;
                assertEquals(stored.getObjectId(), list.get(0).imei);
            }
        });
        idle();
        assertEquals(1, orders[0].size());
    }
}
