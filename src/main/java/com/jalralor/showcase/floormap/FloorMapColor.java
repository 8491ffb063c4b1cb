package com.jalralor.showcase.floormap;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.utility.KeyKeeper;

/**
 * The booth colours of the show's floor map; a colour the show does not set keeps its default.
 */
public class FloorMapColor {

    private static final FloorMapColor instance = new FloorMapColor();

    private Context context;
    private int availableColor = Color.rgb(200, 230, 201);
    private int holdColor = Color.rgb(255, 224, 130);
    private int soldColor = Color.rgb(239, 154, 154);
    private int reservedColor = Color.rgb(179, 157, 219);
    private int borderColor = Color.DKGRAY;

    public static FloorMapColor getInstance(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void runQueryForBoothColor() {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(FloorMapQuery.BOOTH_COLORS,
                    new String[]{String.valueOf(KeyKeeper.getInstance(context).getShowKey())});
            if (cursor.moveToFirst()) {
                availableColor = color(cursor.getString(0), availableColor);
                holdColor = color(cursor.getString(1), holdColor);
                soldColor = color(cursor.getString(2), soldColor);
                reservedColor = color(cursor.getString(3), reservedColor);
                borderColor = color(cursor.getString(4), borderColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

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
