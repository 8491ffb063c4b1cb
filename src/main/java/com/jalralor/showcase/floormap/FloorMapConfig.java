package com.jalralor.showcase.floormap;

import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.utility.KeyKeeper;

/**
 * The floor map's geometry as the show's database gives it: the key of its background image, the
 * offset added to every booth, the reference size booth positions are measured in, and the size
 * of the canvas the map is drawn on. A value the show does not set is the default one.
 */
public class FloorMapConfig {

    private static final FloorMapConfig instance = new FloorMapConfig();

    private Context context;
    private String linkKey_;
    private int offsetX_;
    private int offsetY_;
    private int scaleX_;
    private int scaleY_;
    private int canvasWidth_;
    private int canvasHeight_;

    public static FloorMapConfig getInstance(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void runQueryForConfig() {
        String[] row = readConfig();
        linkKey_ = row[0];
        offsetX_ = parse(row[1], 0);
        offsetY_ = parse(row[2], 0);
        scaleX_ = parse(row[3], 1000);
        scaleY_ = parse(row[4], 1000);
    }

    public void runQueryForCanvas() {
        String[] row = readConfig();
        canvasWidth_ = parse(row[5], 2048);
        canvasHeight_ = parse(row[6], 1536);
    }

    /**
     * The show's floor map row; all nulls when the show has none.
     */
    private String[] readConfig() {
        String[] row = new String[7];
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(FloorMapQuery.FLOOR_MAP_CONFIG,
                    new String[]{String.valueOf(KeyKeeper.getInstance(context).getShowKey())});
            if (cursor.moveToFirst()) {
                for (int i = 0; i < row.length; i++) {
                    row[i] = cursor.getString(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return row;
    }

    static int parse(String value, int fallback) {
        try {
            return (int) Double.parseDouble(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    public String getLinkKey_() {
        return linkKey_;
    }

    public int getOffsetX_() {
        return offsetX_;
    }

    public int getOffsetY_() {
        return offsetY_;
    }

    public int getScaleX_() {
        return scaleX_;
    }

    public int getScaleY_() {
        return scaleY_;
    }

    public int getCanvasWidth_() {
        return canvasWidth_;
    }

    public int getCanvasHeight_() {
        return canvasHeight_;
    }
}
