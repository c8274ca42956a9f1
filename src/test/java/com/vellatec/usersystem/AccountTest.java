/*
 * Drives the user-system screens: registration and its field checks, login field checks, the
 * settings page with feedback and logout, account deletion, and the feedback form. The helpers
 * register and login fill the EditText fields, press submit and return the latest toast, so each
 * call yields the message its submit produced. The helper users() lists every stored LoginUser row
 * once idle() has run the query callback. Messages shown in a dialog rather than a toast are read
 * from LDialog.alertDialog.
 */
package com.vellatec.usersystem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.vellatec.AppTestBase;
import com.vellatec.entity.FeedBackInfo;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.widget.dailog.LDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * The list is only filled inside the callback, so it is complete only after idle().
     */
    private static List<LoginUser> users() {
        final List<LoginUser> users = new ArrayList<>();
        new BmobQuery<LoginUser>().findObjects(new FindListener<LoginUser>() {
            @Override
            public void done(List<LoginUser> list, BmobException e) {
                users.addAll(list);
            }
        });
        idle();
        return users;
    }

    /**
     * Returns the latest toast, which could be left over from an earlier call if this submit shows
     * none; the tests order their calls so each step produces a new message.
     */
    private static String register(USRegisterActivity page, String account, String pw, String again) {
        page.etAccount.setText(account);
        page.etPassword.setText(pw);
        page.etPasswordAgain.setText(again);
        click(page, R.id.btnSubmit);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String login(USLoginActivity page, String account, String pw) {
        page.etAccount.setText(account);
        page.etPassword.setText(pw);
        click(page, R.id.btnSubmit);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String dialogText() {
        return ((TextView) LDialog.alertDialog.findViewById(com.vellatec.platform.R.id.dailog_content)).getText().toString();
    }

    @Test
    public void registerSignsUpOnceAndRefusesATakenName() {
        USRegisterActivity page = start(USRegisterActivity.class);
        // tvUserRegister must be tapped before submitting; otherwise submit shows the agreement
        // dialog, as registerAndLoginFieldChecks shows.
        click(page, R.id.tvUserRegister);
        assertEquals("注册成功，快去登录体验吧！", register(page, "newuser", "secret1", "secret1"));
        assertTrue(page.isFinishing());
        LoginUser stored = users().get(0);
        assertEquals("newuser", stored.getUsername());
        // The stored row gets a non-empty nickname even though none was entered.
        assertFalse(stored.nickName.isEmpty());

        page = start(USRegisterActivity.class);
        click(page, R.id.tvUserRegister);
        // Signing up the same account again fails and stores no second row.
        assertEquals("注册失败,账号有可能被占用！", register(page, "newuser", "other12", "other12"));
        assertEquals(1, users().size());
    }

    @Test
    public void registerAndLoginFieldChecks() {
        USRegisterActivity reg = start(USRegisterActivity.class);
        // Submitting before tapping tvUserRegister shows the agreement dialog instead of signing
        // up.
        register(reg, "abcdef", "123456", "123456");
        assertEquals("请先同意用户协议和隐私政策!", dialogText());
        click(reg, R.id.tvUserRegister);
        assertEquals("账号密码不能为空噢!", register(reg, "", "123456", "123456"));
        // " abcde " is seven characters long yet fails the six-character check, so the account is
        // trimmed before its length is measured.
        assertEquals("账号至少6位!", register(reg, " abcde ", "123456", "123456"));
        assertEquals("密码至少6位!", register(reg, "abcdef", "12345", "12345"));
        assertEquals("两次输入的密码不一致!", register(reg, "abcdef", "123456", "123457"));
        // None of the refused attempts stores a row.
        assertEquals(0, users().size());

        loggedIn("abcdef", false);
        // The account is created, then logged out in the app, so the login screen starts with
        // nobody logged in.
        ApplicationLL.instance.setLoginUser(null);
        USLoginActivity log = start(USLoginActivity.class);
        assertEquals("账号密码不能为空噢!", login(log, "abcdef", ""));
        assertEquals("账号至少6位!", login(log, "abcde", "passabcdef"));
        assertEquals("密码至少6位!", login(log, "abcdef", "pass "));
        // No refused login leaves a user logged in.
        assertNull(ApplicationLL.instance.getLoginUser());
    }

    @Test
    public void settingsOpenFeedbackAndLogOutAfterConfirm() {
        loggedIn("setter1", false);
        USSettingActivity page = start(USSettingActivity.class);
        assertTrue(((TextView) page.findViewById(R.id.tvVersionName)).getText().toString().startsWith("版本号:"));
        click(page, R.id.tvSetting1);
        assertEquals(USFeedBackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        click(page, R.id.tvLoginExit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels the logout, so setter1 stays logged in.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("setter1", ApplicationLL.instance.getLoginUser().getUsername());
        click(page, R.id.tvLoginExit);
        // Confirming logs out, turns auto login off, opens the login screen and finishes the
        // settings page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(ApplicationLL.instance.getLoginUser());
        // The default passed to getBoolean is true, so this passes only if false was actually
        // written.
        assertFalse(ApplicationLL.getSPUtils().getBoolean(UserSystemUtils.IS_AUTO_LOGIN, true));
        assertEquals(USLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void deleteAccountAfterVipWarningAndConfirm() {
        LoginUser user = loggedIn("leaver1", true);
        user.spentMoney = 9.9;
        loggedIn("stayer1", false);
        // The second loggedIn made stayer1 current, so leaver1 is put back before settings opens.
        ApplicationLL.instance.setLoginUser(user);
        USSettingActivity settings = start(USSettingActivity.class);
        click(settings, R.id.tvAccountOut);
        assertEquals(USAccountManageActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        USAccountManageActivity page = start(USAccountManageActivity.class);
        assertEquals("leaver1", ((TextView) page.findViewById(R.id.tvAccountNumber)).getText().toString());

        // For this VIP user an LDialog warning comes first; confirming it leads to the system
        // AlertDialog, whose positive button runs the delete.
        click(page, R.id.tvAccountOut);
        LDialog.alertDialog.findViewById(com.vellatec.platform.R.id.okView).performClick(); // VIP warning
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only leaver1's row is removed; stayer1 remains.
        assertEquals(1, users().size());
        assertEquals("stayer1", users().get(0).getUsername());
        assertEquals("注销成功，你的账号相关数据已清除！", dialogText());
        // Closing the success dialog clears the login and finishes both this page and the settings
        // page that opened it.
        LDialog.alertDialog.findViewById(com.vellatec.platform.R.id.okView).performClick();
        assertNull(ApplicationLL.instance.getLoginUser());
        assertTrue(page.isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aFailedDeleteIsToldAndKeepsTheLogin() {
        LoginUser user = loggedIn("leaver2", false);
        USAccountManageActivity page = start(USAccountManageActivity.class);
        gone(user); // the row is gone from the server meanwhile: the app's delete fails
        click(page, R.id.tvAccountOut);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // When the delete fails, a dialog says so and the current login is kept.
        assertEquals("注销失败，请稍后再试!", dialogText());
        assertEquals("leaver2", ApplicationLL.instance.getLoginUser().getUsername());
    }

    @Test
    public void feedbackChecksTheFieldsAndSavesARow() {
        LoginUser user = loggedIn("writer1", false);
        USFeedBackActivity page = start(USFeedBackActivity.class);
        EditText content = page.findViewById(R.id.feedback_input), contact = page.findViewById(R.id.feedback_contact);
        // A two-character content is refused before the contact is checked.
        content.setText("好用");
        contact.setText("qq123");
        click(page, R.id.feedback_submit);
        assertEquals("意见内容字数太少!", ShadowToast.getTextOfLatestToast());
        content.setText("字体太少了");
        // A five-character content passes, but a two-character contact is refused.
        contact.setText("qq");
        click(page, R.id.feedback_submit);
        assertEquals("请留下您的联系方式:方便我们及时处理反馈(QQ,微信)!", ShadowToast.getTextOfLatestToast());
        contact.setText("qq123");
        click(page, R.id.feedback_submit);
        assertEquals(page.getString(R.string.feedback_tip), ShadowToast.getTextOfLatestToast());
        // On success the content field is cleared.
        assertEquals("", content.getText().toString());

        final List<FeedBackInfo> rows = new ArrayList<>();
        new BmobQuery<FeedBackInfo>().findObjects(new FindListener<FeedBackInfo>() {
            @Override
            public void done(List<FeedBackInfo> list, BmobException e) {
                rows.addAll(list);
            }
        });
        idle();
        assertEquals(1, rows.size());
        assertEquals("字体太少了", rows.get(0).content);
        assertEquals("qq123", rows.get(0).contact);
        // The stored row's imei holds the logged-in user's object id.
        assertEquals(user.getObjectId(), rows.get(0).imei);
    }
}
