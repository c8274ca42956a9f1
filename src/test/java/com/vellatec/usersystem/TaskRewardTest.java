/*
 * Covers the daily task screen: signing through the card draw, watching a video, rating in the app
 * store and sharing each count as a task. The progress bar shows how many tasks are done, and the
 * first box opens once three are done. Tests keep an ActivityController so they can pause and
 * resume the screen around a trip to the store, which awayFor stands for. Coins are read back from
 * the stored row, and exchanging 1000 coins for VIP writes an order.
 */
package com.vellatec.usersystem;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.vellatec.entity.OrderInfo;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.usersystem.growthsystem.LuckDrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskRewardTest extends UserTestBase {

    private static int box(USTaskRewardActivity tasks) {
        // The resource id the box image was created from: us_task_box0 before three tasks,
        // us_task_box1 once three are done, us_task_box2 after opening.
        return shadowOf(tasks.ivTaskFirstBox.getDrawable()).getCreatedFromResId();
    }

    /** The user leaves for the app store and comes back after that many seconds. */
    private static void awayFor(ActivityController<USTaskRewardActivity> screen, int seconds) {
        screen.pause();
        // Moves the main looper clock forward by the time spent away, so the screen sees that many
        // seconds between pause and resume.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        screen.resume();
        idle();
    }

    @Test
    public void drawVideoAndRatingAfterFiveSecondsFillTheDayAndOpenTheBoxOnce() {
        loggedIn("tasker", false);
        ActivityController<USTaskRewardActivity> screen = Robolectric.buildActivity(USTaskRewardActivity.class).setup();
        USTaskRewardActivity tasks = screen.get();
        idle();
        assertEquals(R.drawable.us_task_box0, box(tasks));

        click(tasks, R.id.tvTaskSign);
        assertEquals(LuckDrawActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        // The screen is paused while the draw runs, as if the user had left it, and resuming it
        // refreshes the sign task.
        screen.pause();
        LuckDrawActivity luck = start(LuckDrawActivity.class);
        ((ViewGroup) luck.lLCardLayout.getChildAt(1)).getChildAt(1).findViewById(R.id.card_main_container).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.resume();
        idle();
        float coins = server().integral;
        // The cheapest card pays 2 coins, so any draw leaves at least 2.
        assertTrue(coins >= 2);
        assertEquals("已签到", text(tasks.tvTaskSign));

        click(tasks, R.id.tvTaskLookVideo);
        assertEquals(coins + 27, server().integral, 0);
        assertEquals("已观看", text(tasks.tvTaskLookVideo));
        assertFalse(tasks.tvTaskLookVideo.isEnabled());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恭喜你获得奖励:27金币!", shadowOf(prompt).getMessage().toString());

        click(tasks, R.id.tvTaskComment);
        assertEquals("market://details?id=" + tasks.getPackageName(), shadowOf(tasks).getNextStartedActivity().getDataString());
        // Four seconds away is too short: no coins, the label stays, and the box stays shut.
        awayFor(screen, 4);
        assertEquals(coins + 27, server().integral, 0);
        assertEquals("去好评", text(tasks.tvTaskComment));
        assertEquals(R.drawable.us_task_box0, box(tasks));

        click(tasks, R.id.tvTaskComment);
        awayFor(screen, 5);
        // Five seconds is enough: 10 more coins (27 + 10 = 37), and with three tasks done the box
        // turns to us_task_box1.
        assertEquals(coins + 37, server().integral, 0);
        assertEquals("恭喜你获得奖励:10金币!", ShadowToast.getTextOfLatestToast());
        assertEquals("已好评", text(tasks.tvTaskComment));
        assertFalse(tasks.tvTaskComment.isEnabled());
        assertEquals(3, tasks.pbTaskComplete.getProgress());
        assertEquals(R.drawable.us_task_box1, box(tasks));

        click(tasks, R.id.ivTaskFirstBox);
        // Opening the box adds 15 coins, 37 + 15 = 52, and the coin label shows the new balance.
        assertEquals(coins + 52, server().integral, 0);
        assertEquals("打开成功,恭喜你获得奖励:15金币!", dialog(CONTENT));
        assertEquals(R.drawable.us_task_box2, box(tasks));
        assertEquals(String.valueOf(coins + 52), text(tasks.tvTaskMineGold));
        click(tasks, R.id.ivTaskFirstBox);
        // A second tap only says the box was already opened; the balance stays.
        assertEquals("亲，你已经打开过宝箱了哦!", dialog(CONTENT));
        assertEquals(coins + 52, server().integral, 0);
    }

    @Test
    public void boxStaysShutWithTwoTasksAndVipExchangeNeeds1000Coins() {
        LoginUser user = loggedIn("saver", false);
        // Marking sign and video as done in preferences gives progress 2 without running those
        // tasks.
        ApplicationLL.getSPUtils().putBoolean(UserSystemUtils.taskTagSign(), true);
        ApplicationLL.getSPUtils().putBoolean(UserSystemUtils.taskTagVideo(), true);
        // Coins are set on the logged-in user object; 999 is one short of the exchange price.
        user.integral = 999;
        USTaskRewardActivity tasks = start(USTaskRewardActivity.class);
        assertEquals(2, tasks.pbTaskComplete.getProgress());
        assertEquals(R.drawable.us_task_box0, box(tasks));
        click(tasks, R.id.ivTaskFirstBox);
        // With fewer than three tasks done, the box tap shows no dialog and takes nothing.
        assertEquals("", dialog(CONTENT));
        assertEquals(999, user.integral, 0);

        click(tasks, R.id.tvTaskExchangeVip);
        assertEquals(tasks.getString(R.string.vip_exchange_failed_tip), dialog(CONTENT));
        assertFalse(server().isVip);

        user.integral = 1000;
        click(tasks, R.id.tvTaskExchangeVip);
        assertEquals(tasks.getString(R.string.vip_exchange_success_tip), dialog(CONTENT));
        assertTrue(server().isVip);
        // At exactly 1000 the exchange succeeds, spends all 1000 coins and marks the user VIP.
        assertEquals(0, server().integral, 0);
        assertEquals("尊贵的Vip用户", text(tasks.tvVipName));
        assertEquals(R.drawable.icon_vip, shadowOf(tasks.ivMineVip.getDrawable()).getCreatedFromResId());
        final List<OrderInfo> orders = new ArrayList<>();
        new BmobQuery<OrderInfo>().findObjects(new FindListener<OrderInfo>() {
            @Override
            public void done(List<OrderInfo> list, BmobException e) {
                orders.addAll(list);
            }
        });
        idle();
        // One order records the exchange, its imei holding the user's objectId.
        assertEquals(1, orders.size());
        assertEquals("金币兑换月Vip", orders.get(0).descript);
        assertEquals(user.getObjectId(), orders.get(0).imei);

        click(tasks, R.id.tvTaskExchangeVip);
        assertEquals(tasks.getString(R.string.vip_exchange_has_one_tip), dialog(CONTENT));
        // A second exchange is refused and charges nothing.
        assertEquals(0, server().integral, 0);
    }

    @Test
    public void aShortTripStopsTheRatingTimerAndDestroyEndsIt() {
        loggedIn("rater01", false);
        ActivityController<USTaskRewardActivity> screen = Robolectric.buildActivity(USTaskRewardActivity.class).setup();
        idle();
        click(screen.get(), R.id.tvTaskComment);
        // One second away is too short, and the ten seconds spent on the screen afterwards plus a
        // zero-second trip do not add up to a reward.
        awayFor(screen, 1);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // stays on the screen, then a quick trip
        awayFor(screen, 0);
        assertEquals("去好评", text(screen.get().tvTaskComment));
        assertEquals(0, server().integral, 0);
        click(screen.get(), R.id.tvTaskComment);
        // Tearing the screen down after a new rating tap must leave nothing on the main looper;
        // Duration.ZERO means no task is scheduled.
        screen.pause().stop().destroy();
        idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aDoubleTapOpensTheBoxOnceAndExchangeWithoutLoginAsksForIt() {
        loggedIn("boxer01", false);
        ApplicationLL.getSPUtils().putBoolean(UserSystemUtils.taskTagSign(), true);
        ApplicationLL.getSPUtils().putBoolean(UserSystemUtils.taskTagVideo(), true);
        ApplicationLL.getSPUtils().putBoolean(UserSystemUtils.taskTagShare(), true);
        USTaskRewardActivity tasks = start(USTaskRewardActivity.class);
        // A direct performClick followed by click is a double tap; the box pays 15 only once.
        tasks.ivTaskFirstBox.performClick();
        click(tasks, R.id.ivTaskFirstBox);
        assertEquals(15, server().integral, 0);

        ApplicationLL.instance.setLoginUser(null);
        // With nobody logged in, the exchange opens the login screen.
        click(tasks, R.id.tvTaskExchangeVip);
        assertEquals(USLoginActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }
}
