/*
 * Loads the show's five booth colours and hands them out through getters: runQueryForBoothColor
 * reads the first BOOTH_COLORS row, parses each column with Color.parseColor and falls back to a
 * fixed colour for each one that is absent or unreadable. The getters return 0 until that method
 * has run, and the shared instance keeps whatever was loaded last.
 */
package com.jalralor.showcase.floormap;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.utility.KeyKeeper;

/**
 * The booth colours of the show's floor map; a colour the show does not set is the default one.
 */
public class FloorMapColor {

    /**
     * One instance for the whole app; getInstance only refreshes its context.
     */
    private static final FloorMapColor instance = new FloorMapColor();

    private Context context;
    private int availableColor;
    private int holdColor;
    private int soldColor;
    private int reservedColor;
    private int borderColor;

    public static FloorMapColor getInstance(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void runQueryForBoothColor() {
        // Stays all null when the show has no row or the query fails, so every colour then takes
        // its fallback.
        String[] colors = new String[5];
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(FloorMapQuery.BOOTH_COLORS,
                    new String[]{String.valueOf(KeyKeeper.getInstance(context).getShowKey())});
            if (cursor.moveToFirst()) {
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = cursor.getString(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        availableColor = color(colors[0], Color.rgb(200, 230, 201));
        holdColor = color(colors[1], Color.rgb(255, 224, 130));
        soldColor = color(colors[2], Color.rgb(239, 154, 154));
        reservedColor = color(colors[3], Color.rgb(179, 157, 219));
        borderColor = color(colors[4], Color.DKGRAY);
    }

    /**
     * Color.parseColor throws on null or on a string it cannot read; the catch turns any exception
     * into the fallback.
     */
    private static int color(String value, int fallback) {
        try {
            return Color.parseColor(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    public int getAvailableColor() {
        return availableColor;
    }

    public int getHoldColor() {
        return holdColor;
    }

    public int getSoldColor() {
        return soldColor;
    }

    public int getReservedColor() {
        return reservedColor;
    }

    public int getBorderColor() {
        return borderColor;
    }
}
