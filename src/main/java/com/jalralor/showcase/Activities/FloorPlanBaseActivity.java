/*
 * Prepares floor-plan images for a tile view and looks up exhibitors by booth. onCreate fixes the
 * show's file paths and reads the canvas size from FloorMapConfig. getRawImageFromURLSaveAsBitMap
 * downloads a bitmap, and resizeAndSaveRawBitMapAsPNG writes it to rawImage at that size.
 * create4LevelBitmap then reads rawImage back from disk, so it needs that file to exist first.
 * Booth numbers map to an exhibitor key or name through a single database query.
 */
package com.jalralor.showcase.Activities;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Size;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.floormap.FloorMapConfig;
import com.jalralor.showcase.floormap.FloorMapQuery;
import com.jalralor.showcase.storage.Folder;
import com.jalralor.showcase.utility.InternetUtils;
import com.jalralor.showcase.utility.KeyKeeper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The floor plan's files: the downloaded background with the booths drawn on it (rawImage, kept
 * at the canvas size tileViewAllowance) and the tiles cut from it into
 * files/&lt;showKey&gt;/1000/tile-&lt;column&gt;-&lt;row&gt;, TILE_SIZE pixels square.
 */
public class FloorPlanBaseActivity extends BaseActivity {

    /**
     * Tiles on the right and bottom edges are cut narrower or shorter when the canvas is not a
     * multiple of this size.
     */
    public static final int TILE_SIZE = 256;

    protected Activity activity;
    protected File rawImageFolder;
    protected File rawImage;
    protected Size tileViewAllowance;
    /**
     * Read once in onCreate; it names the folder under files that holds this show's raw image and
     * tiles, and it is the first argument of the booth query.
     */
    private String showKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        enableHomeButton(true);
        setHeaderText("Floor Plan");
        showKey = KeyKeeper.getInstance(this).getShowKey();
        rawImageFolder = new File(getFilesDir(), showKey + "/raw");
        rawImage = new File(rawImageFolder, "rawImage.PNG");
        // The canvas query runs before the width and height are read, and tileViewAllowance keeps
        // that size for both the saved raw image and the tiles.
        FloorMapConfig.getInstance(this).runQueryForCanvas();
        tileViewAllowance = new Size(FloorMapConfig.getInstance(this).getCanvasWidth_(), FloorMapConfig.getInstance(this).getCanvasHeight_());
    }

    public String getLinkKey() {
        return FloorMapConfig.getInstance(this).getLinkKey_();
    }

    /**
     * Downloads the image behind the URL; null when it cannot be had.
     */
    public Bitmap getRawImageFromURLSaveAsBitMap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(InternetUtils.getFinalURL(url, 0)).openConnection();
            // Any status other than 200 gives null without the body being read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream inputStream = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, so a 200
            // response can still yield null.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // connection is still null when building the URL or opening the connection throws,
            // hence the check.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void createDirectoryIfNotExist(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * Saves the map at the canvas size as rawImage; null when it cannot be written.
     */
    public File resizeAndSaveRawBitMapAsPNG(Bitmap bitmap) {
        // Stretched to exactly the canvas size without keeping the aspect ratio; for example, a
        // 2000x1000 download on a 1000x600 canvas becomes 1000x600.
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, tileViewAllowance.getWidth(), tileViewAllowance.getHeight(), true);
        createDirectoryIfNotExist(rawImageFolder);
        try (FileOutputStream outputStream = new FileOutputStream(rawImage)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            resized.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return rawImage;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cuts rawImage into the tiles the tile view shows, replacing earlier ones.
     */
    public void create4LevelBitmap() {
        Bitmap raw = BitmapFactory.decodeFile(rawImage.getPath());
        Bitmap map = Bitmap.createScaledBitmap(raw, tileViewAllowance.getWidth(), tileViewAllowance.getHeight(), true);
        File level = new File(getFilesDir(), showKey + "/1000");
        // Old tiles are removed first, because a smaller canvas would otherwise leave earlier
        // tiles with higher column or row numbers in the folder.
        if (level.exists()) {
            Folder.deleteDir(level);
        }
        createDirectoryIfNotExist(level);
        // Rows and columns step by TILE_SIZE. For a 1000x600 canvas, x takes 0, 256, 512 and 768,
        // and y takes 0, 256 and 512, giving 12 tiles; the last one, tile-3-2, is 232x88 pixels.
        for (int y = 0; y < map.getHeight(); y += TILE_SIZE) {
            for (int x = 0; x < map.getWidth(); x += TILE_SIZE) {
                Bitmap tile = Bitmap.createBitmap(map, x, y, Math.min(TILE_SIZE, map.getWidth() - x), Math.min(TILE_SIZE, map.getHeight() - y));
                // The name is the column and then the row, each being the pixel offset divided by
                // TILE_SIZE. A tile that fails to write is skipped and the loop carries on.
                try (FileOutputStream outputStream = new FileOutputStream(new File(level, "tile-" + (x / TILE_SIZE) + "-" + (y / TILE_SIZE)))) {
                    tile.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getExhibitorKey(String boothNo) {
        return exhibitorByBooth(boothNo, 0);
    }

    public String getExhibitorNameByBooth(String boothNo) {
        return exhibitorByBooth(boothNo, 1);
    }

    /**
     * Binds showKey and then boothNo to the query. Column 0 serves as the key and column 1 as the
     * name, both from the first row only, and null is returned when no row matches. The cursor is
     * closed on every path.
     */
    private String exhibitorByBooth(String boothNo, int column) {
        Cursor cursor = DatabaseHelper.getInstance(this).db.rawQuery(FloorMapQuery.EXHIBITOR_BY_BOOTH, new String[]{showKey, boothNo});
        try {
            return cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            cursor.close();
        }
    }
}
