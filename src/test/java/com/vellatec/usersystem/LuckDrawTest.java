/*
 * Checks the daily card draw: the card grid, and the coin reward and card colour that a flip
 * reveals. It also checks that every later flip that day, even on a new screen, only repeats the
 * signed-in message and pays nothing more.
 */
package com.vellatec.usersystem;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellatec.personalitysignin.R;
import com.vellatec.usersystem.growthsystem.LuckDrawActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LuckDrawTest extends UserTestBase {

    private static View card(LuckDrawActivity luck, int index) {
        // Cards sit in rows of three, so a flat index maps to row index/3 and column index%3;
        // index 4 is row 1, column 1, the middle of the 3x3 grid.
        return ((ViewGroup) luck.lLCardLayout.getChildAt(index / 3)).getChildAt(index % 3);
    }

    private static void flip(LuckDrawActivity luck, int index) {
        card(luck, index).findViewById(R.id.card_main_container).performClick();
        // Advances the main looper clock one second so the work delayed after the tap runs before
        // the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void oneCardADayPaysTwoCoinsPerColourLevel() {
        loggedIn("lucky", false);
        LuckDrawActivity luck = start(LuckDrawActivity.class);
        assertEquals(luck.getString(R.string.luck_draw_card_luck_title), text(luck.tvTodaySign));
        assertEquals(3, luck.lLCardLayout.getChildCount());

        flip(luck, 4);
        String[] names = luck.getResources().getStringArray(R.array.card_colors_name);
        String[] colours = luck.getResources().getStringArray(R.array.card_colors);
        int level = -1;
        for (int i = 0; i < names.length; i++) {
            // The level is found by matching the dialog against the tip built for each colour with
            // (i+1)*2 coins: level 0 pays 2, level 5 pays 12.
            if (dialog(CONTENT).equals(luck.getString(R.string.luck_draw_card_get_tip, names[i], "" + (i + 1) * 2))) level = i;
        }
        assertTrue(dialog(CONTENT), level >= 0 && level <= 5);
        int coins = (level + 1) * 2;
        // A fresh user starts at zero, so the stored balance equals the reward.
        assertEquals(coins, server().integral, 0);
        assertEquals(coins + "金币", text((TextView) card(luck, 4).findViewById(R.id.tvLuckDrawBack)));
        GradientDrawable back = (GradientDrawable) card(luck, 4).findViewById(R.id.card_back_container).getBackground();
        assertEquals(Color.parseColor(colours[level]), back.getColor().getDefaultColor());
        assertEquals(luck.getString(R.string.luck_draw_card_sign_title), text(luck.tvTodaySign));

        flip(luck, 0);
        assertEquals(luck.getString(R.string.luck_draw_card_sign_title), dialog(CONTENT));
        // A new screen the same day still shows the signed title, and flipping another card pays
        // nothing more.
        LuckDrawActivity again = start(LuckDrawActivity.class);
        assertEquals(luck.getString(R.string.luck_draw_card_sign_title), text(again.tvTodaySign));
        flip(again, 8);
        assertEquals(luck.getString(R.string.luck_draw_card_sign_title), dialog(CONTENT));
        assertEquals(coins, server().integral, 0);
    }
}
