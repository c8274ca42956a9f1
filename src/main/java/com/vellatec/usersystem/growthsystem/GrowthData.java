/*
 * Loads three parallel color tables from resources and draws a weighted random level that indexes
 * into them. The colour strings are parsed once in the constructor. Every getter then reads the
 * same position, so a level maps to one fill colour, its string form and its display name.
 */
package com.vellatec.usersystem.growthsystem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.vellatec.personalitysignin.R;
import com.vellatec.platform.utils.LogUtil;

public class GrowthData {

    private String CARD_COLORS[];
    private String CARD_COLORS_NAME[];
    private int CARD_COLORI[];

    private Context mContext;
    private Resources res;

    /**
     * Index i of each array belongs to one level. Color.parseColor throws if any string is not a
     * recognised colour format.
     */
    public GrowthData(Context context) {
        mContext = context;
        res = mContext.getResources();
        CARD_COLORS = res.getStringArray(R.array.card_colors);
        CARD_COLORS_NAME = res.getStringArray(R.array.card_colors_name);
        CARD_COLORI = new int[CARD_COLORS.length];
        for (int i = 0; i < CARD_COLORS.length; i++) {
            CARD_COLORI[i] = Color.parseColor(CARD_COLORS[i]);
        }
    }

    /**
     * random falls in 0..99 and each later test overrides the earlier one. Level 0 covers 0-40, 1
     * covers 41-65, 2 covers 66-80, 3 covers 81-90, 4 covers 91-96 and 5 covers 97-99. For
     * example, 85 passes the first three tests and returns 3.
     */
    public int getRandomLevel() {
        int random = (int) (Math.random() * 100);
        int level = 0;
        if (random > 40) {
            level = 1;
        }
        if (random > 65) {
            level = 2;
        }
        if (random > 80) {
            level = 3;
        }
        if (random > 90) {
            level = 4;
        }
        if (random > 96) {
            level = 5;
        }
        LogUtil.e("GrowthData", "level" + level + "random-->" + random);
        return level;
    }

    /**
     * level must be below the array length, so the resource arrays need at least six entries for
     * every drawable level.
     */
    public int getColorI(int level) {
        return CARD_COLORI[level];
    }

    public String getColorS(int level) {
        return CARD_COLORS[level];
    }

    public String getColorName(int level) {
        return CARD_COLORS_NAME[level];
    }
}
