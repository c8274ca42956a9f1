package com.vellatec;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.utils.AppManager;
import com.vellatec.usersystem.LoginUser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the tests: an empty database replacement and no logged-in user before each test, and
 * small steps (run the main looper, start a screen, sign up a user on the server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    @Before
    public void resetServerAndStatics() throws Exception {
        ((Map<?, ?>) staticField(BmobObject.class, "TABLES").get(null)).clear();
        staticField(BmobUser.class, "currentUserId").set(null, null);
        staticField(AppManager.class, "instance").set(null, null);
        SystemConst.currentUser = null;
        SystemConst.isForBidUse = false;
        SystemConst.adIsOpen = false;
        SystemConst.IS_PINGJIA_THIS = false;
    }

    private static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a row on the server (the database replacement) and waits for its answer. */
    public static <T extends BmobObject> T save(T row) {
        row.save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
            }
        });
        idle();
        return row;
    }

    /** Deletes the row on the server (as its author or the admin tool does), so the app's updates of it fail. */
    protected static void gone(BmobObject row) {
        row.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** Signs a user up on the server and logs them into the app, as a finished login does. */
    protected static LoginUser loggedIn(String name, boolean vip) {
        LoginUser user = new LoginUser();
        user.setUsername(name);
        user.setPassword("pass" + name);
        user.nickName = name;
        user.isVip = vip;
        final LoginUser[] saved = new LoginUser[1];
        user.signUp(new SaveListener<LoginUser>() {
            @Override
            public void done(LoginUser result, BmobException e) {
                saved[0] = result;
            }
        });
        idle();
        ApplicationLL.instance.setLoginUser(saved[0]);
        return saved[0];
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }
}
