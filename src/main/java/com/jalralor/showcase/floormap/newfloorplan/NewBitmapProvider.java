package com.jalralor.showcase.floormap.newfloorplan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qozix.tileview.graphics.BitmapProvider;

/**
 * Reads the floor plan's tiles from the files FloorPlanBaseActivity cut.
 */
public class NewBitmapProvider implements BitmapProvider {

    @Override
    public Bitmap getBitmap(String tilePath, Context context) {
        return BitmapFactory.decodeFile(tilePath);
    }
}
