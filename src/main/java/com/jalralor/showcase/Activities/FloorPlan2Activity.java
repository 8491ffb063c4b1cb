/*
 * Shows an exhibition floor plan as a zoomable tiled map with tappable booths. onCreate reads
 * optional intent extras, loads colour and layout config, flags a rebuild when the booth table
 * changed after the stored floor-plan time, then asks for storage permission. Once permission
 * holds, SetUpFloorPlanTask prepares the image off the main thread: checkIfRawImageExisted
 * downloads the plan, drawBooth paints each booth onto it, and the result is saved and passed to
 * create4LevelBitmap. onPostExecute then calls setTileView on the main thread, which loads the
 * tiles, adds a hotspot for each rectangular booth that opens its exhibitor, and either drops a
 * pin on a chosen booth or shows the whole plan.
 */
package com.jalralor.showcase.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalralor.showcase.R;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.exhibitor.detail.ExhibitorDetailActivity;
import com.jalralor.showcase.floormap.DropPin;
import com.jalralor.showcase.floormap.FloorMapColor;
import com.jalralor.showcase.floormap.FloorMapConfig;
import com.jalralor.showcase.floormap.FloorMapQuery;
import com.jalralor.showcase.floormap.newfloorplan.NewBitmapProvider;
import com.jalralor.showcase.utility.DateTimeParser;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.PermissionRequestCodes;
import com.jalralor.showcase.webServices.Image;
import com.qozix.tileview.TileView;
import com.qozix.tileview.hotspots.HotSpot;

import java.io.File;
import java.sql.Timestamp;
import java.util.Date;

