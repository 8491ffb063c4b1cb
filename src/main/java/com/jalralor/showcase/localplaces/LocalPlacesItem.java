/*
 * Reads the show's local places from the show database and flattens them into one list in which
 * each category's header row is followed by that category's places. Each place carries an image
 * URL that Image builds from its file key, and rows cannot change once built.
 */
package com.jalralor.showcase.localplaces;

import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.webServices.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the local places list: a header (type 0) or a place (type 1) with its image URL.
 */
public class LocalPlacesItem {

    /**
     * Ordering by category first puts each category's places in one consecutive run, which is what
     * lets showPlaces detect a new category by comparing against the previous row.
     */
    private static final String PLACES = "select category, title, file_key from SHOW_DB.local_places order by category, title";

    private final int placeType;
    private final String placeName;
    private final String placeImage;

    public LocalPlacesItem(int placeType, String placeName, String placeImage) {
        this.placeType = placeType;
        this.placeName = placeName;
        this.placeImage = placeImage;
    }

    public int getPlaceType() {
        return placeType;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceImage() {
        return placeImage;
    }

    /**
     * The show's local places, each category's under a header of its name.
     */
    public static List<LocalPlacesItem> showPlaces(Context context) {
        List<LocalPlacesItem> items = new ArrayList<>();
        Cursor cursor = DatabaseHelper.getInstance(context).db.rawQuery(PLACES, null);
        try {
            // Starts null, so the first row never equals it and always opens with a header; for
            // example, rows (A, x), (A, y), (B, z) give header A, x, y, header B, z.
            String category = null;
            while (cursor.moveToNext()) {
                if (!cursor.getString(0).equals(category)) {
                    category = cursor.getString(0);
                    items.add(new LocalPlacesItem(0, category, null));
                }
                items.add(new LocalPlacesItem(1, cursor.getString(1), Image.getInstance(context).getLocalPlaceImage(cursor.getString(2))));
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
