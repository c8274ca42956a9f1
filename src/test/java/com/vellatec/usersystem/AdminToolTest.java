/*
 * Tests the admin dialog of BmobClearNoUseUser. Pressing its cancel view removes the idle free
 * accounts while vip, payer and regular stay. Pressing its ok view reports counts of new, active
 * and retained users. The helper user signs up a LoginUser with the given flags and returns its
 * object id. The helper times rewrites the creation and update times in BmobObject's static TABLES
 * map so a row can look a day old.
 */
package com.vellatec.usersystem;

import android.app.Activity;

import com.vellatec.constant.BmobClearNoUseUser;
import com.vellatec.entity.UserInfo;
import com.vellatec.personalitysignin.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import static org.junit.Assert.assertEquals;

public class AdminToolTest extends UserTestBase {

    private static String user(String name, boolean vip, double spent, int uses) {
        LoginUser user = new LoginUser();
        user.setUsername(name);
        user.setPassword("pw");
        user.nickName = name;
        user.isVip = vip;
        user.spentMoney = spent;
        user.useCounts = uses;
        user.signUp(new SaveListener<LoginUser>() {
            @Override
            public void done(LoginUser result, BmobException e) {
            }
        });
        idle();
        return user.getObjectId();
    }

    /** Sets when the server row was created and last updated (as if earlier days had passed). */
    @SuppressWarnings("unchecked")
    private static void times(String id, long created, long updated) throws Exception {
        // Reads the private static TABLES map by reflection; rows sit under table name, then
        // object id, with times kept under "#millis" keys.
        Field tables = BmobObject.class.getDeclaredField("TABLES");
        tables.setAccessible(true);
        Map<String, Object> row = ((Map<String, Map<String, Map<String, Object>>>) tables.get(null)).get("_User").get(id);
        row.put("createdAt#millis", created);
        row.put("updatedAt#millis", updated);
    }

    @Test
    public void clearDeletesInactiveFreeUsersInBatchesAndCountsShowNewActiveAndRetained() throws Exception {
        // Fifty-two accounts that must all be removed: every third one spent 0.5 and every odd one
        // has one use, and none is VIP.
        for (int i = 0; i < 52; i++) user("idle" + i, false, i % 3 == 0 ? 0.5 : 0, i % 2);
        long yesterday = System.currentTimeMillis() - 86400000L;
        // vip was created and last updated a day ago.
        times(user("vip", true, 0, 0), yesterday, yesterday);
        // payer was created a day ago but updated now, which makes it both active and retained.
        times(user("payer", false, 9.9, 1), yesterday, System.currentTimeMillis());
        user("regular", false, 0, 5);
        Activity host = Robolectric.setupActivity(Activity.class);

        new BmobClearNoUseUser().showAdminDialog(host);
        assertEquals("尊敬的陛下", dialog(TITLE));
        clickDialog(R.id.cancleView);
        final List<String> left = new ArrayList<>();
        new BmobQuery<UserInfo>().findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                for (UserInfo each : list) left.add(each.getName());
            }
        });
        idle();
        // Only the three kept accounts remain, listed in the order they signed up.
        assertEquals(Arrays.asList("vip", "payer", "regular"), left);

        new BmobClearNoUseUser().showAdminDialog(host);
        clickDialog(R.id.okView);
        // new 1 is regular (created today); active 2 is payer and regular (updated today);
        // retained 1 is payer (created earlier, active today). vip, last updated yesterday, counts
        // in none.
        assertEquals("新增用户：1\n活跃用户：2\n留存用户：1", dialog(CONTENT));
    }
}