public class FloorPlan2Activity extends FloorPlanBaseActivity {
    public static final String ARG_INDIVIDUAL_MAP_FUNCTION = "INDIVIDUAL_MAP_FUNCTION";
    public static final String ARG_INDIVIDUAL_BOOTH_NUMBER = "ARG_INDIVIDUAL_BOOTH_NUMBER";
    /**
     * Booth rows whose sub_type equals this value are skipped both when painting booths and when
     * creating hotspots; only the other sub_types carry an "x,y" origin in custom_text1.
     */
    private static final int POLY = 2;
    /**
     * Label size in pixels of the floor-plan bitmap that drawBooth paints on, not in screen units,
     * so it grows and shrinks with map zoom.
     */
    private float TEXT_SIZE = 7f;
    /**
     * When true, setTileView drops a marker on designatedBooth and zooms to it instead of showing
     * the whole plan.
     */
    private Boolean enableIndividualFunction = false;
    private String designatedBooth = null;
    private TileView tileView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_plan_version2);
        Intent intent = getIntent();
        // Both extras stay at their defaults (false and null) when the activity is started without
        // extras.
        if(intent.getExtras()!=null){
            enableIndividualFunction  = intent.getExtras().getBoolean(ARG_INDIVIDUAL_MAP_FUNCTION);
            designatedBooth  = intent.getExtras().getString(ARG_INDIVIDUAL_BOOTH_NUMBER);
        }
        // The colour and config queries run before anything reads FloorMapColor or FloorMapConfig,
        // since drawBooth and setTileView use their results later.
        FloorMapColor.getInstance(activity).runQueryForBoothColor();
        FloorMapConfig.getInstance(activity).runQueryForConfig();
        FloorMapConfig.getInstance(activity).runQueryForCanvas();
        //adjust text size
        String demoKey = "CLIENT_KEY_PLACEHOLDER";
        if(KeyKeeper.getInstance(this).getClientKey().equals(demoKey))
            TEXT_SIZE = 7f;
        // Both dates can be null when parsing or the query fails; in that case no rebuild is
        // flagged.
        if(getFloorPlanTimeStamp()!=null && getLatestUpdated()!=null)
        if(getFloorPlanTimeStamp().before(getLatestUpdated())){
            // A booth change newer than the stored floor-plan time sets the new-key flag, so the
            // bitmap with painted booths is built again.
            KeyKeeper.getInstance(getApplication().getApplicationContext()).setNewKey(true);
        }

        // Starts the setup task at once if storage permission is already held; otherwise the task
        // starts from onRequestPermissionsResult.
        requestPermissionForDownloadingRawFile();
    }

    /**
     * Returns the floor-plan time stored by checkIfRawImageExisted, or null if none parses; parse
     * errors are printed and swallowed.
     */
    private Date getFloorPlanTimeStamp() {
        Date d  = null;
        String timeStamp = KeyKeeper.getInstance(getApplication().getApplicationContext()).getFloorPlanDateTime();
        try {
            d = DateTimeParser.convertStringToDate(timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Walks every row of the latest-booth-update query and keeps the date parsed from the last
     * row; returns null on an empty result or any exception.
     */
    private Date getLatestUpdated() {
        Date d  = null;
        Cursor c = null;
        try {
            DatabaseHelper.getInstance(activity).attach();
            c = DatabaseHelper.getInstance(activity).db.rawQuery(FloorMapQuery.getInstance(activity).getLatestBoothUpdate(), null);
            if (c.getCount() > 0) {
                if(c.moveToFirst()){
                    do {
                        String timeStamp = c.getString(c.getColumnIndex("updated"));
                        d = DateTimeParser.convertStringToDate(timeStamp);
                    }
                    while (c.moveToNext());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(c!=null)
                c.close(); c = null;
        }
        return d;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Builds the TileView on the main thread after the setup task ends, so tiles, hotspots and the
     * pin all use the tileViewAllowance size as the full-map size.
     */
    private void setTileView() {
        int offsetX = FloorMapConfig.getInstance(activity).getOffsetX_();
        int offsetY = FloorMapConfig.getInstance(activity).getOffsetY_();
        //Reference width and height of the floor plan
        int scaleX = FloorMapConfig.getInstance(activity).getScaleX_();
        int scaleY = FloorMapConfig.getInstance(activity).getScaleY_();
//        Step 1 makeTileView
        tileView = new MyTouchTileView(this);
        tileView.setSize(tileViewAllowance.getWidth(), tileViewAllowance.getHeight());
        tileView.setBitmapProvider(new NewBitmapProvider());
        // TileView anchors are fractions of the marker's own size: each marker shifts left by half
        // its width and up by three quarters of its height from its point.
        tileView.setMarkerAnchorPoints(-0.5f, -0.75f);
        String showKey = KeyKeeper.getInstance(this).getShowKey();
        // TileView fills the two %d slots with tile column and row, so tiles are read from the
        // show's own folder under the app's files directory.
        String filepath1000 = getFilesDir().toString() + "/" + showKey + "/1000/tile-%d-%d";


        tileView.addDetailLevel(1f, filepath1000);
//        Step 2 create hotspots with tags and add them to the tileview object
        Cursor c = null;
        try {
            DatabaseHelper.getInstance(activity).attach();
            c = DatabaseHelper.getInstance(activity).db.rawQuery(FloorMapQuery.getInstance(activity).getBooth(), null);
            if (c.getCount() > 0) {
                if(c.moveToFirst()){
                    do {
                        String key_id = c.getString(c.getColumnIndex("key_id"));
                        String customText = c.getString(c.getColumnIndex("custom_text1"));
                        String sizeX = c.getString(c.getColumnIndex("size_x"));
                        String sizeY = c.getString(c.getColumnIndex("size_y"));
                        String booth_no = c.getString(c.getColumnIndex("booth_no"));
                        String status = c.getString(c.getColumnIndex("status"));
                        // A sub_type that does not parse as an int throws, and the catch below
                        // ends the loop, so later booths get no hotspot.
                        int sub_type = Integer.parseInt(c.getString(c.getColumnIndex("sub_type")));

                        if(sub_type!=POLY) {
                            String[] arr = customText.split(",");
                            double boothX = Double.parseDouble(arr[0]);
                            double boothY = Double.parseDouble(arr[1]);


                            // The cast binds to boothX alone, truncating it before the offset is
                            // added; e.g. custom_text1 "120.7,40.2" with offsets 10 and 5 gives x1
                            // 130, y1 45.
                            int x1 = (int) boothX + offsetX;
                            int y1 = (int) boothY + offsetY;

                            int x2 = x1 + Integer.parseInt(sizeX);
                            int y2 = y1 + Integer.parseInt(sizeY);

                            // Maps reference units to map pixels: with width 2000 and scaleX 1000
                            // the factor is 2.0, so the example booth of size 30 by 20 becomes the
                            // rect 260,90 to 320,130 when the height factor is also 2.0.
                            double scaleValueX = (float) tileViewAllowance.getWidth() / scaleX; //Scaling calculated here
                            double scaleValueY = (float) tileViewAllowance.getHeight() / scaleY;
                            HotSpot boothHotSpot = new HotSpot();
                            // The booth number stored as tag is the only link from a tap back to
                            // the exhibitor.
                            boothHotSpot.setTag(booth_no);
                            boothHotSpot.set(new Rect((int) (x1 * scaleValueX), (int) (y1 * scaleValueY), (int) (x2 * scaleValueX), (int) (y2 * scaleValueY)));
                            tileView.addHotSpot(boothHotSpot);
                            boothHotSpot.setHotSpotTapListener(new HotSpot.HotSpotTapListener() {
                                @Override
                                public void onHotSpotTap(HotSpot hotSpot, int x, int y) {
                                    String boothNumber = String.valueOf(hotSpot.getTag()).trim();
                                    // A booth opens the exhibitor screen only when it has a number
                                    // and a non-empty exhibitor name is found for it; other taps
                                    // do nothing.
                                    if (!TextUtils.isEmpty(boothNumber)) {
                                        String keyID = getExhibitorKey(boothNumber);
                                        String title = getExhibitorNameByBooth(boothNumber);
                                        if (!TextUtils.isEmpty(title)) {
                                            Intent exhibit = new Intent(activity, ExhibitorDetailActivity.class);
                                            exhibit.putExtra("ARG_KEY_ID", keyID);
                                            exhibit.putExtra("ARG_TITLE", title);
                                            startActivity(exhibit);
                                        }
                                    }
                                }
                            });

                        }
                    }
                    while (c.moveToNext());
                }

            }
            c.close(); c = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

     //pin
        if (enableIndividualFunction) {
            if (!TextUtils.isEmpty(designatedBooth)) {
                // DropPin works out the pin point for the booth in the same tileViewAllowance
                // space as the hotspots.
                DropPin.getInstance(activity).setThePin(designatedBooth, tileViewAllowance);
                final ImageView marker = new ImageView(this);
                marker.setImageResource(R.drawable.map_marker_normal);
                int pinX = DropPin.getInstance(activity).getPinX();
                int pinY = DropPin.getInstance(activity).getPinY();
                // A pin coordinate of zero or less is taken as no position found, so no marker is
                // added and the view is not moved.
                if (pinX > 0 && pinY > 0) {
                    tileView.addMarker(marker,
                            pinX,
                            pinY,
                            null,
                            null);
                    frameTo(pinX, pinY, 2f);
                }
            }
        } else {
            // Without a designated booth the whole plan is shown zoomed out, then framed on the
            // origin at scale 1.
            tileView.setScale(0.25f);
            frameTo(0, 0, 1);
        }
        tileView.setShouldRenderWhilePanning(true);
        tileView.setScaleLimits(0f,3f);

//        specifying if turning on animation when clicking on a hotspot
        tileView.setTransitionsEnabled(true);

        // Replaces the layout set in onCreate, so the tile view fills the whole screen.
        setContentView(tileView);

    }

    /**
     * Runs on the AsyncTask worker thread and returns true only when a painted bitmap was saved
     * and create4LevelBitmap was called. With the new-key flag set it always rebuilds; otherwise
     * it builds only if the raw image file is missing and returns false when the file already
     * exists.
     */
    private Boolean checkIfRawImageExisted() {
        Boolean loading = false;
//        Step 1 Check if new Key
        Boolean newKey = KeyKeeper.getInstance(getApplication().getApplicationContext()).getNewShowKey();

        if(newKey) {
            //        Step 1
//        removing the old Raw file Folder if it exists
            if (rawImageFolder.exists()) {
                // Context.deleteFile removes the named file from the app's private files directory
                // before the folder itself is deleted.
                getApplicationContext().deleteFile("rawImage.PNG");
                rawImageFolder.delete();

            }


            //        Step 2
            createDirectoryIfNotExist(rawImageFolder);

            String floorPlanUrl = Image.getInstance(activity).getFloorPlanBase(getLinkKey());

            Bitmap bitmap = getRawImageFromURLSaveAsBitMap(floorPlanUrl);
            if(bitmap==null){
                finish();
                ErrorToast et = new ErrorToast();
                // The toast is posted with runOnUiThread because this method runs on a worker
                // thread.
                runOnUiThread(et);
            }else {
//                draw the booth
                bitmap = drawBooth(bitmap);
//        Step 3
                File rawBitmap = resizeAndSaveRawBitMapAsPNG(bitmap);

                if (rawBitmap != null) {
                    create4LevelBitmap();
                    loading = true;
                } else {
                    loading = false;
                }

                // Once a bitmap was obtained the flag is cleared and the current time stored,
                // whether or not saving succeeded, so onCreate compares later booth updates
                // against this time.
                KeyKeeper.getInstance(getApplication().getApplicationContext()).setNewKey(false);

                Date d = new Date();
                Timestamp t = new Timestamp(d.getTime());
                // Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.fffffffff, which
                // getFloorPlanTimeStamp parses back with DateTimeParser.
                KeyKeeper.getInstance(getApplication().getApplicationContext()).setFloorPlanDateTime(t.toString());
            }
        }else{
            //Step 2: Check if Raw Image Existed
            if (!rawImage.exists()) {
//            Download Bitmap
                String floorPlanUrl = Image.getInstance(activity).getFloorPlanBase(getLinkKey());

                Bitmap bitmap = getRawImageFromURLSaveAsBitMap(floorPlanUrl);
                if(bitmap==null){
                    ErrorToast et = new ErrorToast();
                    runOnUiThread(et);
                    finish();
                }else {
//                draw the booth
                    bitmap = drawBooth(bitmap);
//            Step 3
                    File rawBitmap = resizeAndSaveRawBitMapAsPNG(bitmap);

                    if (rawBitmap != null) {
                        create4LevelBitmap();
                        loading = true;
                    } else {
                        loading = false;
                    }

                }
            }

        }
        return loading;
    }

    /**
     * Paints every non-POLY booth as a filled rectangle with a border and, if wide enough, its
     * number, and returns the painted copy. Any exception ends the loop; booths painted so far
     * remain on the returned bitmap.
     */
    private Bitmap drawBooth(Bitmap bitmap) {
        // Canvas needs a mutable bitmap, so drawing goes onto an ARGB_8888 copy and the input is
        // left as it was.
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        int offsetX = FloorMapConfig.getInstance(activity).getOffsetX_();
        int offsetY = FloorMapConfig.getInstance(activity).getOffsetY_();
        //Reference width and height of the floor plan
        int scaleX = FloorMapConfig.getInstance(activity).getScaleX_();
        int scaleY = FloorMapConfig.getInstance(activity).getScaleY_();

        // Same reference-to-pixel factor as in setTileView, but based on the bitmap's own size, so
        // painted booths line up with hotspots once the bitmap fills the map area.
        float scaleValueX = (float) mutableBitmap.getWidth() / scaleX; //Scaling calculated here
        float scaleValueY = (float) mutableBitmap.getHeight() / scaleY;

        Cursor c = null;
            try {
                DatabaseHelper.getInstance(activity).attach();
                c = DatabaseHelper.getInstance(activity).db.rawQuery(FloorMapQuery.getInstance(activity).getBooth(), null);
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {
                            String key_id = c.getString(c.getColumnIndex("key_id"));
                            String customText = c.getString(c.getColumnIndex("custom_text1"));
                            String sizeX = c.getString(c.getColumnIndex("size_x"));
                            String sizeY = c.getString(c.getColumnIndex("size_y"));
                            String booth_no = c.getString(c.getColumnIndex("booth_no"));
                            String status = c.getString(c.getColumnIndex("status"));
                            int sub_type = Integer.parseInt(c.getString(c.getColumnIndex("sub_type")));


//                        booth color
                            int boothColor = FloorMapColor.getInstance(activity).getAvailableColor();

                            int borderColor = FloorMapColor.getInstance(activity).getBorderColor();
                            Cursor status_update = DatabaseHelper.getInstance(activity).db.rawQuery(FloorMapQuery.getInstance(activity).getExhibitorStatus(booth_no), null);
                            // Stays 0 when the exhibitor status query has no row, which falls
                            // through to the available colour.
                            int colorStatus = 0;
                            try {
                                if (status_update.getCount() != 0) {
                                    if (status_update.moveToFirst()) {
                                        colorStatus = Integer.parseInt(status_update.getString(status_update.getColumnIndex("colorStatus")));
                                    }
                                }
                            } finally {
                                status_update.close();
                            }
                            status_update = null;
                            // A booth status of "2" forces the reserved colour whatever
                            // colorStatus says; otherwise colorStatus 2 means hold, 3 sold, and
                            // any other value available.
                            if (status.equals("2")) {
                                boothColor = FloorMapColor.getInstance(activity).getReservedColor();
                            } else {
                                if (colorStatus == 2) {
                                    boothColor = FloorMapColor.getInstance(activity).getHoldColor();
                                } else if (colorStatus == 3) {
                                    boothColor = FloorMapColor.getInstance(activity).getSoldColor();
                                } else {
                                    boothColor = FloorMapColor.getInstance(activity).getAvailableColor();
                                }
                            }

                            if (sub_type != POLY) {
                                String[] arr = customText.split(",");
                                double boothX = Double.parseDouble(arr[0]);
                                double boothY = Double.parseDouble(arr[1]);


                                int w = Integer.parseInt(sizeX);

                                int x1 = (int) boothX + offsetX;
                                int y1 = (int) boothY + offsetY;

                                int x2 = x1 + w;
                                int y2 = y1 + Integer.parseInt(sizeY);


                                Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

//                            draw canvas
                                Canvas canvas = new Canvas(mutableBitmap);

//                            fill booth
                                myPaint.setStyle(Paint.Style.FILL);
                                myPaint.setColor(boothColor);

                                // The fill and the 1-pixel border use the same scaled rect, so the
                                // border is drawn over the fill's edge.
                                canvas.drawRect(x1 * scaleValueX, y1 * scaleValueY, x2 * scaleValueX, y2 * scaleValueY, myPaint);

//                        frame booth
                                myPaint.setStyle(Paint.Style.STROKE);
                                myPaint.setColor(borderColor);
                                float strokeWidth = 1f;
                                myPaint.setStrokeWidth(strokeWidth);
                                canvas.drawRect(x1 * scaleValueX, y1 * scaleValueY, x2 * scaleValueX, y2 * scaleValueY, myPaint);
//                         Text
                                myPaint.setColor(Color.BLACK);
                                myPaint.setStyle(Paint.Style.FILL);
                                myPaint.setTextSize(TEXT_SIZE);

                                // Width is in reference units before scaling; booths narrower than
                                // 10 units get no label, so small booths are not overlaid with
                                // text.
                                if (w>=10) { //valid boothSize
                                    // The label's baseline sits one unit in from the booth's left
                                    // and bottom edges, placing it in the lower-left corner.
                                    canvas.drawText(booth_no, (x1 + 1) * scaleValueX, (y2 - 1) * scaleValueY, myPaint);
                                }
                            }
                        }
                        while (c.moveToNext());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if(c!=null) {
                    c.close();
                    c = null;
                }
        }
        return mutableBitmap;
    }


    /**
     * Starts the setup task only when isPermissionGranted returns true; a false result means a
     * request is pending and its answer arrives in onRequestPermissionsResult.
     */
    public void requestPermissionForDownloadingRawFile() {
        if (isPermissionGranted()) {
            new SetUpFloorPlanTask().execute();
        }
    }
    /**
     * On API 23 and later a missing storage permission triggers a system request and returns
     * false; below 23 it returns true.
     */
    private Boolean isPermissionGranted(){
        Boolean isPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                isPermission = true;
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionRequestCodes.REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            isPermission = true;
        }
        return isPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case PermissionRequestCodes.REQUEST_WRITE_EXTERNAL_STORAGE: {
                // An empty result array, as for a cancelled request, is treated like a denial and
                // closes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new SetUpFloorPlanTask().execute();
                } else {
                    finish();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public class ErrorToast implements Runnable {
        public void run() {
            Toast.makeText(FloorPlan2Activity.this, "Unable to display floor map please retry at a later moment", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Shows a blocking progress dialog, builds the floor-plan bitmap on a worker thread, then
     * builds the map on the main thread.
     */
    public class SetUpFloorPlanTask extends AsyncTask<Void, Void, Boolean> {
        protected ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(activity, null, "Setting up floor plan", true);
            // Not cancelable, so the user cannot dismiss it while the bitmap is still being built.
            mProgressDialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(mProgressDialog!=null){
                mProgressDialog.dismiss();
            }
            // Runs whatever the result, so the map is built even when checkIfRawImageExisted
            // returned false.
            setTileView();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (checkIfRawImageExisted()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void frameTo(double x, double y, float scale) {
        // Posting queues the move on the view's message queue, so it runs on the UI thread after
        // the pending layout rather than at once.
        tileView.post(() -> tileView.slideToAndCenterWithScale(x, y, scale));
    }


    /**
     * Passes confirmed single taps unchanged to TileView, so hotspot taps work as in the base
     * view.
     */
    public class MyTouchTileView extends TileView {
        public MyTouchTileView(Context context) {
            super(context);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return super.onSingleTapConfirmed(event);
        }

    }

}
