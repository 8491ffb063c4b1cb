/*
 * Works out where one booth's pin goes: setThePin looks the booth up by number, takes its centre
 * in the floor plan's reference units, adds FloorMapConfig's offset and scales the result to the
 * given map size. The shared instance keeps the last result for getPinX and getPinY, so the latest
 * call wins.
 */
package com.jalralor.showcase.floormap;

import android.content.Context;
import android.database.Cursor;
import android.util.Size;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.utility.KeyKeeper;

/**
 * Where the pin for one booth goes: the booth's centre on a map drawn at the given size, or 0, 0
 * when the booth is not on the map.
 */
public class DropPin {

    private static final DropPin instance = new DropPin();

    private Context context;
    private int pinX;
    private int pinY;

    public static DropPin getInstance(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * FloorMapConfig.runQueryForConfig must have run first, because the offset and reference size
     * come from its fields rather than from a query here.
     */
    public void setThePin(String boothNo, Size mapSize) {
        // Reset first so a missing booth or any failure leaves 0, 0 instead of the previous pin.
        pinX = 0;
        pinY = 0;
        FloorMapConfig config = FloorMapConfig.getInstance(context);
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(FloorMapQuery.BOOTH_BY_NUMBER,
                    new String[]{String.valueOf(KeyKeeper.getInstance(context).getShowKey()), boothNo});
            if (cursor.moveToFirst()) {
                String[] corner = cursor.getString(0).split(",");
                // Example: corner "100.7,50", offset 10 and size_x 40 give 100 + 10 + 20 = 130; at
                // map width 2048 and reference width 1000 that is 130 * 2048 / 1000 = 266.24, kept
                // as 266.
                double centreX = (int) Double.parseDouble(corner[0]) + config.getOffsetX_() + FloorMapConfig.parse(cursor.getString(1), 0) / 2.0;
                double centreY = (int) Double.parseDouble(corner[1]) + config.getOffsetY_() + FloorMapConfig.parse(cursor.getString(2), 0) / 2.0;
                pinX = (int) (centreX * mapSize.getWidth() / config.getScaleX_());
                pinY = (int) (centreY * mapSize.getHeight() / config.getScaleY_());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int getPinX() {
        return pinX;
    }

    public int getPinY() {
        return pinY;
    }
}
