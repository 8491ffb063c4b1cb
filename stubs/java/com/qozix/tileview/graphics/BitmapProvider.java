/*
 * Stand-in for the TileView library (not served by any registry this project reaches): the type
 * that reads one tile's image, given the tile's file path.
 */
package com.qozix.tileview.graphics;

import android.content.Context;
import android.graphics.Bitmap;

public interface BitmapProvider {
    Bitmap getBitmap(String tilePath, Context context);
}
